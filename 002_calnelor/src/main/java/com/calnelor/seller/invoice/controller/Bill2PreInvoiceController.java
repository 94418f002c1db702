/*
 * A single GET endpoint logs a transaction id and returns, through Bill2PreInvoiceService, how the
 * bill with that id is split into pre-invoices.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.api.Bill2PreInvoiceApi;
import com.calnelor.seller.invoice.client.model.SplitBillResponse;
import com.calnelor.seller.invoice.service.bill.Bill2PreInvoiceService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ms/api/v1/invoice/billToPreInvoice")
@Validated
public class Bill2PreInvoiceController implements Bill2PreInvoiceApi {

    private static final Logger logger = LoggerFactory.getLogger(Bill2PreInvoiceController.class);

    @Autowired
    private Bill2PreInvoiceService bill2PreInvoiceService;

    @RequestMapping(method = {RequestMethod.GET}, path = "/getSplitBill", produces = {"application/json"})
    public SplitBillResponse getSplitBill(@RequestParam Long txId) {
        logger.info("Bill2PreInvoiceController.getSplitBill param = {}",txId);
        return bill2PreInvoiceService.querySplitBill(txId);
    }
}
