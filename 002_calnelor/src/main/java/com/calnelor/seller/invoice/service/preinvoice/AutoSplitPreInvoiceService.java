/*
 * Declares one no-argument entry point that reruns pre-invoice split tasks and reports the outcome
 * as a Response.
 */
package com.calnelor.seller.invoice.service.preinvoice;

import com.calnelor.xplatframework.model.Response;

public interface AutoSplitPreInvoiceService {

    Response retrySplitPreInvoiceTask();

}
