/*
 * Carries a smart-match query made of an optional price-calculation mode and a list of unmatched
 * invoices, each with the invoice-line figures to match. Lombok generates accessors,
 * equals/hashCode, toString and both constructors for the outer class and both nested classes. All
 * three classes implement Serializable, so the nested DTOs can be serialized along with the
 * request.
 */
package com.calnelor.seller.invoice.client.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class QuerySmartMatchInvoiceRequest implements Serializable {


    /**
     * 单价计算方法
     * 可为空
     * 00:按明细计算 01:按销货单计算
     */
    private String priceMethod;

    /**
     * Each entry is one invoice, and its item list ties that invoice's lines to goods details.
     */
    private List<InvoiceMatchDto> invoiceMatchList;

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class InvoiceMatchDto implements Serializable {
        /**
         * 未匹配的发票id
         */
        private Long invoiceId;

        /**
         * 发票明细关联的商品明细信息
         */
        private List<ItemMatchDto> itemMatchList;
    }

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class ItemMatchDto implements Serializable {
        /**
         * 发票明细id
         */
        private Long itemId;
        /**
         * 金额
         */
        private BigDecimal amount;
        /**
         * 不含税金额
         */
        private BigDecimal amountWithoutTax;
        /**
         * 含税金额
         */
        private BigDecimal amountWithTax;
        /**
         * 发票数量
         */
        private BigDecimal quantity;

    }


}
