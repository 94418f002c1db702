/*
 * Declares the abandon flow's entry points. One submits an abandon request for a user and returns
 * an asynchronous response. Another handles the later invalidation result notification. The third
 * sends a failure reason built from a remark, one invoice entity and a red-flag string.
 */
package com.calnelor.seller.invoice.service.invoice.abandon;

import com.calnelor.seller.invoice.client.model.AbandonSellerInvoiceRequest;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.QueryInvalidResultResponse;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;

public interface AbandonInvoiceService {
    /* 作废发票 */
    BaseAsyncResponse abandonInvoice(AbandonSellerInvoiceRequest request, final UserInfo userInfo,boolean is);

    /* 处理发票作废结果通知 */
    Boolean processAbandonResponse(QueryInvalidResultResponse result);

    void sendFailReason(String remark, InvSellerInvoiceEntity invoiceList, String redFlag);
}
