/*
 * Answers a tenant's query about a user's authorization in one of two ways. One is a fast path for
 * users cached as having authority over all organizations. The other loads the user and derives
 * org ids, company ids and tax numbers from the user's organizations. The all-orgs flag is cached
 * per tenant through the Redisson helper. On a cache miss, a task on the CompletableFuture pool
 * asks the user center, stores the flag and, when it is true, adds the user id to a per-tenant id
 * set. A scheduled check cancels that task if it has not finished 40 seconds after it was started.
 */
package com.calnelor.phoenix.infrastructure.usercenter.services;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.infrastructure.usercenter.config.UserCenterCacheKey;
import com.calnelor.phoenix.infrastructure.usercenter.config.UserCenterCacheProperties;
import com.calnelor.phoenix.infrastructure.usercenter.config.UserCenterThreadPoolConfig;
import com.calnelor.phoenix.infrastructure.usercenter.helper.RedissonHelper;
import com.calnelor.phoenix.infrastructure.usercenter.helper.RestTemplateHelper;
import com.calnelor.phoenix.infrastructure.usercenter.model.AllOrgsAuthDto;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.phoenix.infrastructure.usercenter.model.RestUserData;
import com.calnelor.phoenix.infrastructure.usercenter.model.RestUserFullOrgsDto;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserAuthByUserIdRequest;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserAuthData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserData;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Service;

@Service
public class UserCenterUserJServiceImpl implements UserCenterUserJService {

  private static final Logger log = LoggerFactory.getLogger(UserCenterUserJServiceImpl.class);

  private final RedissonHelper redissonHelper;

  private final UserCenterUserService userCenterUserService;

  private final RestTemplateHelper restTemplateHelper;

  private final UserCenterThreadPoolConfig userCenterThreadPoolConfig;

  private final UserCenterCacheProperties userCenterCacheProperties;

  @Override
  public UserCenterResponse<UserAuthData> getUserAuthByUserId(final Long tenantId, final UserAuthByUserIdRequest request) {
    // A null flag counts as false, so the cached fast path is used only when the caller asks for
    // it.
    boolean simplifyAllOrgsReply = Optional.ofNullable(request.getSimplifyAllOrgsReply()).orElse(false);
    if (simplifyAllOrgsReply) {
      return getSimplifyAllOrgsUserAuthByUserId(tenantId, request);
    }
    return getNecessaryUserAuthByUserId(tenantId, request);
  }

  private UserCenterResponse<UserAuthData> getSimplifyAllOrgsUserAuthByUserId(final Long tenantId, final UserAuthByUserIdRequest request) {
    UserCenterCacheKey userCenterCacheKey = UserCenterCacheKey.IS_USER_HAS_ALL_ORGS_AUTH_BY_USER_ID;
    String currentKey = String.format(userCenterCacheKey.getPattern(), request.getUserId());
    // A null value means nothing is cached yet for this user in this tenant's group.
    Boolean cacheValue = (Boolean) redissonHelper.getGroupByTenantId(userCenterCacheKey, tenantId, currentKey);
    // A cached true answers at once with code "1" and only the id and hasAllOrgsAuth set, so no
    // org lists are filled even if they were asked for. A cached false falls through to the full
    // query. A miss starts the background check and also falls through, because the current call
    // does not wait for it.
    if (cacheValue != null) {
      if (cacheValue) {
        UserAuthData userAuthData = new UserAuthData();
        userAuthData.setId(request.getUserId());
        userAuthData.setHasAllOrgsAuth(true);
        return new UserCenterResponse<>("1", "成功", userAuthData);
      }
    } else {
      //记录该用户是否是全公司权限
      cacheUserHasAllOrgsAuth(tenantId, request, false);
    }
    // Reached for a cached false and for a miss, so the first request for an uncached user always
    // gets the full answer.
    return getNecessaryUserAuthByUserId(tenantId, request);
  }

