/*
 * Groups one invoice detail line's product, amount, discount and tax objects with its discount
 * type, pid and price method.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout.v2;

import lombok.Data;

@Data
public class InvoiceDetailDto {

    private ProductionDto production;

    private InvoiceDetailAmountDto detailAmount;
    private DiscountAmountDto discountAmount;

    private TaxDto tax;

    /**
     * 清单折扣类型
     */
    private String discountType;

    private String pid;

    /**
     * 是否含税
     */
    private String priceMethod;

}
