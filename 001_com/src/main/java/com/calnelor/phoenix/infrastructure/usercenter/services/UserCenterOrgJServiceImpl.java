/*
 * Resolves a user's organization scopes and related companies for a tenant from a remote
 * user-center service, caching each result grouped by tenant. Each public lookup first tries the
 * cache; on a miss it either hands off to a same-named overload that calls the per-user orgs query
 * endpoint, when the multiOrgToNewInterface property is on, or pages the org list endpoint
 * filtered by userId. Both paths split each org's parentIds chain with
 * UserCenterJHelper.splitParentIds and derive either depth-keyed org id maps or company lists.
 * Non-success or empty responses come back with a null result and are not cached, so a later call
 * contacts the service again.
 */
package com.calnelor.phoenix.infrastructure.usercenter.services;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.infrastructure.usercenter.config.UserCenterCacheKey;
import com.calnelor.phoenix.infrastructure.usercenter.config.UserCenterProperties;
import com.calnelor.phoenix.infrastructure.usercenter.converters.UserCenterConverter;
import com.calnelor.phoenix.infrastructure.usercenter.enums.UserCenterScopeType;
import com.calnelor.phoenix.infrastructure.usercenter.helper.RedissonHelper;
import com.calnelor.phoenix.infrastructure.usercenter.helper.RestTemplateHelper;
import com.calnelor.phoenix.infrastructure.usercenter.helper.UserCenterJHelper;
import com.calnelor.phoenix.infrastructure.usercenter.model.MultiScaleUserCompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.MultiScaleUserOrgData;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgDataForDataCompletion;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgDataForMultiScale;
import com.calnelor.phoenix.infrastructure.usercenter.model.RestMultiScaleUserOrgDto;
import com.calnelor.phoenix.infrastructure.usercenter.model.RestOrgData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.seller.enums.OrgType;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Service;

@Service
public class UserCenterOrgJServiceImpl implements UserCenterOrgJService {

  /**
   * Every remote call goes through one of its *WithExceptionDeal wrappers, and the methods here
   * judge success only by a code of "1" on the returned response.
   */
  private final RestTemplateHelper restTemplateHelper;
  /**
   * Tenant-grouped cache: a null from getGroupByTenantId is treated as a miss, and results are
   * written back with trySetGroupByTenantId under the same key and tenant.
   */
  private final RedissonHelper redissonHelper;
  /**
   * Read on every cache miss; its multiOrgToNewInterface flag picks which remote endpoint and
   * which overload serve the request.
   */
  private final UserCenterProperties userCenterProperties;
  /**
   * Used only on the new-interface paths, to turn RestMultiScaleUserOrgDto rows into
   * OrgDataForMultiScale so the same company logic runs on both endpoints.
   */
  private final UserCenterConverter userCenterConverter;

