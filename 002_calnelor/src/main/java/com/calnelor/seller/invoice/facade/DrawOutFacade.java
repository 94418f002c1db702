/*
 * Declares a single draw-out operation over invoice summaries with a Boolean result.
 */
package com.calnelor.seller.invoice.facade;

import com.calnelor.seller.invoice.models.entity.InvoiceSummary;

import java.util.List;

public interface DrawOutFacade {

  Boolean processDrawOut(List<InvoiceSummary> invoiceSummaryList);

}