  @Override
  public void cacheUserHasAllOrgsAuth(final Long tenantId, final UserAuthByUserIdRequest request, final boolean refreshExpireTime) {
    UserCenterCacheKey userCenterCacheKey = UserCenterCacheKey.IS_USER_HAS_ALL_ORGS_AUTH_BY_USER_ID;
    String currentKey = String.format(userCenterCacheKey.getPattern(), request.getUserId());
    // 获取CompletableFuture的线程池
    Executor executor = userCenterThreadPoolConfig.completableFutureThreadPool();

    // 使用CompletableFuture来管理checkUserHasAllAuth任务
    CompletableFuture<Void> future = CompletableFuture.runAsync(() -> {
      // Any exception is logged and swallowed, so nothing is cached and the next miss runs the
      // check again.
      try {
        boolean userHasAllAuth = checkUserHasAllAuth(tenantId, request);
        // A false result is stored too, so later simplified calls for this user skip the
        // background check and go straight to the full query.
        redissonHelper.trySetGroupByTenantId(userCenterCacheKey, tenantId, currentKey, userHasAllAuth);
        if (userHasAllAuth) {
          // The merge function takes the set from the existing entry, or a new set when there is
          // none, adds the user id and wraps it in a new dto. refreshExpireTime is passed through,
          // and it is false when called from the simplified path.
          redissonHelper.addValueForMapCache(UserCenterCacheKey.UPDATE_IS_USER_HAS_ALL_ORGS_AUTH, tenantId, (AllOrgsAuthDto existValue) -> {
            Set<Long> allOrgsAuthUserIdSet = Optional.ofNullable(existValue)
                    .map(AllOrgsAuthDto::getAllOrgsAuthUserIdSet)
                    .orElse(Sets.newHashSet());
            // Adding an id that is already present leaves the set unchanged.
            allOrgsAuthUserIdSet.add(request.getUserId());
            AllOrgsAuthDto dto = new AllOrgsAuthDto();
            dto.setAllOrgsAuthUserIdSet(allOrgsAuthUserIdSet);
            return dto;
          }, refreshExpireTime);
        }
      } catch (Exception e) {
        log.error("checkUserHasAllAuth.error:{}", e.getMessage(), e);
      }
    }, executor);

    // 设置超时时间
    userCenterThreadPoolConfig.scheduledExecutorService().schedule(() -> {
      // The timer runs once and acts only when the task is still running; a finished task is left
      // alone.
      if (!future.isDone()) {
        future.cancel(true);
        log.warn("checkUserHasAllAuth timed out after 40秒，userId:{}", request.getUserId());
      }
    }, 40, TimeUnit.SECONDS);
  }

  /**
   * Only code "1" with a non-null user builds the data. Any other reply is returned with the same
   * code and message and a null result.
   */
  private UserCenterResponse<UserAuthData> getNecessaryUserAuthByUserId(final Long tenantId, final UserAuthByUserIdRequest request) {
    UserCenterResponse<UserData> response = userCenterUserService.getUserByUserId(tenantId, request.getUserId(), request.getModules());
    if ("1".equals(response.getCode()) && response.getResult() != null) {
      // Each list below is filled only when its flag is true, and a null flag counts as false.
      boolean queryOrgIdsInCurrentOrgs = Optional.ofNullable(request.getQueryOrgIdsInCurrentOrgs()).orElse(false);
      boolean queryCompanyIdsInCurrentOrgs = Optional.ofNullable(request.getQueryCompanyIdsInCurrentOrgs()).orElse(false);
      boolean queryTaxNumsInParentCompanies = Optional.ofNullable(request.getQueryTaxNumsInParentCompanies()).orElse(false);
      UserData result = response.getResult();
      UserAuthData userAuthData = new UserAuthData();
      userAuthData.setId(result.getId());
      if (queryOrgIdsInCurrentOrgs) {
        // Missing currentOrgs gives an empty list, not null.
        List<Long> orgIdList = Optional.ofNullable(result.getCurrentOrgs()).orElse(Lists.newArrayList()).stream()
                .map(OrgData::getOrgId).collect(Collectors.toList());
        userAuthData.setOrgIdsInCurrentOrgs(orgIdList);
      }
      if (queryCompanyIdsInCurrentOrgs) {
        // Orgs with orgType 0 are dropped, but a null orgType is kept. Company ids that are null
        // or not above 0 are dropped. For example, orgs {type 0, company 5}, {type 1, company 7}
        // and {type null, company 0} give [7].
        List<Long> companyIdList = Optional.ofNullable(result.getCurrentOrgs()).orElse(Lists.newArrayList()).stream()
                .filter(r -> !Integer.valueOf(0).equals(r.getOrgType()))
                .map(OrgData::getCompanyId)
                .filter(r -> r != null && r > 0).collect(Collectors.toList());
        userAuthData.setCompanyIdsInCurrentOrgs(companyIdList);
      }
      if (queryTaxNumsInParentCompanies) {
        // Blank or null tax numbers of the parent companies are left out.
        List<String> taxNumList = Optional.ofNullable(result.getParentCompanies()).orElse(Lists.newArrayList()).stream()
                .map(OrgData::getTaxNum)
                .filter(StringUtils::isNotBlank)
                .collect(Collectors.toList());
        userAuthData.setTaxNumsInParentCompanies(taxNumList);
      }
      return new UserCenterResponse<>(response.getCode(), response.getMessage(), userAuthData);
    }
    return new UserCenterResponse<>(response.getCode(), response.getMessage(), null);
  }

