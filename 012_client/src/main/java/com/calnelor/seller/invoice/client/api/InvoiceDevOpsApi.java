/*
 * Declares the operations-facing HTTP contract for seller invoices as a Spring MVC interface with
 * Swagger metadata, so an implementing controller and any client built from it share the same
 * paths. Every endpoint is a POST that binds its request from the JSON body and answers with the
 * shared Response wrapper.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.DevOpsSellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceSyncRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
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
 * InvoiceDevOpsApi
 */

@Api(value = "invoiceDevOps", description = "the invoiceDevOps API")
public interface InvoiceDevOpsApi {

    /**
     * Only this operation lists the two token authorizations and a documented 200 reply in its
     * Swagger metadata; the other endpoints declare neither.
     */
    @ApiOperation(value = "运维模块推送发票", notes = "", response = Response.class, authorizations = {
        @Authorization(value = "X-Access-Token"),
        @Authorization(value = "X-Operation-Token")}, tags={ "InvoiceDevOps", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/pushInvoice",
        produces = { "application/json" },
        method = RequestMethod.POST)
    Response pushInvoice(@ApiParam(value = "" ,required=true )  @RequestBody DevOpsSellerInvoiceQueryByConditionRequest body);

    /**
     * Takes the general condition request rather than the operations-specific one that pushInvoice
     * accepts.
     */
    @ApiOperation(value = "运维模块查询发票", response = Response.class, tags={ "InvoiceDevOps", })
    @RequestMapping(value = "/getInvoiceInfo",
        produces = { "application/json" },
        method = RequestMethod.POST)
    Response getInvoiceInfo(@RequestBody SellerInvoiceQueryByConditionRequest body);

    /**
     * Accepts the same condition request shape as getInvoiceInfo, so both endpoints are called
     * with one filter type.
     */
    @ApiOperation(value = "运维模块生成电子发票PDF", response = Response.class, tags={ "InvoiceDevOps", })
    @RequestMapping(value = "/generateEInvoicePDF",
        produces = { "application/json" },
        method = RequestMethod.POST)
    Response generateEInvoicePDF(@RequestBody SellerInvoiceQueryByConditionRequest body);

    @ApiOperation(value = "运维模块同步预制发票", response = Response.class, tags={ "InvoiceDevOps", })
    @RequestMapping(value = "/syncPreInvoice",
        produces = { "application/json" },
        method = RequestMethod.POST)
    Response syncPreInvoice(@RequestBody PreInvoiceSyncRequest body);

}
