package com.calnelor.seller.invoice.service;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;

import java.util.List;

/**
 * Contract to compute signatures for the given pre-invoice entities and update their signature
 * fields.
 */
public interface PreInvoiceSignatureService {
    /**
     * 根据预开发票生成计算签名后修改签名字段
     * @param preInvoices
     */
    void updatePreInvoiceSignature(List<InvSellerPreInvoiceEntity> preInvoices);
}
