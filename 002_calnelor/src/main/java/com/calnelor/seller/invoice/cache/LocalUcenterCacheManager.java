/*
 * Wraps remote lookups of users, organizations, companies and tenants through the user-center
 * client, plus tax numbers from the outside client, behind Spring's @Cacheable, so repeated calls
 * with the same arguments can be answered from a named cache. Most cache keys are the method name
 * joined with some or all arguments, and most entries share one cache name; tenant-by-user and
 * org-by-tax-number results live in caches of their own. User-level methods first fetch UserData
 * through getUserInfoByUserId, then reduce its current organizations to id lists wrapped in a vavr
 * Either whose left side carries the remote message. Remote failures are handled per method: some
 * return null or a fallback, one rethrows so Spring Retry can try again.
 */
package com.calnelor.seller.invoice.cache;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgDetaiDTO;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgQueryParam;
import com.calnelor.phoenix.infrastructure.usercenter.model.OutsideCompanyModel;
import com.calnelor.phoenix.infrastructure.usercenter.model.OutsideResponse;
import com.calnelor.phoenix.infrastructure.usercenter.model.TenantData;
import com.calnelor.phoenix.infrastructure.usercenter.model.TenantQueryParam;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserData;
import com.calnelor.seller.invoice.client.NewUserCenterClient;
import com.calnelor.seller.invoice.client.OutsideClient;
import com.calnelor.seller.invoice.models.entity.CompanyModelWithOrg;
import com.calnelor.seller.invoice.service.dto.BusinessExtensionAttribute;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatsecurity.domain.ContextHolder;
import com.calnelor.xplatsecurity.domain.UserContext;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;

/**
 * 用户中心
 */
@Service
public class LocalUcenterCacheManager {
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Name of the cache used by most methods here; getTenantByUserId and getOrgByTaxNum write to
     * separate caches instead.
     */
    private final static String CACHE_NANME = "UCENTER_LOCAL_CACHE";

    private final NewUserCenterClient newUserCenterClient;

    /**
     * Supplies the current request's user context, from which getUserInfoByUserId reads the access
     * token forwarded to the user-center call.
     */
    private final ContextHolder<UserContext> contextHolder;

    private final OutsideClient outsideClient;

    public LocalUcenterCacheManager(NewUserCenterClient newUserCenterClient, ContextHolder<UserContext> contextHolder, OutsideClient outsideClient) {
        this.newUserCenterClient = newUserCenterClient;
        this.contextHolder = contextHolder;
        this.outsideClient = outsideClient;
    }

    /**
     * The key is the method name followed by all three arguments, e.g. userId 5, groupId 1 and
     * modules "inv" give "getOrgIdAndCompanyIdList51inv".
     */
    @Cacheable(cacheNames = CACHE_NANME, key = "#root.methodName+#root.args[0]+#root.args[1]+#root.args[2]")
    public Either<String, Tuple2<List<Long>, List<Long>>> getOrgIdAndCompanyIdList(Long userId, Long groupId, String modules) {
        logger.info("getOrgIdAndCompanyIdList userId: {}, groupId: {}",userId,groupId);
        // A null groupId falls back to 1 for the lookup; a null response or any code other than
        // "1" ends in the left branch below.
        UserCenterResponse<UserData> response = this.getUserInfoByUserId(userId, Optional.ofNullable(groupId).orElse(1L), modules);
        if(Objects.nonNull(response) && "1".equals(response.getCode())) {
            // Sets drop duplicates, so each id appears once, and the returned lists follow HashSet
            // iteration order rather than the order the user center sent.
            Set<Long> companyIds = Sets.newHashSet(), orgIds = Sets.newHashSet();
            Optional.ofNullable(response.getResult()).map(UserData::getCurrentOrgs).ifPresent(orgList -> {
                orgList.forEach(r -> {
                    // Organizations with orgType 0 still contribute their orgId but not their
                    // companyId.
                    if(0 != r.getOrgType()) {
                        companyIds.add(r.getCompanyId());
                    }
                    orgIds.add(r.getOrgId());
                });
            });
            // The tuple holds company ids first and org ids second; a missing result or org list
            // yields two empty lists.
            return Either.right(Tuple.of(Lists.newArrayList(companyIds), Lists.newArrayList(orgIds)));
        }
        // Left carries the remote message, or a fixed fallback text when the response itself is
        // null.
        return Either.left(Objects.nonNull(response) ? response.getMessage() : "用户中心返回为空");
    }