  private boolean checkUserHasAllAuth(final Long tenantId, final UserAuthByUserIdRequest request) {
    // Any non-blank modules value makes the result false, and that false is then cached for the
    // user.
    if (StringUtils.isNotBlank(request.getModules())) {
      //目前暂时只判断全公司权限
      return false;
    }
    String subUrl = "/api/{tenantId}/v2/users/{userId}/with-full-orgs?byUserCode=false";
    UserCenterResponse<RestUserFullOrgsDto> response = restTemplateHelper.getWithExceptionDeal("checkUserHasAllAuth", () -> restTemplateHelper.getFromPaas(subUrl, new ParameterizedTypeReference<UserCenterResponse<RestUserFullOrgsDto>>() {
    }, tenantId, request.getUserId()));
    // Requires code "1", a non-null result and hasFullOrgs true, with a null hasFullOrgs counting
    // as false.
    if ("1".equals(response.getCode()) && !Objects.isNull(response.getResult()) && Optional.ofNullable(response.getResult().getHasFullOrgs()).orElse(false)) {
      // A user with full org coverage is still reported as false when related companies come back
      // for them. Modules reaching this call is null or blank because of the check above.
      if (checkExistCompanyHasMultiTenant(tenantId, request.getUserId(), request.getModules())) {
        return false;
      }
      return true;
    }
    return false;
  }

  private boolean checkExistCompanyHasMultiTenant(final Long tenantId, final Long userId, final String modules) {
    String tempSubUrl = "/api/{tenantId}/v2/users/{userId}?extraInfo=536";
    // The modules parameter is appended to the URL only when it is non-null.
    String subUrl = modules != null ? "/api/{tenantId}/v2/users/{userId}?extraInfo=536&modules=" + modules : "/api/{tenantId}/v2/users/{userId}?extraInfo=536";
    UserCenterResponse<RestUserData> response = restTemplateHelper.getWithExceptionDeal("", () -> restTemplateHelper.getFromPaas(subUrl, new ParameterizedTypeReference<UserCenterResponse<RestUserData>>() {
    }, tenantId, userId));
    // The response code is not checked. The result is true only when a result exists and its
    // related companies list is non-empty.
    return Objects.nonNull(response.getResult()) && CollectionUtils.isNotEmpty(response.getResult().getRelatedCompanies());
  }

  /**
   * Spring injects all five collaborators through this constructor.
   */
  public UserCenterUserJServiceImpl(final RedissonHelper redissonHelper,
                                    final UserCenterUserService userCenterUserService,
                                    final RestTemplateHelper restTemplateHelper,
                                    final UserCenterThreadPoolConfig userCenterThreadPoolConfig,
                                    final UserCenterCacheProperties userCenterCacheProperties) {
    this.redissonHelper = redissonHelper;
    this.userCenterUserService = userCenterUserService;
    this.restTemplateHelper = restTemplateHelper;
    this.userCenterThreadPoolConfig = userCenterThreadPoolConfig;
    this.userCenterCacheProperties = userCenterCacheProperties;
  }
}
