/*
 * Declares one boolean handler that consumes a MakeOutResult domain object.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.invoice.models.businessdomian.MakeOutResult;

public interface ParseMakeOutInvoiceService {
    boolean processMakeOutResult(MakeOutResult makeOutResult);
}
