/*
 * Declares two request-driven operations on pre-invoices: updating remarks from an
 * UpdatePreInvoicesRemarkRequest and handling red and invalid relations, each returning a
 * Response.
 */
package com.calnelor.seller.invoice.service.preinvoice;

import com.calnelor.seller.invoice.client.model.PreinvoiceRelationRequest;
import com.calnelor.seller.invoice.client.model.UpdatePreInvoicesRemarkRequest;
import com.calnelor.xplatframework.model.Response;

public interface PreInvoiceOperationService {
    Response updatePreviewInvoicesRemark(UpdatePreInvoicesRemarkRequest request);

    Response redAndInvalidRelations(PreinvoiceRelationRequest redInfoRequest);
}
