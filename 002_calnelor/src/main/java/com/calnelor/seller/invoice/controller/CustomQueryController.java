/*
 * Two query endpoints that each take a QueryPreModel, delegate to CustomService and return its
 * Response holding an ArrayList of Long ids. One serves pre-invoices whose issuing is complete;
 * the other serves documents fully voided, fully red-reversed or with no issued amount.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.annotation.MsPhoenixInvoiceApi;
import com.calnelor.seller.invoice.client.api.CustomInvoiceApi;
import com.calnelor.seller.invoice.client.model.QueryPreModel;
import com.calnelor.seller.invoice.service.split.CustomService;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiParam;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@MsPhoenixInvoiceApi
public class CustomQueryController implements CustomInvoiceApi {
    @Autowired
    CustomService customService;

    @Override
    public Response<ArrayList<Long>> customQueryPreInvoice(@ApiParam(value = "查询开具完成的预制发票", required = true) @RequestBody QueryPreModel queryPreModel) {
        return customService.customQueryPreInvoice(queryPreModel);
    }

    @Override
    public Response<ArrayList<Long>> customQueryInvoice(@ApiParam(value = "查询全作废,全红冲.无已开金额 单据", required = true) @RequestBody QueryPreModel queryPreModel) {
        // Same input model as customQueryPreInvoice, but it calls a different service method, so
        // the two differ only in what CustomService selects.
        return customService.customQueryInvoice(queryPreModel);
    }
}