  /**
   * Builds a map from hierarchy depth to org ids, keeping only the shallowest chains of each
   * branch: a chain is dropped when a shallower chain of the user is a prefix of it. The cache key
   * is formatted from userId alone, so separating tenants depends on the tenant grouping done by
   * the cache helper.
   */
  @Override
  public UserCenterResponse<MultiScaleUserOrgData> getUserMultiScaleOrgIdMap(final Long tenantId, final Long userId) {
    UserCenterCacheKey userCenterCacheKey = UserCenterCacheKey.GET_USER_MULTI_SCALE_ORG_ID_MAP;
    String currentKey = String.format(userCenterCacheKey.getPattern(), userId);
    MultiScaleUserOrgData cacheValue = redissonHelper.getGroupByTenantId(userCenterCacheKey, tenantId, currentKey);
    if (cacheValue != null) {
      // A cache hit is reported with a fixed success code and message, and the remote service is
      // not contacted.
      return new UserCenterResponse<>("1", "成功", cacheValue);
    }
    // Checked only after a cache miss, and both endpoints write under the same key, so a value
    // cached under one setting is still served after the flag changes.
    if (userCenterProperties.getMultiOrgToNewInterface()) {
      return getUserMultiScaleOrgIdMap(tenantId, userId, userCenterCacheKey, currentKey);
    }
    String subUrl =  "/api/{tenantId}/v2/orgs?userId={userId}&status=1";
    // Fetches the user's active orgs starting at page 1 with page size 1000; the helper supplies
    // the paging query text as pageRowStr, which is appended to the URL, and tenantId and userId
    // are passed for the two placeholders.
    UserCenterResponse<UserCenterList<OrgDataForMultiScale>> response = restTemplateHelper.getListWithExceptionDeal("getUserMultiScaleOrgIdMap",
        1, 1000,
        pageRowStr -> restTemplateHelper.getFromPaas(subUrl + pageRowStr,
            new ParameterizedTypeReference<UserCenterResponse<UserCenterList<OrgDataForMultiScale>>>() {
            }, tenantId, userId));
    // A non-"1" code, a missing page or an empty content list all end here with the remote code
    // and message, a null result, and nothing cached.
    if (!"1".equals(response.getCode()) || response.getResult() == null || CollectionUtils.isEmpty(
        response.getResult().getContent())) {
      return new UserCenterResponse<>(response.getCode(), response.getMessage(), null);
    }

    //按组织层级分类并排序
    Map<Integer, List<Tuple2<List<Long>, String>>> groupByParentIdsSize = response.getResult().getContent().stream()
        .map(OrgDataForMultiScale::getParentIds)
        .filter(StringUtils::isNotBlank)
        .map(r -> Tuple.of(UserCenterJHelper.splitParentIds(r), r))
        .collect(Collectors.groupingBy(r -> r._1().size()));
    //去除下层级数量大于上级则去除
    Set<Integer> keySet = groupByParentIdsSize.keySet();
    // Depth groups are visited in ascending depth. The sorted stage buffers the entries, but each
    // entry's value is the same list held in groupByParentIdsSize, so removals made while handling
    // a shallow depth are already visible when that deeper depth's turn comes, and a pruned chain
    // never prunes others.
    Iterator<Entry<Integer, List<Tuple2<List<Long>, String>>>> iterator = groupByParentIdsSize.entrySet()
        .stream()
        .sorted(Entry.comparingByKey()).iterator();
    while (iterator.hasNext()) {
      Entry<Integer, List<Tuple2<List<Long>, String>>> next = iterator.next();
      // Only depths strictly greater than the current one are candidates; chains of equal depth
      // never remove each other.
      List<Integer> filteredKeys = keySet.stream()
          .filter(k -> k > next.getKey())
          .collect(Collectors.toList());
      // A deeper chain is removed when its raw parentIds string starts with the current chain's
      // string. Example: with a depth-2 string P, a depth-3 string P followed by more ids is
      // removed, while a depth-3 string not beginning with P stays. The fresh list from
      // getOrDefault is never used, since every key comes from the map's own key set.
      next.getValue().forEach(v -> filteredKeys.forEach(
          key -> groupByParentIdsSize.getOrDefault(key, Lists.newArrayList())
              .removeIf(s -> s._2().startsWith(v._2()))
      ));
    }
    // Depths emptied by pruning are left out, and each surviving chain contributes only its last
    // id. Example: surviving chains [1,5] and [1,7] at depth 2 give {2=[5,7]}.
    Map<Integer, List<Long>> scaleMap = groupByParentIdsSize.entrySet()
        .stream()
        .filter(r -> CollectionUtils.isNotEmpty(r.getValue()))
        .collect(Collectors.toMap(Entry::getKey,
            r -> r.getValue()
                .stream()
                .map(t -> t._1().get(t._1().size() - 1))
                .collect(Collectors.toList())));

    MultiScaleUserOrgData multiScaleUserOrgData = new MultiScaleUserOrgData();
    multiScaleUserOrgData.setScaleMap(scaleMap);

    // Stored without an explicit expiry, unlike the data-completion lookup, which passes 120
    // seconds.
    redissonHelper.trySetGroupByTenantId(userCenterCacheKey, tenantId, currentKey, multiScaleUserOrgData);

    return new UserCenterResponse<>(response.getCode(), response.getMessage(), multiScaleUserOrgData);
  }

