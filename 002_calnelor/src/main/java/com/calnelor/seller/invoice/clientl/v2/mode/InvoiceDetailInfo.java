package com.calnelor.seller.invoice.clientl.v2.mode;

import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.DiscountAmountDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.ProductionDto;
import lombok.Data;

/**
 * 开票结果中的发票明细
 */
@Data
public class InvoiceDetailInfo {

    private String pid;

    private ProductionDto production;

    private InvoiceDetailAmountInfo detailAmount;

    private DiscountAmountDto discountAmount;

    private TaxInfo tax;
}
