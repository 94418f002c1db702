/*
 * Declares the pre-invoice cooperation contract. Four sendCooperationRequest overloads add, in
 * turn, message properties, a send-type list and a seller group ID. In CooperationServiceImpl each
 * shorter overload fills in defaults and delegates to the four-argument form. The contract also
 * covers saving batches of pre-invoice headers and items and linking an Ant-side pre-invoice to
 * its business bill.
 */
package com.calnelor.seller.invoice.service.cooperation;

import com.calnelor.collaborative.enums.InvoiceSendType;
import com.calnelor.seller.invoice.listener.model.AntPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExt;

import java.util.List;
import java.util.Map;

public interface CooperationService {

    /**
     * Shortest form. The implementation supplies a single property, the INVOICE_MAKE_OUT event
     * type.
     */
    void sendCooperationRequest(List<Long> invoiceIdList);

    void sendCooperationRequest(List<Long> invoiceIdList, Map<String, String> props);

    void sendCooperationRequest(List<Long> invoiceIdList, Map<String, String> props, List<InvoiceSendType> sendTypeList);

    /**
     * 处理预制发票数据
     */
    void handlePreInvoice(List<InvSellerPreInvoiceEntity> insertPreInvoiceList,
                          List<InvSellerPreInvoiceEntity> updatePreInvoiceList,
                          List<InvSellerPreInvoiceItemExt> insertInvoiceItemList,
                          List<InvSellerPreInvoiceItemExt> updateInvoiceItemList);

    /**
     * 维护关联关系.
     *
     * @param antPreInvoiceEntity Ant侧预制发票
     * @param preInvoiceEntity    预制发票
     */
    void handleRelation(AntPreInvoiceEntity antPreInvoiceEntity, InvSellerPreInvoiceEntity preInvoiceEntity);

    /**
     * Full form that every other overload ends in. sellerGroupId limits which invoices are loaded
     * for the given IDs.
     */
    void sendCooperationRequest(List<Long> invoiceIdList, Map<String, String> props, List<InvoiceSendType> sendTypeList, Long sellerGroupId);
}
