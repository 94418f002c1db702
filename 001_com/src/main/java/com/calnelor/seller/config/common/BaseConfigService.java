/*
 * Shared base for configuration services. It builds operator stamps, paging objects and
 * tenant-filled query objects from the current user in the injected holder. It also wraps
 * user-center calls for organizations, companies, service packages and a user's tax numbers. Both
 * company-list entry points go through one private path: it queries user center, can let a
 * consumer prune the returned list in place, then maps each entry to a client model. Expiry dates
 * are reformatted here, and seller organization values are checked for the group and organization
 * types.
 */
package com.calnelor.seller.config.common;

import com.google.common.collect.Lists;
import com.calnelor.micro.tax.device.contract.model.CompanyInfo;
import com.calnelor.micro.tax.device.contract.model.OperateInfo;
import com.calnelor.micro.tax.device.contract.model.PageInfo;
import com.calnelor.micro.tax.device.contract.model.TerminalQueryInfo;
import com.calnelor.phoenix.file.utils.DateUtils;
import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyQueryParam;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyServicePackageData;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyServicePackageQueryParam;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgQueryParam;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserData;
import com.calnelor.seller.config.client.model.MsCompanyModel;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigDeviceGetCompanyListRequest;
import com.calnelor.seller.config.client.model.MsConfigDeviceGetCompanyListResponse;
import com.calnelor.seller.config.client.model.MsResponsePageInfo;
import com.calnelor.seller.config.models.ConfigBase;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.service.BaseService;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatsecurity.domain.ContextHolder;
import com.calnelor.xplatsecurity.domain.UserContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class BaseConfigService extends BaseService {

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder; //注册Bean以获取用户信息

    private final Integer DEFAULT_PAGENO = 1;
    /**
     * Paired with page 1 in getDefaultRequestPageInfo, so a default request asks for up to 9999
     * rows in a single page.
     */
    private final Integer DEFAULT_PAGESIZE = 9999;
    /**
     * When true, configDeviceGetCompanyList(request) narrows the company list to the companies in
     * the user's current organizations. When false, that list is left as user center returns it.
     */
    @Value("${invoice.makeout.using.rest.api}")
    private boolean useingRestApi;
    @Autowired
    private UserCenterController userCenterController;
    @Autowired
    private ContextHolder<UserContext> contextHolder;

    /**
     * The current user must be non-null, or getUserId throws a NullPointerException. Only
     * updatedBy is set, as the user id in string form; getAddOperateInfo sets only createdBy the
     * same way.
     */
    protected OperateInfo getUpdateOperateInfo() {
        OperateInfo operateInfo = new OperateInfo();
        UserInfo userInfo = getCurrentUserInfo();
        operateInfo.setUpdatedBy(userInfo.getUserId() + "");
        return operateInfo;
    }

    protected OperateInfo getAddOperateInfo() {
        OperateInfo operateInfo = new OperateInfo();
        UserInfo userInfo = getCurrentUserInfo();
        operateInfo.setCreatedBy(userInfo.getUserId() + "");
        return operateInfo;
    }

    protected UserInfo getCurrentUserInfo() {
        return userInfoHolder.get();
    }

    /**
     * Response paging is always reported as page 1, with the caller's total.
     */
    protected MsResponsePageInfo getDefaultResponsePageInfo(Integer total) {
        return generateResponsePageInfo(DEFAULT_PAGENO,total);
    }

    protected PageInfo getDefaultRequestPageInfo() {
        return generateRequestPageInfo(DEFAULT_PAGENO,DEFAULT_PAGESIZE);
    }

    protected MsResponsePageInfo generateResponsePageInfo(Integer pageNo,Integer total) {
        MsResponsePageInfo pageInfo = new MsResponsePageInfo();
        pageInfo.setPageNo(pageNo);
        pageInfo.setTotal(total);
        return pageInfo;
    }

    protected PageInfo generateRequestPageInfo(Integer pageNo, Integer pageSize) {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNo(pageNo);
        pageInfo.setPageSize(pageSize);
        return pageInfo;
    }

    /**
     * Mutates and returns the given object, or a new one when null. The tenant is filled from the
     * current user's groupId only when it is missing, so a tenant set by the caller is kept.
     */
    protected CompanyInfo generateCompanyInfo(CompanyInfo sourceInfo){
        if (null == sourceInfo) {
            sourceInfo = new CompanyInfo();
        }
        if (null == sourceInfo.getTenantId()) {
            sourceInfo.setTenantId(getCurrentUserInfo().getGroupId());
        }

        return sourceInfo;
    }

    /**
     * Guarantees a non-null query whose company info is non-null and carries a tenant id.
     */
    protected TerminalQueryInfo generateTerminalQueryInfo( TerminalQueryInfo terminalQueryInfo){
        if(null == terminalQueryInfo){
            terminalQueryInfo = new TerminalQueryInfo();
        }
        terminalQueryInfo.setCompanyInfo(generateCompanyInfo(terminalQueryInfo.getCompanyInfo()));

        return terminalQueryInfo;
    }

    /**
     * groupId serves as both the call's tenant and the query's tenantId. The result is returned
     * unchecked, so callers must handle a null result.
     */
    protected UserCenterList<OrgData> getOrgModel(long groupId, long companyId) {
        //获取组织关系架构
        OrgQueryParam orgQueryParam = new OrgQueryParam();
        orgQueryParam.setCompanyId(companyId);
        orgQueryParam.setTenantId(groupId);

        UserCenterResponse<UserCenterList<OrgData>> orgRes =
                userCenterController.getOrgByParams(groupId, orgQueryParam);

        return orgRes.getResult();
    }

    /**
     * Unlike the groupId overload, this one needs a logged-in user. Without one it returns Fail
     * with a message and makes no user-center call. It requests up to 10000 companies on page 1,
     * against 2000 there.
     */
    protected MsConfigDeviceGetCompanyListResponse configDeviceGetCompanyList(MsConfigDeviceGetCompanyListRequest configDeviceGetCompanyListRequest) {
        MsConfigDeviceGetCompanyListResponse msConfigDeviceGetCompanyListResponse = new MsConfigDeviceGetCompanyListResponse();
        UserInfo user = userInfoHolder.get();
        if (null == user) {
            msConfigDeviceGetCompanyListResponse.setCode(Response.Fail);
            msConfigDeviceGetCompanyListResponse.setMessage("未获取到当前用户的登录信息");
            return msConfigDeviceGetCompanyListResponse;
        }

        long tenantId = user.getGroupId();
        // A lookup whose code is not "1" or whose result is null leaves the list unfiltered, so it
        // degrades to the full tenant list.
        Consumer<List<CompanyData>> consumer = (list) -> {
            if (useingRestApi) {
                // The token is null when the holder or its context is absent, and the call is
                // still made.
                String token = Optional.ofNullable(contextHolder).map(ContextHolder::get).map(UserContext::getAccessToken).orElse(null);
                UserCenterResponse<UserData> userReply = userCenterController.getUserByUserId(tenantId, user.getUserId(), token,
                        user.getModules());
                if ("1".equals(userReply.getCode()) && userReply.getResult() != null) {
                    // Example: current orgs with company ids 5, 5 and 7 give [5, 7]; a list
                    // holding companies 5, 7, 9 and a null entry keeps only 5 and 7.
                    List<Long> companyIds = Optional.ofNullable(userReply.getResult().getCurrentOrgs()).orElse(Lists.newArrayList()).stream().map(OrgData::getCompanyId).distinct().collect(Collectors.toList());
                    // filter in place so the caller's list sees the result
                    list.removeIf(r -> r == null || !companyIds.contains(r.getCompanyId()));
                }
            }
        };

        CompanyQueryParam param = new CompanyQueryParam();
        param.setTenantId(tenantId);
        param.setPage(1);
        param.setRow(10000);
        return getCompanyList(param, tenantId, consumer);
    }

    /**
     * No consumer is passed, so every company in the first 2000 rows is mapped.
     */
    protected MsConfigDeviceGetCompanyListResponse configDeviceGetCompanyList(long groupId) {
        CompanyQueryParam param = new CompanyQueryParam();
        param.setTenantId(groupId);
        param.setPage(1);
        param.setRow(2000);

        return getCompanyList(param, groupId, null);
    }

    /**
     * The consumer runs before mapping, so entries it removes never reach the response. A null or
     * empty user-center result gives code 0 with the remote message and no result. A list that
     * filtering empties still gives OK with an empty result.
     */
    private MsConfigDeviceGetCompanyListResponse getCompanyList(CompanyQueryParam param, long groupId,
                                                                Consumer<List<CompanyData>> dealWithCompanyDataList) {

        MsConfigDeviceGetCompanyListResponse response = new MsConfigDeviceGetCompanyListResponse();

        UserCenterResponse<UserCenterList<CompanyData>> reply = userCenterController.getCompanyByParam(groupId, param);
        if (reply.getResult() != null && !CollectionUtils.isEmpty(reply.getResult().getContent())) {
            List<CompanyData> companyDataList = reply.getResult().getContent();
            Optional.ofNullable(dealWithCompanyDataList).ifPresent(r -> r.accept(companyDataList));
            List<MsCompanyModel> msCompanyModels = companyDataList.stream().map(r -> {
                MsCompanyModel model = new MsCompanyModel();
                model.setCompanyId(r.getCompanyId());
                model.setCompanyCode(r.getCompanyCode());
                model.setCompanyName(r.getCompanyName());
                model.setTaxNum(r.getTaxNum());
                return model;
            }).collect(Collectors.toList());
            response.result(msCompanyModels).code(BaseResponse.OK);
        } else {
            response.code(0).message(reply.getMessage());
        }

        return response;
    }

    /**
     * Only companyId goes in the query; the tenant is passed as the call's separate argument.
     */
    protected UserCenterResponse<UserCenterList<CompanyServicePackageData>> getCompanyServiceInfo(long tenantId, long companyId) {
        CompanyServicePackageQueryParam param = new CompanyServicePackageQueryParam();
        param.setCompanyId(companyId);

        return userCenterController.getCompanyServicePackageByParam(tenantId, param);
    }

    /**
     * Example: "0001-10-23 00:00:00" is parsed as a 19-character date-time and returned as
     * "0001/10/23".
     */
    protected String formatExpireAt(String expireAt){
        //0001-10-23 00:00:00
        Date sourceDate = DateUtils.toDateTime19(expireAt);
        return DateUtils.toDateStr(sourceDate,"yyyy/MM/dd");
    }

    protected List<String> getUserCompanyTaxNos(Long userId, Long groupId) {
        // Logs the holder's user and the thread id before any input check, to show which user
        // context this thread sees.
        logger.info("获取当前线程上线文0:{},线程id:{}",userInfoHolder.get(), Thread.currentThread().getId());

        List<String> userCompanyTaxNos = new ArrayList<>();
        // Either id being null, zero or negative returns an empty list without calling user
        // center.
        if(!(Objects.nonNull(userId) && Objects.nonNull(groupId) && userId > 0 && groupId > 0)){
            return userCompanyTaxNos;
        }


        String token = Optional.ofNullable(contextHolder).map(ContextHolder::get).map(UserContext::getAccessToken).orElse(null);
        // Modules are null when the holder has no current user.
        UserCenterResponse<UserData> reply = userCenterController.getUserByUserId(groupId, userId, token,Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getModules).orElse(null));
        // Parent-company tax numbers with duplicates removed, e.g. A, A, B gives [A, B]. A null
        // result or a null parent list yields an empty list.
        userCompanyTaxNos = Optional.ofNullable(reply.getResult()).map(UserData::getParentCompanies).map(r -> r.stream()
                .map(OrgData::getTaxNum).distinct().collect(Collectors.toList())).orElse(Lists.newArrayList());

        return userCompanyTaxNos;
    }

    /**
     * Returns the error text, where an empty string means valid or an unhandled type.
     * sellerOrgType must be non-null, since switching on a null String throws
     * NullPointerException. For types "2" and "3" the tax-number field carries a numeric id, and
     * the seller name and tax number are blanked even when the id is rejected. Any other type
     * leaves msConfigBean untouched.
     */
    protected String validateSellerOrgValue(ConfigBase base, String sellerOrgType, MsConfigBean msConfigBean) {
        StringBuilder sb = new StringBuilder();
        switch (sellerOrgType) {
            case "2"://销方组织类型为集团，设置销方groupId
                msConfigBean.setSellerName("");
                msConfigBean.setSellerTaxNo("");
                // isNumeric is false for null, empty, "-1" or "12.5"; a value such as "1001" sets
                // sellerGroupId to 1001.
                if (!StringUtils.isNumeric(base.getSellerTaxNo())) {
                    String msgStr = "销方组织类型为集团时，销方公司税号" + base.getSellerTaxNo() + "需要填写为租户ID";
                    logger.error(msgStr);
                    sb.append(msgStr);
                } else {
                    msConfigBean.setSellerGroupId(Long.valueOf(base.getSellerTaxNo()));
                }
                break;
            case "3"://销方类别为组织,设置销方sysOrgId
                msConfigBean.setSellerName("");
                msConfigBean.setSellerTaxNo("");
                // Same check as the group case, but a valid value is stored as sysOrgId.
                if (!StringUtils.isNumeric(base.getSellerTaxNo())) {
                    String msgStr = "销方组织类型为组织时，销方公司税号" + base.getSellerTaxNo() + "需要填写为组织ID";
                    logger.error(msgStr);
                    sb.append(msgStr);
                } else {
                    msConfigBean.setSysOrgId(Long.valueOf(base.getSellerTaxNo()));
                }
                break;
        }
        return sb.toString();
    }
}
