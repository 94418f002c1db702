/*
 * Exposes /test/aaa for any HTTP method, since no method is set on the mapping. The endpoint
 * builds a fixed seller-invoice job request from embedded JSON, sends it through the invoice Feign
 * client and returns the remote result unchanged. main runs only the parse step locally.
 */
package com.calnelor.seller.config.client;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.config.infrastructure.client.InvoiceApiClient;
import com.calnelor.seller.invoice.client.model.JobSellerInvoiceModel;
import com.calnelor.seller.invoice.client.model.JobSellerInvoiceRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(path = "/test")
public class TestController {

    /**
     * Injected from the infrastructure.client package, not the InvoiceApiClient declared alongside
     * this class.
     */
    @Autowired
    InvoiceApiClient invoiceApiClient;

    @RequestMapping(path = "/aaa")
    public JobSellerInvoiceModel test() {
        // Fixed request body; startTime and endTime are epoch milliseconds 86400000 apart, so the
        // query spans exactly one day.
        String p = "{\"billType\":\"测试业务单类型-GK\",\"combineType\":\"\",\"customMailList\":\"user1@mail.example;user2@mail.example\",\"endTime\":1589817600483,\"invoiceType\":\"\",\"mailTemplateNo\":\"AUTO_INVOICE_MAIL\",\"pickBizBillAddress\":true,\"pickUcAddress\":true,\"purTaxNo\":\"915000007471504SSC\",\"purchaserGroupId\":731,\"sellGroupId\":732,\"sellerTaxNo\":\"915000007471504SSA\",\"startTime\":1589731200483,\"useCustomAddress\":true}\n";
        // fastjson maps the JSON keys onto JobSellerInvoiceRequest by property name.
        JobSellerInvoiceRequest request = JSON.parseObject(p, JobSellerInvoiceRequest.class);
        // No error handling here, so an exception from the client reaches the web layer.
        JobSellerInvoiceModel res = invoiceApiClient.querySellerInvoice(request);
        return res;
    }

    /**
     * Parses the same JSON and prints it re-serialized, showing which fields survive the mapping
     * without calling any service.
     */
    public static void main(String[] args) {
        String p = "{\"billType\":\"测试业务单类型-GK\",\"combineType\":\"\",\"customMailList\":\"user1@mail.example;user2@mail.example\",\"endTime\":1589817600483,\"invoiceType\":\"\",\"mailTemplateNo\":\"AUTO_INVOICE_MAIL\",\"pickBizBillAddress\":true,\"pickUcAddress\":true,\"purTaxNo\":\"915000007471504SSC\",\"purchaserGroupId\":731,\"sellGroupId\":732,\"sellerTaxNo\":\"915000007471504SSA\",\"startTime\":1589731200483,\"useCustomAddress\":true}\n";
        JobSellerInvoiceRequest request = JSON.parseObject(p, JobSellerInvoiceRequest.class);
        System.out.println(JSON.toJSONString(request));
    }
}
