/*
 * Declares three POST endpoints for updating pre-made invoices and their extra fields, each
 * reading a JSON body and returning the shared Response wrapper. The first changes the title
 * header of pre-made invoices found by header data and business document id. The second updates
 * pre-made invoices and invoices when business documents and their details are filled in
 * afterwards. The third exposes that supplementary entry to outside callers through an
 * InvoiceUpdateExtRequest. Each one declares X-Access-Token and X-Operation-Token authorizations
 * in Swagger.
 */
package com.calnelor.seller.invoice.client.api.update;

import com.calnelor.seller.invoice.client.model.InvoiceUpdateExtRequest;
import com.calnelor.seller.invoice.client.model.update.UpdatePreInvoice;
import com.calnelor.seller.invoice.client.model.update.UpdatePreInvoiceAndInvoiceExtFieldsRequest;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "updatePreInvoice", description = "the sellerPreInvoice API")
public interface UpdatePreInvoiceApi {

    /**
     * The route updatePreInvoiceByTtitleNew is matched exactly as written, so any change to its
     * spelling breaks existing callers.
     */
    @ApiOperation(value = "根据票面抬头信息和业务单id更新预制发票票面抬头", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"updatePreInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200,
            message = "结果", response = Response.class)})
    @RequestMapping(value = "/updatePreInvoiceByTtitleNew", produces = {
            "application/json"}, method = RequestMethod.POST)
    Response updatePreInvoice(@RequestBody UpdatePreInvoice invoiceUpdateRequest);

    /**
     * Used when business documents and their detail lines are supplemented, so one request updates
     * both pre-made invoices and invoices.
     */
    @ApiOperation(value = "业务单和明细补录时更新预制发票和发票", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"updatePreInvoiceAndInvoiceExtFields",})
    @ApiResponses(value = {@ApiResponse(code = 200,
            message = "结果", response = Response.class)})
    @RequestMapping(value = "/updatePreInvoiceAndInvoiceExtFields", produces = {
            "application/json"}, method = RequestMethod.POST)
    Response updatePreInvoiceAndInvoiceExtFields(@RequestBody UpdatePreInvoiceAndInvoiceExtFieldsRequest updatePreInvoiceAndInvoiceExtFieldsRequest);

    /**
     * Outward-facing supplementary entry; it takes InvoiceUpdateExtRequest from the general model
     * package rather than from the update package used by the other two methods.
     */
    @ApiOperation(value = "对外补录接口", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "openApiUpdateInvoiceExtFields", })
    @ApiResponses(value = {@ApiResponse(code = 200, message = "结果", response = Response.class)})
    @RequestMapping(value = "/openApiUpdateInvoiceExtFields", produces = { "application/json" }, method = RequestMethod.POST)
    Response openApiUpdateInvoiceExtFields(@RequestBody InvoiceUpdateExtRequest invoiceUpdateExtRequest);


}
