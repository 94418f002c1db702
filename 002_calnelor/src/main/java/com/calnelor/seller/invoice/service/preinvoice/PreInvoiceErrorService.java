/*
 * Declares a lookup of the error collection for one pre-invoice id, given a login string.
 */
package com.calnelor.seller.invoice.service.preinvoice;

import com.calnelor.seller.invoice.client.model.ant.MsGetErrorCollectionResponse;

public interface PreInvoiceErrorService {
    MsGetErrorCollectionResponse queryPreInvoiceError(Long preinvoiceId, String login);
}
