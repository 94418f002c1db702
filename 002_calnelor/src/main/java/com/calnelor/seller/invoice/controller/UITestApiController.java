/*
 * Test-support endpoints under /ms/api/v1/invoice that pass each request's bill numbers, bill ids
 * or red-number request straight to UiTestService and return its Response as is; no checks or
 * changes are made here.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.api.UITestApi;
import com.calnelor.seller.invoice.client.model.PreInvoiceRedNoRequest;
import com.calnelor.seller.invoice.service.uitest.UiTestService;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/ms/api/v1/invoice")
public class UITestApiController implements UITestApi {

    @Autowired
    private UiTestService uiTestService;


    @Override
    public Response queryInvoice(@ApiParam(value = "明细请求参数")
    @RequestBody List<String> salesBillNoList){
        // Sales bill numbers go to the service unchanged, and any lookup result comes back in its
        // Response.
        return uiTestService.queryInvoice(salesBillNoList);
    }

    @Override
    public Response abandonOrHCCount(@RequestParam(value = "salesbillId",required = false) long salesbillId,
                                     @RequestParam(value = "hcOrAbandon",required = false) int hcOrAbandon) {
        // Both query values are passed through; the meaning of the hcOrAbandon code is decided in
        // the service.
        return uiTestService.abandonOrHCCount(salesbillId,hcOrAbandon);
    }

    @Override
    public Response queryPreInvoice(@ApiParam(value = "明细请求参数")
    @RequestBody List<Long> billIdList){
        // Bill ids are passed unchanged to the service's pre-invoice lookup.
        return uiTestService.queryPreInvoice(billIdList);
    }

    @Override
    public Response preInvoiceGenerateRedNo(@RequestBody PreInvoiceRedNoRequest request) {
        // Handled by the service's preInvoiceBuildRedNo.
        return uiTestService.preInvoiceBuildRedNo(request);
    }
}
