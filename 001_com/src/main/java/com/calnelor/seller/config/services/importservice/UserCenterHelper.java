/*
 * Thin Spring service that passes tenant and company lookups straight to the user-center
 * controller and returns its wrapped response unchanged.
 */
package com.calnelor.seller.config.services.importservice;

import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.TenantData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserCenterHelper {

	private final UserCenterController userCenterController;
	@Autowired
	public UserCenterHelper(UserCenterController userCenterController) {
		this.userCenterController = userCenterController;
	}

	public UserCenterResponse<TenantData>getTenantInfo(Long tenantId) {
		return userCenterController.getTenantByTenantId(tenantId);
	}

	/**
	 * Looks a company up by seller group and tax number; both arguments are handed on as given,
	 * with no checks here.
	 */
	public UserCenterResponse<CompanyData> getCompanyByTaxNo(Long sellerGroupId, String sellerTaxNo) {
		return userCenterController.getCompanyByTaxNo(sellerGroupId,sellerTaxNo);
	}

}
