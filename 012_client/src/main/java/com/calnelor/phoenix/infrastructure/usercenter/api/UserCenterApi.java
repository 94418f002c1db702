/*
 * Defines the user center contract with Spring MVC annotations, so one interface both drives the
 * Feign client and binds the serving controller. Every route returns UserCenterResponse, which
 * callers must unwrap; list queries use UserCenterList for paged results. All routes but one start
 * with the tenant id as a path segment. Literal segments such as query, code and data-completion
 * share prefixes with id variables, and Spring resolves these by preferring the literal match, so
 * a new route under orgs or companies must not be shadowed by an id pattern.
 */
package com.calnelor.phoenix.infrastructure.usercenter.api;

import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyQueryParam;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyResourceBound;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyResourceBoundQueryParam;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyServicePackageData;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyServicePackageQueryParam;
import com.calnelor.phoenix.infrastructure.usercenter.model.ExtensionsDto;
import com.calnelor.phoenix.infrastructure.usercenter.model.ExtensionsParam;
import com.calnelor.phoenix.infrastructure.usercenter.model.MultiScaleUserCompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.MultiScaleUserOrgData;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgDataForDataCompletion;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgDetaiDTO;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgQueryParam;
import com.calnelor.phoenix.infrastructure.usercenter.model.TenantData;
import com.calnelor.phoenix.infrastructure.usercenter.model.TenantQueryParam;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserAuthByUserIdRequest;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserAuthData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserOnlyBaseData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserQueryParam;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The config service's user center routes: companies, organisations, tenants and users, read from
 * the user center and cached. The config service serves them and the invoice service calls them
 * (Feign, path /ms/api/v1/infrastructure/user-center).
 */
@Api(value = "UserCenter", description = "the user center API")
public interface UserCenterApi {

