/*
 * Declares how cooperation data is filled in: red and blue header fields go into a caller-supplied
 * string map, and invoice or relation details go onto the objects passed in. Each method returns
 * void, so its results travel only through its arguments.
 */
package com.calnelor.seller.invoice.service.common;

import com.calnelor.seller.invoice.models.CooperationInfo;
import com.calnelor.seller.invoice.models.InvoiceInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;

import java.util.List;
import java.util.Map;

public interface CooperationControlService {

    /**
     * 根据发票类型，赋值协同头信息中和红字发票相关的字段
     *
     * @param header
     * @param originPreInvoiceNo
     * @param invoiceType
     * @param sellerId
     */
    void fillCooperationRedHeader(Map<String, String> header, String originPreInvoiceNo,
        String invoiceType, Long sellerId);

    /**
     * Unlike the red variant, this takes no seller id or origin pre-invoice number.
     */
    void fillCooperationBlueHeader(Map<String, String> header, Integer faInvoiceFlag, Integer planOrderFlagNumber,
        String note);

    void fillPurchaserCooperationInvoiceMain(InvoiceInfo invoiceInfo, Long sellerId);

    void completeCooperationInvoiceAntRelation(CooperationInfo cooperationInfo,
        List<InvSellerInvoiceItemEntity> items, Map<String, String> antMap);

    void fillErpCooperationInvoiceMain(CooperationInfo cooperationInfo);
}
