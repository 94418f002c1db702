/*
 * Declares the invoice-side cooperation operations. These are: sending cooperation requests for
 * invoice IDs with message properties; saving prepared invoice and item changes in one call;
 * consuming invoice messages given either as a string with properties or as a Spring Message with
 * a byte payload, each tagged with an InvoiceOriginEnum; distributing invoices from a message; and
 * recording the link between a business bill and an invoice.
 */
package com.calnelor.seller.invoice.service.cooperation;

import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.listener.model.RelationBillInvoiceInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;

import java.util.List;
import java.util.Map;

import org.springframework.messaging.Message;
import org.springframework.stereotype.Service;

@Service
public interface CooperationInvoiceService {

    /**
     * Takes only IDs and properties. Unlike CooperationService, this signature has no send-type
     * list and no seller group ID.
     */
    void sendCooperationRequest(List<Long> invoiceIdList, Map<String, String> props);

    /**
     * 处理发票数据
     */
    void handleInvoice(List<InvSellerInvoiceEntity> updateInvoiceList,
                              List<InvSellerInvoiceItemEntity> insertList,
                              List<InvSellerInvoiceItemEntity> updateList,
                              boolean summarized, Long sellerGroupId);

    /**
     * 处理主票对发票消息
     */
    boolean handleInvoiceMessage(String msg, InvoiceOriginEnum originEnum, Map props);

    /**
     * 处理主票对发票消息
     */
    boolean handleRabbitMqInvoiceMessage(Message<byte[]> msg, InvoiceOriginEnum originEnum);

    /**
     * Unlike the two message handlers above, it returns nothing, so callers get no outcome flag.
     */
    void distributeAntInvoices(Message<byte[]> msg, InvoiceOriginEnum originEnum);

    /**
     * 处理发票与业务单的关联数据.
     */
    boolean handleBillInvoiceRelationMessage(RelationBillInvoiceInfo relationBillInvoiceInfo, Long invoiceId, Integer successOnly, Long sellerGroupId);
}
