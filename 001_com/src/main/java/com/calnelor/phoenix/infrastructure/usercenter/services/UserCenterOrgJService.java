/*
 * Contract for organization queries against the user center. Each result is wrapped in a
 * UserCenterResponse, and every method takes an org id and the current user id.
 */
package com.calnelor.phoenix.infrastructure.usercenter.services;

import com.calnelor.phoenix.infrastructure.usercenter.model.MultiScaleUserCompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.MultiScaleUserOrgData;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgDataForDataCompletion;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;

import java.util.List;

public interface UserCenterOrgJService {

    UserCenterResponse<MultiScaleUserOrgData> getUserMultiScaleOrgIdMap(
            Long orgId, Long currentUserId);

    UserCenterResponse<List<MultiScaleUserCompanyData>> getUserMultiScaleCompanyList(
            Long orgId, Long currentUserId);

    /**
     * Adds a company code and a company id to the lookup. OrgDataForDataCompletion is the type
     * that ClearAndInitDataServiceImpl caches per tenant under company-id, org-code and org-id
     * keys.
     */
    UserCenterResponse<OrgDataForDataCompletion> getOrgDataForDataCompletion(
            Long orgId, Long currentUserId, String companyCode, Long companyId);

    UserCenterResponse<List<MultiScaleUserCompanyData>> getUserOrgAllParentCompanies(
            Long orgId, Long currentUserId);

    UserCenterResponse<List<MultiScaleUserCompanyData>> getUserDirectParentCompanies(
            Long orgId, Long currentUserId);

}
