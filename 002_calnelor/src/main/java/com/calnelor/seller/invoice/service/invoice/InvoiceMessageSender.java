/*
 * Declares sending invoice messages for a CooperationInfo. The call is driven by a map from
 * invoice-id strings to message-id strings, an InvoiceOriginEnum, the InvoiceSendType kinds to
 * emit and the related invoice items.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.collaborative.enums.InvoiceSendType;
import com.calnelor.seller.invoice.client.model.DispatchMessageModel;
import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.models.CooperationInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;

import java.util.List;
import java.util.Map;

public interface InvoiceMessageSender {

    void sendInvoiceMessage(CooperationInfo cooperationInfo, Map<String, String> invoiceIdAndMessageId, InvoiceOriginEnum invoiceOrigin, List<InvoiceSendType> orderAndItemMessage, List<InvSellerInvoiceItemEntity> invoiceItems);

    /**
     * This overload differs from the first only by the trailing DispatchMessageModel argument.
     */
    void sendInvoiceMessage(CooperationInfo cooperationInfo, Map<String, String> invoiceIdAndMessageId, InvoiceOriginEnum invoiceOrigin, List<InvoiceSendType> orderAndItemMessage, List<InvSellerInvoiceItemEntity> invoiceItems, DispatchMessageModel dispatchModel);
}