  /**
   * New-interface variant of the depth map, calling the per-user query with includeChild=false.
   * Rows not of EXCLUDE scope are pruned and reduced exactly as in the list-endpoint path to fill
   * scaleMap, while EXCLUDE rows go unpruned into onlyItselfMap; rows with blank parentIds are
   * left out of both maps.
   */
  private UserCenterResponse<MultiScaleUserOrgData> getUserMultiScaleOrgIdMap(final Long tenantId, final Long userId,
      final UserCenterCacheKey userCenterCacheKey,
      final String currentKey) {
    String subUrl = "/api/{tenantId}/v2/users/{userId}/orgs/query?status=1&includeChild=false";
    // A single unpaged call whose body is a plain list rather than a page.
    UserCenterResponse<List<RestMultiScaleUserOrgDto>> response = restTemplateHelper.getWithExceptionDeal("getUserMultiScaleOrgIdMap",
        () ->  restTemplateHelper.getFromPaas(subUrl,
            new ParameterizedTypeReference<UserCenterResponse<List<RestMultiScaleUserOrgDto>>>() {
            }, tenantId, userId)
    );
    // Failure or an empty list returns the remote code and message with a null result and skips
    // the cache.
    if (!"1".equals(response.getCode()) || CollectionUtils.isEmpty(response.getResult())) {
      return new UserCenterResponse<>(response.getCode(), response.getMessage(), null);
    }

    //按组织层级分类并排序
    Map<Integer, List<Tuple2<List<Long>, String>>> groupByParentIdsSize = response.getResult().stream()
        .filter(r -> !UserCenterScopeType.EXCLUDE.getValue().equals(r.getScopeType()) && StringUtils.isNotBlank(r.getParentIds()))
        .map(RestMultiScaleUserOrgDto::getParentIds)
        .map(r -> Tuple.of(UserCenterJHelper.splitParentIds(r), r))
        .collect(Collectors.groupingBy(r -> r._1().size()));
    //去除下层级数量大于上级则去除
    Set<Integer> keySet = groupByParentIdsSize.keySet();
    // Same ascending-depth pruning as the list-endpoint path; EXCLUDE rows are not in this map, so
    // they never remove or get removed by other rows.
    Iterator<Entry<Integer, List<Tuple2<List<Long>, String>>>> iterator = groupByParentIdsSize.entrySet()
        .stream()
        .sorted(Entry.comparingByKey()).iterator();
    while (iterator.hasNext()) {
      Entry<Integer, List<Tuple2<List<Long>, String>>> next = iterator.next();
      List<Integer> filteredKeys = keySet.stream()
          .filter(k -> k > next.getKey())
          .collect(Collectors.toList());
      next.getValue().forEach(v -> filteredKeys.forEach(
          key -> groupByParentIdsSize.getOrDefault(key, Lists.newArrayList())
              .removeIf(s -> s._2().startsWith(v._2()))
      ));
    }
    Map<Integer, List<Long>> scaleMap = groupByParentIdsSize.entrySet()
        .stream()
        .filter(r -> CollectionUtils.isNotEmpty(r.getValue()))
        .collect(Collectors.toMap(Entry::getKey,
            r -> r.getValue()
                .stream()
                .map(t -> t._1().get(t._1().size() - 1))
                .collect(Collectors.toList())));
    // EXCLUDE rows are keyed by the size of their chain but carry the row's own orgId rather than
    // the chain's last id. Example: an EXCLUDE row with a three-id chain and orgId 42 adds 42
    // under key 3.
    Map<Integer, List<Long>> onlyItselfMap = response.getResult().stream()
        .filter(r -> UserCenterScopeType.EXCLUDE.getValue().equals(r.getScopeType()) && StringUtils.isNotBlank(r.getParentIds()))
        .map(r -> Tuple.of(UserCenterJHelper.splitParentIds(r.getParentIds()).size(), r.getOrgId()))
        .collect(Collectors.groupingBy(Tuple2::_1,
            Collectors.mapping(Tuple2::_2, Collectors.toList())));

    // Both maps are cached together, even when scaleMap is empty because every row was EXCLUDE.
    MultiScaleUserOrgData multiScaleUserOrgData = new MultiScaleUserOrgData();
    multiScaleUserOrgData.setScaleMap(scaleMap);
    multiScaleUserOrgData.setOnlyItselfMap(onlyItselfMap);

    redissonHelper.trySetGroupByTenantId(userCenterCacheKey, tenantId, currentKey, multiScaleUserOrgData);

    return new UserCenterResponse<>(response.getCode(), response.getMessage(), multiScaleUserOrgData);
  }

  /**
   * Lists the companies among the user's own orgs: rows whose orgType equals OrgType.Company
   * become company id, tax number and name triples, with no ancestor lookup. An empty list is
   * still cached, so later hits return it as success.
   */
  @Override
  public UserCenterResponse<List<MultiScaleUserCompanyData>> getUserMultiScaleCompanyList(final Long tenantId, final Long userId) {
    UserCenterCacheKey userCenterCacheKey = UserCenterCacheKey.GET_USER_MULTI_SCALE_COMPANY_LIST;
    String currentKey = String.format(userCenterCacheKey.getPattern(), userId);
    List<MultiScaleUserCompanyData> cacheValue = redissonHelper.getGroupByTenantId(userCenterCacheKey, tenantId, currentKey);
    if (cacheValue != null) {
      return new UserCenterResponse<>("1", "成功", cacheValue);
    }

    if (userCenterProperties.getMultiOrgToNewInterface()) {
      return getUserMultiScaleCompanyList(tenantId, userId, userCenterCacheKey, currentKey);
    }

    String subUrl = "/api/{tenantId}/v2/orgs?userId={userId}&status=1";
    UserCenterResponse<UserCenterList<OrgDataForMultiScale>> response = restTemplateHelper.getListWithExceptionDeal("getUserMultiScaleCompanyTaxNoList",
        1, 1000,
        pageRowStr -> restTemplateHelper.getFromPaas(subUrl + pageRowStr,
            new ParameterizedTypeReference<UserCenterResponse<UserCenterList<OrgDataForMultiScale>>>() {
            }, tenantId, userId));
    if (!"1".equals(response.getCode()) || response.getResult() == null || CollectionUtils.isEmpty(
        response.getResult().getContent())) {
      return new UserCenterResponse<>(response.getCode(), response.getMessage(), null);
    }

    // distinct removes repeats according to MultiScaleUserCompanyData's equals; this path does no
    // per-companyId de-duplication.
    List<MultiScaleUserCompanyData> taxNoList = response.getResult().getContent().stream()
        .filter(r -> OrgType.Company.value().equals(r.getOrgType()))
        .map(r -> new MultiScaleUserCompanyData(r.getCompanyId(), r.getTaxNum(), r.getCompanyName()))
        .distinct()
        .collect(Collectors.toList());

    redissonHelper.trySetGroupByTenantId(userCenterCacheKey, tenantId, currentKey, taxNoList);

    return new UserCenterResponse<>(response.getCode(), response.getMessage(), taxNoList);
  }

