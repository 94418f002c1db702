/*
 * Declares a single JSON POST endpoint, /billing-center/send, that accepts seller invoice details
 * for the billing center and returns the framework Response.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.update.BillingSellerInvoiceInfo;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface BillingCenterApi {

    /**
     * The operation reuses the AutoInvoice tag, so Swagger lists it with the automatic-issuing
     * endpoints rather than under a tag of its own. Its body type comes from the update model
     * package.
     */
    @ApiOperation(value = "发送计费中心", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags = {"AutoInvoice",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "自动开具接口返回", response = Response.class)})
    @RequestMapping(value = "/billing-center/send",
            produces = "application/json",
            method = RequestMethod.POST)
    Response sendBillingCenter(@ApiParam(value = "发票信息", required = true) @RequestBody BillingSellerInvoiceInfo body);
}
