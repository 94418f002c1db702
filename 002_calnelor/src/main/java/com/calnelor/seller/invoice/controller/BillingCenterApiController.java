/*
 * Forwards one seller invoice record, received as the request body, to the billing center through
 * BillingCenterService.
 */
package com.calnelor.seller.invoice.controller;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.client.annotation.MsPhoenixInvoiceApi;
import com.calnelor.seller.invoice.client.api.BillingCenterApi;
import com.calnelor.seller.invoice.client.model.update.BillingSellerInvoiceInfo;
import com.calnelor.seller.invoice.service.bill.BillingCenterService;
import com.calnelor.xplatframework.model.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@MsPhoenixInvoiceApi
public class BillingCenterApiController implements BillingCenterApi {

    private static final Logger log = LoggerFactory.getLogger(BillingCenterApiController.class);
    @Autowired
    private BillingCenterService billingCenterService;

    @Override
    public Response sendBillingCenter(@RequestBody BillingSellerInvoiceInfo sellerInvoiceInfo) {
        // The service takes a list, so the single body is wrapped in a one-element ArrayList, and
        // the service's Response is returned as is.
        return billingCenterService.sendBillingCenter(Lists.newArrayList(sellerInvoiceInfo));
    }
}