  /**
   * New-interface variant: one call to the per-user query, without includeChild, and the same
   * company filter and mapping. Scope type is not examined, so EXCLUDE rows of company type are
   * listed as well.
   */
  private UserCenterResponse<List<MultiScaleUserCompanyData>> getUserMultiScaleCompanyList(final Long tenantId, final Long userId,
      final UserCenterCacheKey userCenterCacheKey,
      final String currentKey) {
    String subUrl = "/api/{tenantId}/v2/users/{userId}/orgs/query?status=1";
    UserCenterResponse<List<RestMultiScaleUserOrgDto>> response = restTemplateHelper.getWithExceptionDeal("getUserMultiScaleCompanyTaxNoList",
        () ->   restTemplateHelper.getFromPaas(subUrl,
            new ParameterizedTypeReference<UserCenterResponse<List<RestMultiScaleUserOrgDto>>>() {
            }, tenantId, userId));
    if (!"1".equals(response.getCode()) || CollectionUtils.isEmpty(
        response.getResult())) {
      return new UserCenterResponse<>(response.getCode(), response.getMessage(), null);
    }

    List<MultiScaleUserCompanyData> taxNoList = response.getResult().stream()
        .filter(r -> OrgType.Company.value().equals(r.getOrgType()))
        .map(r -> new MultiScaleUserCompanyData(r.getCompanyId(), r.getTaxNum(), r.getCompanyName()))
        .distinct()
        .collect(Collectors.toList());

    redissonHelper.trySetGroupByTenantId(userCenterCacheKey, tenantId, currentKey, taxNoList);

    return new UserCenterResponse<>(response.getCode(), response.getMessage(), taxNoList);
  }

  /**
   * Looks up one active org by company id, org code or org id, in any combination, and returns its
   * id, code and ancestor chain indexed by level. An id counts as given only when positive, and
   * the code only when not blank.
   */
  @Override
  public UserCenterResponse<OrgDataForDataCompletion> getOrgDataForDataCompletion(Long tenantId,
      Long companyId, String orgCode, Long orgId) {
    // Answers with code "0" when none of the three filters is usable, for example companyId 0, a
    // blank orgCode and a null orgId; no cache read or remote call happens then.
    if ((Objects.isNull(companyId) || companyId <= 0)
        && StringUtils.isBlank(orgCode)
        && (Objects.isNull(orgId) || orgId <= 0)) {
      return new UserCenterResponse<>("0", "公司id或组织代码或组织id不能同时为空", null);
    }
    UserCenterCacheKey userCenterCacheKey = UserCenterCacheKey.GET_ORG_DATA_FOR_DATA_COMPLETION;
    // All three inputs go into the key as given, so a null id and a zero id form different keys
    // even though both are left out of the query.
    String currentKey = String.format(userCenterCacheKey.getPattern(), companyId, orgCode, orgId);
    OrgDataForDataCompletion cacheValue = redissonHelper.getGroupByTenantId(userCenterCacheKey, tenantId, currentKey);
    if (cacheValue != null) {
      return new UserCenterResponse<>("1", "成功", cacheValue);
    }

    String subTempUrl = "/api/{tenantId}/v2/orgs?status=1";
    // Each filter is appended only when usable; with companyId 8 and orgId null, the query gains
    // just &companyId=8 after status=1.
    if (Objects.nonNull(companyId) && companyId > 0) {
      subTempUrl += "&companyId=" + companyId;
    }
    if (StringUtils.isNotBlank(orgCode)) {
      subTempUrl += "&orgCode=" + orgCode;
    }
    if (Objects.nonNull(orgId) && orgId > 0) {
      subTempUrl += "&orgId=" + orgId;
    }
    final String subUrl = subTempUrl;
    // Requests page 1 with size 10 through the page-list wrapper and passes only tenantId, since
    // every filter is already written into the URL.
    UserCenterResponse<UserCenterList<RestOrgData>> response = restTemplateHelper.getPageListWithExceptionDeal(
        "getOrgDataForDataCompletion", 1, 10,
        pageRowStr -> restTemplateHelper.getFromPaas(subUrl + pageRowStr,
        new ParameterizedTypeReference<UserCenterResponse<UserCenterList<RestOrgData>>>() {
        }, tenantId)
    );
    if (!"1".equals(response.getCode()) || response.getResult() == null || CollectionUtils.isEmpty(
        response.getResult().getContent())) {
      return new UserCenterResponse<>(response.getCode(), response.getMessage(), null);
    }
    // Only the first returned org is used; when the filters match several orgs, the result depends
    // on the order the service returns them in.
    RestOrgData restOrgData = response.getResult().getContent().get(0);

    List<Long> parentIdList = UserCenterJHelper.splitParentIds(restOrgData.getParentIds());
    Map<Integer, Long> parentIdScaleMap = Maps.newLinkedHashMap();
    // Levels are numbered from 1 in chain order, and the LinkedHashMap keeps that order. Example:
    // a chain [10,20,30] gives {1=10, 2=20, 3=30}.
    for (int i = 1; i <= parentIdList.size(); i++) {
      parentIdScaleMap.put(i, parentIdList.get(i-1));
    }
    OrgDataForDataCompletion orgDataForDataCompletion = new OrgDataForDataCompletion(
        restOrgData.getOrgId(), restOrgData.getOrgCode(), parentIdScaleMap);

    // The only lookup here cached with an expiry, 120 seconds.
    redissonHelper.trySetGroupByTenantId(userCenterCacheKey, tenantId, currentKey, orgDataForDataCompletion, 120L,
        TimeUnit.SECONDS);

    return new UserCenterResponse<>(response.getCode(), response.getMessage(), orgDataForDataCompletion);
  }