    /**
     * 通过用户中心查询 用户当前组织列表
     */
    public Either<String, List<Long>> getOrgIdList(Long userId, Long groupId, String modules){
        // Unlike getOrgIdAndCompanyIdList, groupId is passed through without the fallback to 1,
        // and this method has no cache annotation of its own.
        UserCenterResponse<UserData> response = this.getUserInfoByUserId(userId, groupId, modules);
        if(Objects.nonNull(response) && "1".equals(response.getCode())) {
            // distinct() removes repeated org ids while keeping the order of first appearance; a
            // missing result or org list gives an empty list.
            return Either.right(Optional.ofNullable(response.getResult()).map(UserData::getCurrentOrgs)
                    .map(currentOrgs -> currentOrgs.stream().map(OrgData::getOrgId).distinct().collect(Collectors.toList())).orElse(Lists.newArrayList()));
        }
        return Either.left(Objects.nonNull(response) ? response.getMessage() : "用户中心返回为空");
    }

    @Cacheable(cacheNames = CACHE_NANME,key = "#root.methodName+#root.args[0]+#root.args[1]+#root.args[2]")
    public UserCenterResponse<UserData> getUserInfoByUserId(Long userId, Long groupId, String modules) {
        // The token is null when there is no holder, no context or no access token; the client
        // call is made either way.
        String token = Optional.ofNullable(contextHolder).map(ContextHolder::get).map(UserContext::getAccessToken).orElse(null);
        logger.info("getUserInfoByUserId userId: {}, groupId: {}",userId,groupId);
        return newUserCenterClient.getUserByUserId(groupId, userId, token, modules);
    }

    /**
     * The query filters by company number within the tenant; only the first returned org is kept,
     * and null comes back when the content is missing or empty.
     */
    @Cacheable(cacheNames = CACHE_NANME,key = "#root.methodName+#root.args[0]+#root.args[1]")
    public OrgData getCompanyByCompanyNo(String companyNo, long groupId) {
        OrgQueryParam param = new OrgQueryParam();
        param.setCompanyNo(companyNo);
        param.setTenantId(groupId);

        UserCenterResponse<UserCenterList<OrgData>> response = newUserCenterClient.getOrgByParams(groupId, param);
        return Optional.ofNullable(response.getResult()).map(UserCenterList::getContent)
                .flatMap(r -> r.stream().findFirst()).orElse(null);
    }

    /**
     * Returns the raw result of the tax-number lookup, which may be null; a null groupId falls
     * back to 1 for the call, while the cache key uses the argument as passed.
     */
    @Cacheable(cacheNames = CACHE_NANME,key = "#root.methodName+#root.args[0]+#root.args[1]")
    public CompanyData getCompanyByTaxNo(String taxNo, Long groupId) {
        UserCenterResponse<CompanyData> response = newUserCenterClient.getCompanyByTaxNo(Optional.ofNullable(groupId).orElse(1L), taxNo);
        return response.getResult();
    }

    /**
     * Sets tenantId before handing the parameter to the caller's consumer, so the consumer can add
     * filters or overwrite the tenant. It then delegates to the overload below and returns the
     * first org in the content, or null.
     */
    public OrgData getOrgByParam(Long groupId, Consumer<OrgQueryParam> setParam) {
        OrgQueryParam param = new OrgQueryParam();
        param.setTenantId(groupId);
        setParam.accept(param);

        UserCenterResponse<UserCenterList<OrgData>> response = this.getOrgByParam(groupId, param);
        return Optional.ofNullable(response.getResult()).map(UserCenterList::getContent)
                .flatMap(r -> r.stream().findFirst()).orElse(null);
    }

    /**
     * Spring Retry makes at most two attempts for any Throwable, waiting 3000 ms before the
     * second; the multiplier has no effect with only two attempts. The param object itself is the
     * second part of the cache key.
     */
    @Cacheable(cacheNames = CACHE_NANME,key = "#root.methodName+#root.args[0]+#root.args[1]")
    @Retryable(value = Throwable.class, maxAttempts = 2,backoff = @Backoff(delay = 3000, multiplier = 1.5))
    public UserCenterResponse<UserCenterList<OrgData>> getOrgByParam(Long groupId, OrgQueryParam param) {
        return newUserCenterClient.getOrgByParams(Optional.ofNullable(groupId).orElse(1L), param);
    }

