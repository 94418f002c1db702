/*
 * Returns pre-invoices with their items for a list of sales bill ids, delegating the whole lookup
 * to SellerPreInvoiceService.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.annotation.MsPhoenixInvoiceApi;
import com.calnelor.seller.invoice.client.api.BillPreInvoiceOperationApi;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceWithItemsResponse;
import com.calnelor.seller.invoice.service.invoice.impl.SellerPreInvoiceService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@MsPhoenixInvoiceApi
public class MsBillPreInvoiceOperationController extends BaseController implements BillPreInvoiceOperationApi {

    @Autowired
    private SellerPreInvoiceService sellerPreInvoiceService;

    @Override
    public SellerPreInvoiceWithItemsResponse queryPreInvoiceWithItems(@RequestBody List<Long> salesBillId) {
        return sellerPreInvoiceService.queryPreInvoiceWithItems(salesBillId);
    }
}