  /**
   * Lists every company tied to the user's orgs: the user's own company-type orgs plus rows
   * fetched for each ancestor id not among the user's own orgs. The ancestor fetch goes out in
   * batches of 50 ids, and the final list keeps one entry per companyId.
   */
  @Override
  public UserCenterResponse<List<MultiScaleUserCompanyData>> getUserOrgAllParentCompanies(final Long tenantId,
      final Long userId) {
    UserCenterCacheKey userCenterCacheKey = UserCenterCacheKey.GET_USER_ORG_ALL_PARENT_COMPANIES;
    String currentKey = String.format(userCenterCacheKey.getPattern(), userId);
    List<MultiScaleUserCompanyData> cacheValue = redissonHelper.getGroupByTenantId(userCenterCacheKey, tenantId, currentKey);
    if (cacheValue != null) {
      return new UserCenterResponse<>("1", "成功", cacheValue);
    }

    if (userCenterProperties.getMultiOrgToNewInterface()) {
      return getUserOrgAllParentCompanies(tenantId, userId, userCenterCacheKey, currentKey);
    }

    String subUrl = "/api/{tenantId}/v2/orgs?userId={userId}&status=1";
    UserCenterResponse<UserCenterList<OrgDataForMultiScale>> response = restTemplateHelper.getListWithExceptionDeal("getUserOrgAllParentCompanies",
        1, 1000,
        pageRowStr -> restTemplateHelper.getFromPaas(subUrl + pageRowStr,
            new ParameterizedTypeReference<UserCenterResponse<UserCenterList<OrgDataForMultiScale>>>() {
            }, tenantId, userId));
    if (!"1".equals(response.getCode()) || response.getResult() == null || CollectionUtils.isEmpty(
        response.getResult().getContent())) {
      return new UserCenterResponse<>(response.getCode(), response.getMessage(), null);
    }

    List<OrgDataForMultiScale> orgList = response.getResult().getContent();
    // Collectors.toMap without a merge function throws IllegalStateException if two rows share an
    // orgId; this map is only used to tell which ancestor ids are already known.
    Map<Long, OrgDataForMultiScale> orgIdToOrgMap = orgList.stream()
        .collect(Collectors.toMap(OrgDataForMultiScale::getOrgId, r -> r));

    // Seeded with the user's own company orgs so they come first and win the later per-companyId
    // de-duplication over fetched ancestors.
    List<OrgDataForMultiScale> companyOrgList = orgList.stream()
        .filter(r -> OrgType.Company.value().equals(r.getOrgType()))
        .collect(Collectors.toList());
    // Gathers each ancestor id missing from the user's own orgs; the set makes ids shared by
    // several chains get queried once. Ancestors among the user's own orgs that are not company
    // type are neither refetched nor listed.
    Set<Long> notExistOrgIdSet = Sets.newHashSet();
    orgList.stream()
        .filter(r -> StringUtils.isNotBlank(r.getParentIds()))
        .forEach(org -> {
      List<Long> orgIdList = UserCenterJHelper.splitParentIds(org.getParentIds());
      orgIdList.forEach(r -> {
        OrgDataForMultiScale parentOrg = orgIdToOrgMap.get(r);
        if (parentOrg == null) {
          notExistOrgIdSet.add(r);
        }
      });
    });

    if (CollectionUtils.isNotEmpty(notExistOrgIdSet)) {
      // Example: 120 missing ids give batches of 50, 50 and 20, each joined with commas into the
      // ids placeholder and requested at page 1 with size 100 and orgType=1.
      Lists.partition(Lists.newArrayList(notExistOrgIdSet), 50).forEach(partition -> {
        String subUrl2 = "/api/{tenantId}/v2/orgs?orgType=1&status=1&ids={ids}";
        UserCenterResponse<UserCenterList<OrgDataForMultiScale>> response2 =
            restTemplateHelper.getPageListWithExceptionDeal("getUserOrgAllParentCompanies", 1, 100,
            pageRowStr -> restTemplateHelper.getFromPaas(subUrl2 + pageRowStr,
                new ParameterizedTypeReference<UserCenterResponse<UserCenterList<OrgDataForMultiScale>>>() {
                }, tenantId, partition.stream().map(String::valueOf).collect(Collectors.joining(","))));
        // A failed or empty batch is skipped and the method still succeeds with what it has;
        // fetched rows are appended without a further orgType check.
        if ("1".equals(response2.getCode()) && response2.getResult() != null && CollectionUtils.isNotEmpty(
            response2.getResult().getContent())) {
          companyOrgList.addAll(response2.getResult().getContent());
        }
      });
    }

    // distinctByKey keeps the first row per companyId in list order, so an own org beats a fetched
    // ancestor with the same companyId; a fresh predicate is built for this stream.
    List<MultiScaleUserCompanyData> taxNoList = companyOrgList.stream()
        .filter(distinctByKey(OrgDataForMultiScale::getCompanyId))
        .map(r -> new MultiScaleUserCompanyData(r.getCompanyId(), r.getTaxNum(), r.getCompanyName()))
        .distinct()
        .collect(Collectors.toList());
    redissonHelper.trySetGroupByTenantId(userCenterCacheKey, tenantId, currentKey, taxNoList);
    // The code and message reported are those of the first call, whatever the batch calls
    // returned.
    return new UserCenterResponse<>(response.getCode(), response.getMessage(), taxNoList);
  }

