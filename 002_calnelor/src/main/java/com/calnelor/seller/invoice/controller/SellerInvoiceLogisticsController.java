/*
 * Exposes the invoice logistics API: its one endpoint passes the pushed logistics request straight
 * to the logistics service and returns that service's Response unchanged, adding no checks of its
 * own.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.api.InvoiceLogisticsApi;
import com.calnelor.seller.invoice.client.model.MsLogisticsDataRequest;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceLogisticsService;
import com.calnelor.xplatframework.model.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ms/api/v1/invoiceLogistics")
public class SellerInvoiceLogisticsController extends BaseController implements InvoiceLogisticsApi {

    /**
     * Spring injects this field after construction, so an instance created by hand has a null
     * service.
     */
    @Autowired
    private SellerInvoiceLogisticsService sellerInvoiceLogisticsService;

    /**
     * 推送发票物流数据
     *
     * @param request 推送发票物流数据的请求对象
     * @return 推送结果
     */
    @Override
    public Response pushInvoiceData(@RequestBody MsLogisticsDataRequest request) {
        return sellerInvoiceLogisticsService.pushInvoiceData(request);
    }


}
