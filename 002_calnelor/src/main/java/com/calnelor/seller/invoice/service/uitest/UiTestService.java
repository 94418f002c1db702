/*
 * Contract for UI-test checks on invoices, pre-invoices and red numbers, each answered with a
 * framework Response and keyed by sales bill numbers, sales bill ids or pre-invoice ids.
 */
package com.calnelor.seller.invoice.service.uitest;

import com.calnelor.seller.invoice.client.model.PreInvoiceRedNoRequest;
import com.calnelor.xplatframework.model.Response;

import java.util.List;

public interface UiTestService {
    Response queryInvoice(List<String> salesNoList);

    Response abandonOrHCCount(long salesbillId, int hcOrAbandon);

    Response queryPreInvoice(List<Long> billIdList);

    Response preInvoiceBuildRedNo(PreInvoiceRedNoRequest request);
}