  /**
   * New-interface variant with the same steps; each DTO is converted twice, once for the lookup
   * map and once for the company list, and scope type is not consulted. Unlike the other
   * overloads, this one is public.
   */
  public UserCenterResponse<List<MultiScaleUserCompanyData>> getUserOrgAllParentCompanies(final Long tenantId, final Long userId,
      final UserCenterCacheKey userCenterCacheKey, final String currentKey) {
    String subUrl = "/api/{tenantId}/v2/users/{userId}/orgs/query?status=1";
    UserCenterResponse<List<RestMultiScaleUserOrgDto>> response = restTemplateHelper.getWithExceptionDeal("getUserOrgAllParentCompanies",
        () ->   restTemplateHelper.getFromPaas(subUrl,
            new ParameterizedTypeReference<UserCenterResponse<List<RestMultiScaleUserOrgDto>>>() {
            }, tenantId, userId)
    );
    if (!"1".equals(response.getCode()) || CollectionUtils.isEmpty(response.getResult())) {
      return new UserCenterResponse<>(response.getCode(), response.getMessage(), null);
    }

    List<RestMultiScaleUserOrgDto> orgList = response.getResult();
    Map<Long, OrgDataForMultiScale> orgIdToOrgMap = orgList.stream()
        .map(userCenterConverter::toOrgDataForMultiScale)
        .collect(Collectors.toMap(OrgDataForMultiScale::getOrgId, r -> r));

    List<OrgDataForMultiScale> companyOrgList = orgList.stream()
        .map(userCenterConverter::toOrgDataForMultiScale)
        .filter(r -> OrgType.Company.value().equals(r.getOrgType()))
        .collect(Collectors.toList());
    Set<Long> notExistOrgIdSet = Sets.newHashSet();
    orgList.stream()
        .filter(r -> StringUtils.isNotBlank(r.getParentIds()))
        .forEach(org -> {
          List<Long> orgIdList = UserCenterJHelper.splitParentIds(org.getParentIds());
          orgIdList.forEach(r -> {
            OrgDataForMultiScale parentOrg = orgIdToOrgMap.get(r);
            if (parentOrg == null) {
              notExistOrgIdSet.add(r);
            }
          });
        });

    if (CollectionUtils.isNotEmpty(notExistOrgIdSet)) {
      Lists.partition(Lists.newArrayList(notExistOrgIdSet), 50).forEach(partition -> {
        String subUrl2 = "/api/{tenantId}/v2/orgs?orgType=1&status=1&ids={ids}";
        UserCenterResponse<UserCenterList<OrgDataForMultiScale>> response2 =
            restTemplateHelper.getPageListWithExceptionDeal("getUserOrgAllParentCompanies", 1, 100,
                pageRowStr -> restTemplateHelper.getFromPaas(subUrl2 + pageRowStr,
                    new ParameterizedTypeReference<UserCenterResponse<UserCenterList<OrgDataForMultiScale>>>() {
                    }, tenantId, partition.stream().map(String::valueOf).collect(Collectors.joining(","))));
        if ("1".equals(response2.getCode()) && response2.getResult() != null && CollectionUtils.isNotEmpty(
            response2.getResult().getContent())) {
          companyOrgList.addAll(response2.getResult().getContent());
        }
      });
    }

    List<MultiScaleUserCompanyData> taxNoList = companyOrgList.stream()
        .filter(distinctByKey(OrgDataForMultiScale::getCompanyId))
        .map(r -> new MultiScaleUserCompanyData(r.getCompanyId(), r.getTaxNum(), r.getCompanyName()))
        .distinct()
        .collect(Collectors.toList());
    redissonHelper.trySetGroupByTenantId(userCenterCacheKey, tenantId, currentKey, taxNoList);
    return new UserCenterResponse<>(response.getCode(), response.getMessage(), taxNoList);
  }