    /**
     * The key holds only the method name and companyId; a null groupId falls back to 1 for the
     * call.
     */
    @Cacheable(cacheNames = CACHE_NANME,key = "#root.methodName+#root.args[0]")
    public CompanyData getCompanyById(Long companyId, Long groupId) {
        logger.info("getCompanyById, companyId: {}, groupId: {}",companyId, groupId);
        UserCenterResponse<CompanyData> response = newUserCenterClient.getCompanyById(Optional.ofNullable(groupId).orElse(1L), companyId);
        return response.getResult();
    }


    /**
     * Returns the distinct tax numbers of the outside companies linked to this user in the tenant.
     */
    @Cacheable(cacheNames = CACHE_NANME,key = "#root.methodName + #root.args[0] + #root.args[1]")
    public List<String> getExternalCompanyTaxNumList(Long tenantId, Long userId) {
        try {
            logger.info("seller-invoice 外部供应商用户信息，userId:{},tenantId:{}", userId, tenantId);
            OutsideResponse<List<OutsideCompanyModel>> response = outsideClient.list(tenantId, userId);
            logger.info("seller-invoice 外部权限接口回执信息：{}", JsonUtils.writeObjectToJson(response));
            // Null is returned when the code is not "1", the list is empty, or any exception is
            // thrown, so callers get null rather than an empty list.
            if ("1".equals(response.getCode()) && CollectionUtils.isNotEmpty(response.getResult())) {
                return response.getResult().stream().map(OutsideCompanyModel::getTaxNum).distinct().collect(Collectors.toList());
            }
        } catch (Exception e) {
            logger.error("getExternalCompany Exception {}", e);
        }
        return null;
    }

    /**
     * Cached under its own name. On an exception, a code other than "1" or an empty answer it
     * falls back to a one-element list of the given tenantId, e.g. tenantId 7 yields [7], so the
     * result is never empty.
     */
    @Cacheable(cacheNames = "SHARDING_KEY", key = "#root.methodName+#root.args[0]+#root.args[1]")
    public List<Long> getTenantByUserId(Long tenantId, Long userId) {
        try {
            logger.info("sellerInvoice根据用户id获取权限全部租户: tenantId: {}, userId: {}", tenantId, userId);
            UserCenterResponse<List<TenantData>> response = newUserCenterClient.getTenantByUserId(tenantId, userId);
            logger.info("sellerInvoice根据用户id获取权限全部租户: response:{}", JsonUtils.writeObjectToJson(response));
            if ("1".equals(response.getCode()) && CollectionUtils.isNotEmpty(response.getResult())) {
                List<Long> tenantIdList = response.getResult().stream().map(TenantData::getTenantId).collect(Collectors.toList());
                if (CollectionUtils.isNotEmpty(tenantIdList)) {
                    return tenantIdList;
                }
            }
        } catch (Exception e) {
            logger.error("sellerInvoice根据用户id获取权限全部租户 exception: {}", e.getMessage(), e);
        }
        return Lists.newArrayList(tenantId);
    }

    /**
     * Not cached; returns the tenant only when the code is "1" and a result is present, otherwise
     * null, and exceptions are logged and also turned into null.
     */
    public TenantData getTenantByTenantId(Long tenantId) {
        try {
            logger.info("sellerInvoice根据租户id获取租户信息: tenantId: {}", tenantId);
            UserCenterResponse<TenantData> response = newUserCenterClient.getTenantByTenantId(tenantId);
            if (!"1".equals(response.getCode()) || Objects.isNull(response.getResult())) {
                return null;
            }
            return response.getResult();
        } catch (Exception e) {
            logger.error("sellerInvoice根据租户id获取租户信息 exception: {}", e.getMessage(), e);
        }
        return null;
    }

