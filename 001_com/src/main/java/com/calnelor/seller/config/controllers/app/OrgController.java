/*
 * Provides read-only lookups of organisation and company data through ConfigCompanyService, either
 * by tenant key plus org key or by org id. Each handler validates its input and maps a null
 * service result to a "no organisation found" failure. Any non-null result is wrapped in an OK
 * response.
 */
package com.calnelor.seller.config.controllers.app;

import com.calnelor.phoenix.infrastructure.usercenter.model.OrgAndCompanyData;
import com.calnelor.seller.config.config.annotation.APIV1Config;
import com.calnelor.seller.config.services.ConfigCompanyService;
import com.calnelor.xplatframework.model.Response;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

@APIV1Config
public class OrgController {


    @Autowired
    private ConfigCompanyService configCompanyService;

    @GetMapping("/org/getOrgByOrgKeyAndTenantKey")
    public Response<OrgAndCompanyData> getOrgByOrgKeyAndTenantKey(String tenantKey,
                                                                  String orgKey,
                                                                  Boolean isTenantCode,
                                                                  Boolean isOrgCode) {
        // Blank checks reject null, empty and whitespace-only keys, and tenantKey is checked
        // before orgKey, so when both are blank only the tenantKey message is returned.
        if (StringUtils.isBlank(tenantKey)) {
            return Response.failed("tenantKey不能为空");
        }
        if (StringUtils.isBlank(orgKey)) {
            return Response.failed("orgKey不能为空");
        }
        // Missing flags default to false, so the service receives non-null booleans.
        if (isTenantCode == null) {
            isTenantCode = false;
        }
        if (isOrgCode == null) {
            isOrgCode = false;
        }
        // The flags are passed after the defaults above are applied, so a request that omits them
        // gets the same lookup as one sending false.
        final OrgAndCompanyData result = configCompanyService.getOrgByOrgKeyAndTenantKey(tenantKey, orgKey, isTenantCode, isOrgCode);
        if (result == null) {
            return Response.failed("没有找到组织信息");
        }

        return Response.ok("查询成功", result);
    }

    @GetMapping("/org/getByOrgId/{orgId}")
    public Response<OrgAndCompanyData> getOrgByOrgCode(@PathVariable("orgId") Long orgId) {
        if (orgId == null) {
            return Response.failed("orgId不能为空");
        }

        final OrgAndCompanyData result = configCompanyService.getOrgByOrgId(orgId);
        if (result == null) {
            return Response.failed("没有找到组织信息");
        }

        return Response.ok("查询成功", result);
    }

}