  /**
   * Lists, for each of the user's orgs, the nearest company on its parentIds chain, found by
   * walking from the chain's last id toward its first. Ancestors missing from the user's own orgs
   * are fetched in batches of 50 and merged into the lookup map before the walk, so the walk can
   * see them.
   */
  @Override
  public UserCenterResponse<List<MultiScaleUserCompanyData>> getUserDirectParentCompanies(final Long tenantId,
      final Long userId) {
    UserCenterCacheKey userCenterCacheKey = UserCenterCacheKey.GET_USER_DIRECT_PARENT_COMPANIES;
    String currentKey = String.format(userCenterCacheKey.getPattern(), userId);
    List<MultiScaleUserCompanyData> cacheValue = redissonHelper.getGroupByTenantId(userCenterCacheKey, tenantId, currentKey);
    if (cacheValue != null) {
      return new UserCenterResponse<>("1", "成功", cacheValue);
    }

    if (userCenterProperties.getMultiOrgToNewInterface()) {
      return getUserDirectParentCompanies(tenantId, userId, userCenterCacheKey, currentKey);
    }

    String subUrl = "/api/{tenantId}/v2/orgs?userId={userId}&status=1";
    UserCenterResponse<UserCenterList<OrgDataForMultiScale>> response = restTemplateHelper.getListWithExceptionDeal("getUserDirectParentCompanies",
        1, 1000,
        pageRowStr -> restTemplateHelper.getFromPaas(subUrl + pageRowStr,
            new ParameterizedTypeReference<UserCenterResponse<UserCenterList<OrgDataForMultiScale>>>() {
            }, tenantId, userId));
    if (!"1".equals(response.getCode()) || response.getResult() == null || CollectionUtils.isEmpty(
        response.getResult().getContent())) {
      return new UserCenterResponse<>(response.getCode(), response.getMessage(), null);
    }

    List<OrgDataForMultiScale> orgList = response.getResult().getContent();
    Map<Long, OrgDataForMultiScale> orgIdToOrgMap = orgList.stream()
        .collect(Collectors.toMap(OrgDataForMultiScale::getOrgId, r -> r));
    Set<Long> notExistOrgIdSet = Sets.newHashSet();
    orgList.stream()
        .filter(r -> StringUtils.isNotBlank(r.getParentIds()))
        .forEach(org -> {
          List<Long> orgIdList = UserCenterJHelper.splitParentIds(org.getParentIds());
          orgIdList.forEach(r -> {
            OrgDataForMultiScale parentOrg = orgIdToOrgMap.get(r);
            if (parentOrg == null) {
              notExistOrgIdSet.add(r);
            }
          });
    });
    if (CollectionUtils.isNotEmpty(notExistOrgIdSet)) {
      Lists.partition(Lists.newArrayList(notExistOrgIdSet), 50).forEach(partition -> {
        String subUrl2 = "/api/{tenantId}/v2/orgs?orgType=1&status=1&ids={ids}";
        UserCenterResponse<UserCenterList<OrgDataForMultiScale>> response2 =
            restTemplateHelper.getPageListWithExceptionDeal("getUserDirectParentCompanies", 1, 100,
                pageRowStr -> restTemplateHelper.getFromPaas(subUrl2 + pageRowStr,
                new ParameterizedTypeReference<UserCenterResponse<UserCenterList<OrgDataForMultiScale>>>() {
                }, tenantId, partition.stream().map(String::valueOf).collect(Collectors.joining(","))));
              if ("1".equals(response2.getCode()) && response2.getResult() != null && CollectionUtils.isNotEmpty(
                  response2.getResult().getContent())) {
                // Fetched rows go into the lookup map instead of the result list; within one batch
                // the first row per orgId is kept.
                orgIdToOrgMap.putAll(response2
                    .getResult().getContent().stream()
                    .collect(Collectors.toMap(OrgDataForMultiScale::getOrgId, r -> r, (a, b) -> a)));
              }
      });
    }

    // Orgs with blank parentIds contribute nothing, and neither does a chain with no company-type
    // org found in the map.
    List<OrgDataForMultiScale> companyOrgList = Lists.newArrayList();
    orgList.stream()
        .filter(r -> StringUtils.isNotBlank(r.getParentIds()))
        .forEach(org -> {
      List<Long> orgIdList = UserCenterJHelper.splitParentIds(org.getParentIds());
      // Example: for chain [1,2,3], where 3 is not a company and 2 is, org 2 is added and the loop
      // stops, so 1 is never examined even if it is a company too.
      for (int i = orgIdList.size() - 1; i >= 0; i--) {
        Long orgId = orgIdList.get(i);
        OrgDataForMultiScale parentOrg = orgIdToOrgMap.get(orgId);
        if (parentOrg != null && OrgType.Company.value().equals(parentOrg.getOrgType())) {
          companyOrgList.add(parentOrg);
          break;
        }
      }
    });
    // Several orgs sharing the same nearest company add repeated rows, which distinctByKey reduces
    // to one per companyId.
    List<MultiScaleUserCompanyData> taxNoList = companyOrgList.stream()
        .filter(distinctByKey(OrgDataForMultiScale::getCompanyId))
        .map(r -> new MultiScaleUserCompanyData(r.getCompanyId(), r.getTaxNum(), r.getCompanyName()))
        .distinct()
        .collect(Collectors.toList());
    redissonHelper.trySetGroupByTenantId(userCenterCacheKey, tenantId, currentKey, taxNoList);
    return new UserCenterResponse<>(response.getCode(), response.getMessage(), taxNoList);
  }

