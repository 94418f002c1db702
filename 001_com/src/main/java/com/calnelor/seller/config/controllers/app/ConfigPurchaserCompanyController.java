/*
 * Provides one POST endpoint that looks up purchaser companies by a fuzzy match on company name.
 * The request is forwarded to ConfigCompanyService and its response is returned unchanged.
 */
package com.calnelor.seller.config.controllers.app;

import com.calnelor.seller.config.client.model.ConfigCompanyQueryResponse;
import com.calnelor.seller.config.config.annotation.APIV1ConfigCompany;
import com.calnelor.seller.config.models.PurchaserCompanyQueryRequest;
import com.calnelor.seller.config.models.PurchaserCompanyResponse;
import com.calnelor.seller.config.services.ConfigCompanyService;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Unlike the other controllers in this package, this one does not extend BaseAppController, so it
 * has no inherited logger and writes no log lines.
 */
@APIV1ConfigCompany
public class ConfigPurchaserCompanyController {

    @Autowired
    ConfigCompanyService configCompanyService;

    @ApiOperation(value = "根据购方公司名称模糊查询公司", notes = "", response = ConfigCompanyQueryResponse.class, authorizations = {@Authorization(value = "x-access-token")}, tags = {"configCompany",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "查询结果", response = ConfigCompanyQueryResponse.class)})
    @RequestMapping(value = "/query/purchaser-company", produces = {"application/json"}, method = RequestMethod.POST)
    public PurchaserCompanyResponse queryPurchaserCompany(@RequestBody PurchaserCompanyQueryRequest request) {
        // The matching on the company name and the shape of the PurchaserCompanyResponse are both
        // decided by ConfigCompanyService.
        return configCompanyService.queryPurchaserCompany(request);
    }

}
