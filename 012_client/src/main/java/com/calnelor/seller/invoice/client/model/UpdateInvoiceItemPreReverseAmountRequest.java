/*
 * Carries a request that raises or lowers the pre-reverse amounts on invoice items, grouped by
 * invoice, where each invoice entry holds its item lines with quantity and the three amounts.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class UpdateInvoiceItemPreReverseAmountRequest implements Serializable {

    /**
     * A single operation type applies to every invoice and item in the request, and it may be null
     * because it is a boxed Integer.
     */
    @ApiModelProperty("操作类型 1-增加 2-减少")
    private Integer operationType;

    private List<InvoiceAmountInfo> invoiceList;

    @NoArgsConstructor
    @AllArgsConstructor
    @Data
    public static class InvoiceAmountInfo implements Serializable {

        /**
         * Only the ids here are written to JSON as strings; quantity and amounts stay JSON
         * numbers.
         */
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        private Long invoiceId;

        private List<ItemAmountInfo> itemList;
    }


    @NoArgsConstructor
    @AllArgsConstructor
    @Data
    public static class ItemAmountInfo implements Serializable {

        private Integer rowNum;

        @JsonFormat(shape = JsonFormat.Shape.STRING)
        private Long itemId;

        private BigDecimal quantity;

        private BigDecimal amountWithoutTax;

        private BigDecimal taxAmount;

        private BigDecimal amountWithTax;

    }
}
