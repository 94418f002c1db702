/*
 * Declares one POST route, /getPreInvoiceInfo, for querying pre-invoices by condition. The
 * interface sets no path prefix of its own, so the full path depends on where an implementer
 * mounts it.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.SellerPreInvoiceQueryByConditionRequest;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Dev-ops look-up of pre-invoices (under the devOps path, beside InvoiceDevOpsApi).
 */
@Api(value = "preInvoiceDevOps", description = "the preInvoiceDevOps API")
public interface PreInvoiceDevOpsApi {

    /**
     * A required SellerPreInvoiceQueryByConditionRequest arrives as the JSON body, and the matches
     * come back inside the generic Response, so the docs show no typed schema for the data. The
     * tag files this route under InvoiceDevOps, not under a pre-invoice tag.
     */
    @ApiOperation(value = "运维模块查询预制发票", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")}, tags = {"InvoiceDevOps",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/getPreInvoiceInfo",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response getPreInvoiceInfo(@ApiParam(value = "", required = true) @RequestBody SellerPreInvoiceQueryByConditionRequest request);
}