    /**
     * The company id is a Long path segment, so a non-numeric value fails to bind before any
     * lookup.
     */
    @ApiOperation(value = "根据公司id获取公司信息", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/companies/{companyId}", produces = {"application/json"}, method = RequestMethod.GET)
    UserCenterResponse<CompanyData> getCompanyById(@PathVariable("tenantId") Long tenantId, @PathVariable("companyId") Long companyId);

    /**
     * The tax number goes in the path as a String; characters such as a slash would split the
     * segment.
     */
    @ApiOperation(value = "根据税号获取公司信息", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/companies/tax-no/{taxNo}", produces = {"application/json"}, method = RequestMethod.GET)
    UserCenterResponse<CompanyData> getCompanyByTaxNo(@PathVariable("tenantId") Long tenantId, @PathVariable("taxNo") String taxNo);

    /**
     * The org id is numeric. A GET to orgs/data-completion still reaches its own route, because
     * Spring prefers the literal segment over this variable.
     */
    @ApiOperation(value = "根据组织id获取组织", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/orgs/{orgId}", produces = {"application/json"}, method = RequestMethod.GET)
    UserCenterResponse<OrgData> getOrgById(@PathVariable("tenantId") Long tenantId, @PathVariable("orgId") Long orgId);

    /**
     * The extra code segment keeps org codes apart from numeric org ids under the same prefix.
     */
    @ApiOperation(value = "根据组织代码获取组织", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/orgs/code/{orgCode}", produces = {"application/json"}, method = RequestMethod.GET)
    UserCenterResponse<OrgData> getOrgByCode(@PathVariable("tenantId") Long tenantId, @PathVariable("orgCode") String orgCode);

    /**
     * Despite the method name, the result is typed OrgData, so callers read the company fields
     * that OrgData carries.
     */
    @ApiOperation(value = "根据下级组织id获取所属公司", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/orgs/sub-org/{subOrgId}", produces = {"application/json"}, method = RequestMethod.GET)
    UserCenterResponse<OrgData> getCompanyBySubOrgId(@PathVariable("tenantId") Long tenantId, @PathVariable("subOrgId") Long subOrgId);

    /**
     * This is a POST with an OrgQueryParam body, and paging comes back inside UserCenterList.
     */
    @ApiOperation(value = "按条件查询组织", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/orgs/query", produces = {"application/json"}, method = RequestMethod.POST)
    UserCenterResponse<UserCenterList<OrgData>> getOrgByParams(@PathVariable("tenantId") Long tenantId, @RequestBody OrgQueryParam param);

    /**
     * It returns a plain list, not a paged one, so a single tax number can yield several org
     * details.
     */
    @ApiOperation(value = "根据税号获取组织", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/orgs/tax-num/{taxNo}", produces = {"application/json"}, method = RequestMethod.GET)
    UserCenterResponse<List<OrgDetaiDTO>> getOrgByTaxNum(@PathVariable("tenantId") Long tenantId, @PathVariable("taxNo") String taxNo);

    /**
     * It lists every org of the tenant in one unpaged list.
     */
    @ApiOperation(value = "获取租户下的组织", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/orgs", produces = {"application/json"}, method = RequestMethod.GET)
    UserCenterResponse<List<OrgData>> getOrgByTenantId(@PathVariable("tenantId") Long tenantId);

    /**
     * The tenant id in the path is separate from any tenant filter inside TenantQueryParam.
     */
    @ApiOperation(value = "按条件查询租户", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/tenants/query", produces = {"application/json"}, method = RequestMethod.POST)
    UserCenterResponse<UserCenterList<TenantData>> getTenantByParam(@PathVariable("tenantId") Long tenantId, @RequestBody TenantQueryParam param);

    /**
     * Note that the path segment is the singular tenant, unlike the plural tenants used for
     * queries.
     */
    @ApiOperation(value = "根据租户id获取租户", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/tenant", produces = {"application/json"}, method = RequestMethod.GET)
    UserCenterResponse<TenantData> getTenantByTenantId(@PathVariable("tenantId") Long tenantId);

    /**
     * The body fields of UserQueryParam form the filter, and matches return paged.
     */
    @ApiOperation(value = "按条件查询用户", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/users/query", produces = {"application/json"}, method = RequestMethod.POST)
    UserCenterResponse<UserCenterList<UserData>> getUserByParam(@PathVariable("tenantId") Long tenantId, @RequestBody UserQueryParam param);

    /**
     * Both the x-access-token header and the modules parameter are optional. When either is
     * absent, server-side binding gives null instead of rejecting the call.
     */
    @ApiOperation(value = "根据用户id获取用户", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/users/{userId}", produces = {"application/json"}, method = RequestMethod.GET)
    UserCenterResponse<UserData> getUserByUserId(@PathVariable("tenantId") Long tenantId, @PathVariable("userId") Long userId, @RequestHeader(value = "x-access-token", required = false) String token, @RequestParam(value = "modules", required = false) String modules);

    /**
     * Each set field of CompanyQueryParam filters the result, and unset fields are left out.
     */
    @ApiOperation(value = "按条件查询公司", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/companies/query", produces = {"application/json"}, method = RequestMethod.POST)
    UserCenterResponse<UserCenterList<CompanyData>> getCompanyByParam(@PathVariable("tenantId") Long tenantId, @RequestBody CompanyQueryParam param);

    /**
     * The switch comes back as a bare Integer inside the wrapper, and its meaning is defined by
     * the server.
     */
    @ApiOperation(value = "获取终端开关", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/terminal-switch/{taxNo}", produces = {"application/json"}, method = RequestMethod.GET)
    UserCenterResponse<Integer> getTerminalSwitch(@PathVariable("tenantId") Long tenantId, @PathVariable("taxNo") String taxNo);

    /**
     * Results are paged per the page and row fields of CompanyServicePackageQueryParam.
     */
    @ApiOperation(value = "查询公司服务包", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/companies/packages/query", produces = {"application/json"}, method = RequestMethod.POST)
    UserCenterResponse<UserCenterList<CompanyServicePackageData>> getCompanyServicePackageByParam(@PathVariable("tenantId") Long tenantId, @RequestBody CompanyServicePackageQueryParam param);

    /**
     * It lists the tenants the user belongs to; the leading tenant id is still required in the
     * path.
     */
    @ApiOperation(value = "获取用户所属租户", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/users/{userId}/tenants", produces = {"application/json"}, method = RequestMethod.GET)
    UserCenterResponse<List<TenantData>> getTenantByUserId(@PathVariable("tenantId") Long tenantId, @PathVariable("userId") Long userId);

    /**
     * This is a POST because the tax numbers travel as a list in ExtensionsParam. The reply holds
     * one ExtensionsDto per matched organisation.
     */
    @ApiOperation(value = "按税号查询组织扩展属性", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/orgs/extensions/query", produces = {"application/json"}, method = RequestMethod.POST)
    UserCenterResponse<List<ExtensionsDto>> getExtensionsByTax(@PathVariable("tenantId") Long tenantId, @RequestBody ExtensionsParam extensionsParam);

    /**
     * This reuses UserQueryParam like users/query, but on its own path, so the server can treat
     * the account name specially.
     */
    @ApiOperation(value = "根据账号名查询用户", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/users/by-account-name", produces = {"application/json"}, method = RequestMethod.POST)
    UserCenterResponse<UserCenterList<UserData>> getUserByAccountName(@PathVariable("tenantId") Long tenantId, @RequestBody UserQueryParam userQueryParam);

    /**
     * Despite the method name, the result is UserData; the company comes inside the user.
     */
    @ApiOperation(value = "获取用户及其公司", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/users/{userId}/company", produces = {"application/json"}, method = RequestMethod.GET)
    UserCenterResponse<UserData> getCompanyByUserId(@PathVariable("tenantId") Long tenantId, @PathVariable("userId") Long userId);

    /**
     * This is a POST with the resource code and a set of tax numbers. A Set means duplicate tax
     * numbers collapse before sending.
     */
    @ApiOperation(value = "查询公司资源绑定", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/companies/resource-bound/query", produces = {"application/json"}, method = RequestMethod.POST)
    UserCenterResponse<List<CompanyResourceBound>> queryResourceBound(@PathVariable("tenantId") Long tenantId, @RequestBody CompanyResourceBoundQueryParam param);

    /**
     * This is the only route with no tenant segment and no body, so it acts across all tenants. It
     * returns a Long count in the wrapper.
     */
    @ApiOperation(value = "清除公司资源绑定缓存", tags = {"UserCenter"})
    @RequestMapping(value = "/resource-bound/clear", produces = {"application/json"}, method = RequestMethod.POST)
    UserCenterResponse<Long> clearResourceBound();

    /**
     * The optional modules parameter narrows the result. The reply maps depth to org ids, split
     * into the two maps of MultiScaleUserOrgData.
     */
    @ApiOperation(value = "获取用户多层级组织", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/users/{userId}/multi-scale-orgs", produces = {"application/json"}, method = RequestMethod.GET)
    UserCenterResponse<MultiScaleUserOrgData> getUserMultiScaleOrgIdMap(@PathVariable("tenantId") Long tenantId, @PathVariable("userId") Long userId, @RequestParam(value = "modules", required = false) String modules);

    /**
     * Like the org variant, but the reply is a flat list of companies.
     */
    @ApiOperation(value = "获取用户多层级公司", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/users/{userId}/multi-scale-companies", produces = {"application/json"}, method = RequestMethod.GET)
    UserCenterResponse<List<MultiScaleUserCompanyData>> getUserMultiScaleCompanyList(@PathVariable("tenantId") Long tenantId, @PathVariable("userId") Long userId, @RequestParam(value = "modules", required = false) String modules);

    /**
     * It returns only the user's base data, under the same optional modules filter.
     */
    @ApiOperation(value = "获取用户基本信息", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/users/{userId}/base-data", produces = {"application/json"}, method = RequestMethod.GET)
    UserCenterResponse<UserOnlyBaseData> getUserOnlyBaseDataByUserId(@PathVariable("tenantId") Long tenantId, @PathVariable("userId") Long userId, @RequestParam(value = "modules", required = false) String modules);

    /**
     * All three query parameters are optional, and the signature does not enforce that any one is
     * given. A call with none still matches the route, and the server chooses among those present.
     */
    @ApiOperation(value = "按公司id、组织代码或组织id获取数据补全用组织", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/orgs/data-completion", produces = {"application/json"}, method = RequestMethod.GET)
    UserCenterResponse<OrgDataForDataCompletion> getOrgByOrgCodeOrCompanyId(@PathVariable("tenantId") Long tenantId, @RequestParam(value = "companyId", required = false) Long companyId, @RequestParam(value = "orgCode", required = false) String orgCode, @RequestParam(value = "orgId", required = false) Long orgId);

    /**
     * It returns the user's companies up the org tree as a flat list, filtered by modules when
     * given.
     */
    @ApiOperation(value = "获取用户组织的全部上级公司", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/users/{userId}/all-parent-companies", produces = {"application/json"}, method = RequestMethod.GET)
    UserCenterResponse<List<MultiScaleUserCompanyData>> getUserOrgAllParentCompanies(@PathVariable("tenantId") Long tenantId, @PathVariable("userId") Long userId, @RequestParam(value = "modules", required = false) String modules);

    /**
     * The user id travels in the UserAuthByUserIdRequest body, not in the path, which is why this
     * is a POST on users/auth.
     */
    @ApiOperation(value = "获取用户权限", tags = {"UserCenter"})
    @RequestMapping(value = "/{tenantId}/users/auth", produces = {"application/json"}, method = RequestMethod.POST)
    UserCenterResponse<UserAuthData> getUserAuthByUserId(@PathVariable("tenantId") Long tenantId, @RequestBody UserAuthByUserIdRequest param);
}
