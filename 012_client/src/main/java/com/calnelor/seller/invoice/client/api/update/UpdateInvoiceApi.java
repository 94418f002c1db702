/*
 * Defines three POST endpoints for seller invoices, each taking a JSON body and answering with the
 * shared Response wrapper. One applies a batch update from an InvoiceUpdateRequest. One updates
 * invoices together with pre-made invoices from a BatchUpdateRequest. One inserts a batch of
 * invoices from an InvoiceAddRequest. The Swagger annotations declare X-Access-Token and
 * X-Operation-Token authorizations for each but only document them; the routes come from the
 * Spring mappings.
 */
package com.calnelor.seller.invoice.client.api.update;

import com.calnelor.seller.invoice.client.model.update.BatchUpdateRequest;
import com.calnelor.seller.invoice.client.model.update.InvoiceAddRequest;
import com.calnelor.seller.invoice.client.model.update.InvoiceUpdateRequest;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "updateInvoice", description = "the sellerInvoice API")
public interface UpdateInvoiceApi {

    /**
     * The path uses a hyphen, batch-update, which makes it a different route from the batch/update
     * path of updateInvoiceBatch below, so the two must not be merged or renamed to match.
     */
    @ApiOperation(value = "更新发票信息", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "updateInvoice", })
    @ApiResponses(value = {@ApiResponse(code = 200,
            message = "结果", response = Response.class)
    })
    @RequestMapping(value = "/invoice/action/batch-update",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response updateInvoiceList(@RequestBody InvoiceUpdateRequest invoiceUpdateRequest);

    /**
     * Covers updates that touch both invoices and pre-made invoices in one call, so it takes the
     * broader BatchUpdateRequest rather than InvoiceUpdateRequest.
     */
    @ApiOperation(value = "更新和与预制发票发票信息", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "updateInvoice", })
    @ApiResponses(value = {@ApiResponse(code = 200,
            message = "结果", response = Response.class)
    })
    @RequestMapping(value = "/invoice/action/batch/update",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response updateInvoiceBatch(@RequestBody BatchUpdateRequest batchUpdateRequest);

    /**
     * Tagged saveInvoice rather than updateInvoice, so Swagger lists it under its own group even
     * though it lives in this interface.
     */
    @ApiOperation(value = "新增发票信息", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "saveInvoice", })
    @ApiResponses(value = {@ApiResponse(code = 200,
            message = "结果", response = Response.class)
    })
    @RequestMapping(value = "/invoice/action/batch-insert",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response saveInvoiceList(@RequestBody InvoiceAddRequest invoiceAddRequest);

}