  /**
   * New-interface variant with identical steps on converted DTOs; rows of EXCLUDE scope are
   * treated like any other row.
   */
  private UserCenterResponse<List<MultiScaleUserCompanyData>> getUserDirectParentCompanies(final Long tenantId, final Long userId,
      final UserCenterCacheKey userCenterCacheKey, final String currentKey) {
    String subUrl = "/api/{tenantId}/v2/users/{userId}/orgs/query?status=1";
    UserCenterResponse<List<RestMultiScaleUserOrgDto>> response = restTemplateHelper.getWithExceptionDeal("getUserDirectParentCompanies",
        () ->   restTemplateHelper.getFromPaas(subUrl,
            new ParameterizedTypeReference<UserCenterResponse<List<RestMultiScaleUserOrgDto>>>() {
            }, tenantId, userId)
    );
    if (!"1".equals(response.getCode()) || CollectionUtils.isEmpty(response.getResult())) {
      return new UserCenterResponse<>(response.getCode(), response.getMessage(), null);
    }

    List<RestMultiScaleUserOrgDto> orgList = response.getResult();
    Map<Long, OrgDataForMultiScale> orgIdToOrgMap = orgList.stream()
        .map(userCenterConverter::toOrgDataForMultiScale)
        .collect(Collectors.toMap(OrgDataForMultiScale::getOrgId, r -> r));
    Set<Long> notExistOrgIdSet = Sets.newHashSet();
    orgList.stream()
        .filter(r -> StringUtils.isNotBlank(r.getParentIds()))
        .forEach(org -> {
          List<Long> orgIdList = UserCenterJHelper.splitParentIds(org.getParentIds());
          orgIdList.forEach(r -> {
            OrgDataForMultiScale parentOrg = orgIdToOrgMap.get(r);
            if (parentOrg == null) {
              notExistOrgIdSet.add(r);
            }
          });
        });
    if (CollectionUtils.isNotEmpty(notExistOrgIdSet)) {
      Lists.partition(Lists.newArrayList(notExistOrgIdSet), 50).forEach(partition -> {
        String subUrl2 = "/api/{tenantId}/v2/orgs?orgType=1&status=1&ids={ids}";
        UserCenterResponse<UserCenterList<OrgDataForMultiScale>> response2 =
            restTemplateHelper.getPageListWithExceptionDeal("getUserDirectParentCompanies", 1, 100,
                pageRowStr -> restTemplateHelper.getFromPaas(subUrl2 + pageRowStr,
                    new ParameterizedTypeReference<UserCenterResponse<UserCenterList<OrgDataForMultiScale>>>() {
                    }, tenantId, partition.stream().map(String::valueOf).collect(Collectors.joining(","))));
        if ("1".equals(response2.getCode()) && response2.getResult() != null && CollectionUtils.isNotEmpty(
            response2.getResult().getContent())) {
          orgIdToOrgMap.putAll(response2
              .getResult().getContent().stream()
              .collect(Collectors.toMap(OrgDataForMultiScale::getOrgId, r -> r, (a, b) -> a)));
        }
      });
    }

    List<OrgDataForMultiScale> companyOrgList = Lists.newArrayList();
    orgList.stream()
        .filter(r -> StringUtils.isNotBlank(r.getParentIds()))
        .forEach(org -> {
          List<Long> orgIdList = UserCenterJHelper.splitParentIds(org.getParentIds());
          for (int i = orgIdList.size() - 1; i >= 0; i--) {
            Long orgId = orgIdList.get(i);
            OrgDataForMultiScale parentOrg = orgIdToOrgMap.get(orgId);
            if (parentOrg != null && OrgType.Company.value().equals(parentOrg.getOrgType())) {
              companyOrgList.add(parentOrg);
              break;
            }
          }
        });
    List<MultiScaleUserCompanyData> taxNoList = companyOrgList.stream()
        .filter(distinctByKey(OrgDataForMultiScale::getCompanyId))
        .map(r -> new MultiScaleUserCompanyData(r.getCompanyId(), r.getTaxNum(), r.getCompanyName()))
        .distinct()
        .collect(Collectors.toList());
    redissonHelper.trySetGroupByTenantId(userCenterCacheKey, tenantId, currentKey, taxNoList);
    return new UserCenterResponse<>(response.getCode(), response.getMessage(), taxNoList);
  }

  /**
   * Returns a stateful filter that passes an element only the first time its key is seen, backed
   * by a concurrent key set so parallel streams can share it. Each call makes a new set, so one
   * predicate serves one stream; a null key makes the key set throw NullPointerException.
   */
  public static <T> Predicate<T> distinctByKey(
      Function<? super T, ?> keyExtractor) {
    Set<Object> seen = ConcurrentHashMap.newKeySet();
    return t -> seen.add(keyExtractor.apply(t));
  }

  /**
   * Injects all four collaborators; as the only constructor, Spring uses it to build the service.
   */
  public UserCenterOrgJServiceImpl(
      final RestTemplateHelper restTemplateHelper,
      final RedissonHelper redissonHelper,
      final UserCenterProperties userCenterProperties, final UserCenterConverter userCenterConverter) {
    this.restTemplateHelper = restTemplateHelper;
    this.redissonHelper = redissonHelper;
    this.userCenterProperties = userCenterProperties;
    this.userCenterConverter = userCenterConverter;
  }

}