    /**
     * Cached under its own name by tenantId and taxNum; exceptions other than
     * NumberFormatException are rethrown so the retry annotation can make its second attempt after
     * 3000 ms.
     */
    @Cacheable(cacheNames = "GET_ORG_BY_TAX_KEY", key = "#root.methodName+#root.args[0]+#root.args[1]")
    @Retryable(value = Throwable.class, maxAttempts = 2,backoff = @Backoff(delay = 3000, multiplier = 1.5))
    public CompanyModelWithOrg getOrgByTaxNum(Long tenantId, String taxNum) {
        try {
            logger.info("sellerInvoice根据税号获取组织: tenantId: {}, taxNum: {}", tenantId, taxNum);
            UserCenterResponse<List<OrgDetaiDTO>> response = newUserCenterClient.getOrgByTaxNum(tenantId, taxNum);
            if ("1".equals(response.getCode()) && CollectionUtils.isNotEmpty(response.getResult())) {
                List<OrgDetaiDTO> results = response.getResult();
                if (!CommonTools.isEmpty(results)) {
                    // 优先返回公司所属主租户下的组织，否则取第一条
                    for (OrgDetaiDTO orgDetaiDTO : results) {
                        if (orgDetaiDTO.getCompany() != null) {
                            String hostTenantId = orgDetaiDTO.getCompany().getHostTenantId();
                            // Matching uses Objects.equals between the org's tenantId and the
                            // company's hostTenantId, so both must hold the same type and value;
                            // the returned groupId is then parsed from hostTenantId.
                            if (Objects.equals(orgDetaiDTO.getTenantId(),hostTenantId)) {
                                CompanyModelWithOrg companyModelWithOrg = new CompanyModelWithOrg();
                                companyModelWithOrg.setOrgId((orgDetaiDTO.getOrgId() != null ? String.valueOf(orgDetaiDTO.getOrgId()) : null));
                                // Long.parseLong throws NumberFormatException for a null or
                                // non-numeric companyId; that is caught below and the method
                                // returns null instead of retrying.
                                companyModelWithOrg.setCompanyId(Long.parseLong(orgDetaiDTO.getCompanyId()));
                                companyModelWithOrg.setCompanyCode(orgDetaiDTO.getCompanyCode());
                                companyModelWithOrg.setCompanyName(orgDetaiDTO.getCompanyName());
                                companyModelWithOrg.setGroupId(Long.parseLong(hostTenantId));
                                return companyModelWithOrg;
                            }
                        }
                    }
                    // Used when no org sits in its company's host tenant: the first entry is
                    // taken, and groupId comes from that org's own tenantId.
                    OrgDetaiDTO orgDetaiDTO = results.get(0);
                    CompanyModelWithOrg companyModelWithOrg = new CompanyModelWithOrg();
                    companyModelWithOrg.setOrgId((orgDetaiDTO.getOrgId() != null ? String.valueOf(orgDetaiDTO.getOrgId()) : null));
                    companyModelWithOrg.setCompanyId(Long.parseLong(orgDetaiDTO.getCompanyId()));
                    companyModelWithOrg.setCompanyCode(orgDetaiDTO.getCompanyCode());
                    companyModelWithOrg.setCompanyName(orgDetaiDTO.getCompanyName());
                    companyModelWithOrg.setGroupId(Long.parseLong(orgDetaiDTO.getTenantId()));
                    return companyModelWithOrg;
                }
            }
        } catch (NumberFormatException e) {
            // Parse failures are caught ahead of the general handler, so they end in null without
            // retry, since only rethrown exceptions reach the retry advice.
            logger.error("根据税号获取组织异常",e);
        } catch (Exception e) {
            logger.error("根据税号获取组织异常",e);
            // Rethrowing hands the failure to Spring Retry; if the second attempt also fails, the
            // exception reaches the caller.
            throw e;
        }
        return null;
    }

    /**
     * Cached counterpart of getTenantByTenantId that ignores the response code and returns
     * whatever result is present; exceptions become null.
     */
    @Cacheable(cacheNames = CACHE_NANME, key = "#root.methodName + #root.args[0]")
    public TenantData getTenantDataByTenantId(Long groupId) {
        try{
            logger.info("根据租户id查询租户请求入参:{}", groupId);
            UserCenterResponse<TenantData> response = newUserCenterClient.getTenantByTenantId(groupId);
            if(null == response.getResult()) {
                return null;
            }
            return response.getResult();
        }catch(Exception e){
            logger.error("查询用户信息V2接口异常：", e);
        }
        return null;
    }

