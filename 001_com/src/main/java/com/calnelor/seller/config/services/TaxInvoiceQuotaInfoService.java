/*
 * Declares lookups of stored invoice quota rows by tax number, optionally narrowed by type, plus
 * retrieval of a single-invoice limit.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.repository.model.TaxInvoiceQuotaInfoEntity;

import java.math.BigDecimal;
import java.util.List;

public interface TaxInvoiceQuotaInfoService {

    TaxInvoiceQuotaInfoEntity getEntityByTaxNoAndType(String taxNo, String type);

    List<TaxInvoiceQuotaInfoEntity> getEntityByTaxNo(String taxNo);

    /**
     * 根据纳税人识别号获取单张票面限额
     */
    BigDecimal getAndFillTaxRateLimitByTaxNo(String sellerTaxNo, String type);
}
