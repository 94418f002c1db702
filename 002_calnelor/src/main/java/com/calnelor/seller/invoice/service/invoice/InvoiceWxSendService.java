/*
 * Declares a void failure notice for a pre-invoice, given its make-out domain, an error message,
 * an author and the organisation code and name. It also declares a lookup of collected error
 * messages by a batch number string.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.invoice.client.model.ant.MsGetErrorCollectionResponse;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;

public interface InvoiceWxSendService {
    void sendWxInvoiceFailNotice(InvSellerPreInvoiceEntity sellerPreInvoice,
                                 MakeOutPreInvoiceDomain makeOutPreInvoiceDomain,String errorMessage,
                                 String author,Long orgCode,String orgName
 );
    MsGetErrorCollectionResponse queryErrorMsg(String batchNo);
}