    /**
     * 通过用户中心查询 用户当前组织列表及业务类型列表
     */
    public Either<String, Tuple2<List<Long>,List<String>>> getOrgIdListAndBillType(Long userId, Long groupId, String modules){
        // Shares the user lookup with the other user-level methods; a null response or a code
        // other than "1" gives the left message below.
        UserCenterResponse<UserData> response = this.getUserInfoByUserId(userId, groupId, modules);
        if(Objects.nonNull(response) && "1".equals(response.getCode())) {
            // A null result still yields a right value: an empty org list paired with [""].
            return Either.right(Optional.ofNullable(response.getResult()).map(r->{
                List<Long> orgIdList = Lists.newArrayList();
                if(CollectionUtils.isNotEmpty(r.getCurrentOrgs())){
                    orgIdList = r.getCurrentOrgs().stream().map(OrgData::getOrgId).distinct().collect(Collectors.toList());
                }
                String businessExtensionAttribute = r.getBusinessExtensionAttribute();
                // The list always starts with an empty string, so a user without business
                // attributes gets [""]; attributes with objType A, B, A give ["", A, B].
                List<String> businessTypeList = Lists.newArrayList("");
                if(StringUtils.isNotBlank(businessExtensionAttribute)) {
                    // Business attributes arrive as a JSON array string inside UserData and are
                    // parsed into BusinessExtensionAttribute objects here.
                    List<BusinessExtensionAttribute> businessExtensionAttributes = JsonUtils.writeJsonToListObject(businessExtensionAttribute, BusinessExtensionAttribute.class);
                    if(CollectionUtils.isNotEmpty(businessExtensionAttributes)) {
                        businessTypeList.addAll(businessExtensionAttributes.stream().map(BusinessExtensionAttribute::getObjType).distinct().collect(Collectors.toList()));
                    }
                }
                return Tuple.of(orgIdList, businessTypeList);
            }).orElse(Tuple.of(Lists.newArrayList(),Lists.newArrayList("")))
            );
        }
        return Either.left(Objects.nonNull(response) ? response.getMessage() : "用户中心返回为空");
    }

    /**
     * Resolves names for the given org ids in one call filtered by ids; a null or empty list
     * returns an empty map without any remote call.
     */
    public Map<Long, String> getOrgNameByOrgId(List<Long> orgIdList,Long tenantId) {
        if(CollectionUtils.isEmpty(orgIdList)){
            return Maps.newHashMap();
        }
        OrgQueryParam orgQueryParam = new OrgQueryParam();
        orgQueryParam.setIds(orgIdList);
        UserCenterResponse<UserCenterList<OrgData>> response = newUserCenterClient.getOrgByParams(tenantId,orgQueryParam);
        if("1".equals(response.getCode())) {
            // When an orgId repeats, the first name wins; a code other than "1" yields an empty
            // map.
            return Optional.ofNullable(response.getResult()).map(UserCenterList::getContent).orElse(Lists.newArrayList())
                    .stream().collect(Collectors.toMap(OrgData::getOrgId, OrgData::getOrgName,(a,b)->a));
        }
        return Maps.newHashMap();
    }

    /**
     * 查询租户列表
     */
    @Cacheable(cacheNames = CACHE_NANME, key = "#root.methodName + #root.args[0] + #root.args[1]")
    public List<TenantData> getTenantDataByTenantCode(Long groupId, String tenantCode) {
        try{
            TenantQueryParam tenantQueryParam = new TenantQueryParam();
            tenantQueryParam.setTenantCode(tenantCode);
            tenantQueryParam.setPage(0);
            // Requests page 0 with row set to 1000, so only that single page of tenants matching
            // the code is returned.
            tenantQueryParam.setRow(1000);
            UserCenterResponse<UserCenterList<TenantData>> response = newUserCenterClient.getTenantByParam(groupId, tenantQueryParam);
            // A null response or result, and any exception, give null rather than an empty list.
            if(null == response || null == response.getResult()) {
                return null;
            }
            return response.getResult().getContent();
        }catch(Exception e){
            logger.error("查询用户信息V2接口异常：", e);
        }
        return null;
    }
    /**
     * 获取组织信息
     */
    @Cacheable(cacheNames = CACHE_NANME, key = "#root.methodName + #root.args[0] + #root.args[1]")
    public OrgData getOrgById(Long groupId, Long orgId){
        try{
            UserCenterResponse<OrgData> orgResponse = newUserCenterClient.getOrgById(groupId, orgId);
            // A null result gives null, and exceptions are logged and also give null, so a null
            // return does not tell a missing org from a failed call.
            if(!Objects.nonNull(orgResponse.getResult())) {
                return null;
            }
            return orgResponse.getResult();
        }catch(Exception e){
            logger.error("getOrgById的V2接口异常：", e);
        }
        return null;
    }
}
