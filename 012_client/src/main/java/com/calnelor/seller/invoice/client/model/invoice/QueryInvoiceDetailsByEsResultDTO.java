/*
 * Carries one page of invoice detail rows together with its paging figures; Lombok's @Data
 * generates accessors, equals, hashCode and toString for the outer class and both nested classes.
 */
package com.calnelor.seller.invoice.client.model.invoice;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
public class QueryInvoiceDetailsByEsResultDTO {
    private List<InvoiceDetailDTO> details;

    private PaginationDTO pagination;

    @Data
    public static class PaginationDTO {
        private Integer pageNo;

        private Integer pageSize;

        private Integer pageCount;

        private Long total;
    }

    @Data
    public static class InvoiceDetailDTO {

        private Long id;

        /**
         * fastjson leaves invoiceId out when serializing a row, though deserialization can still
         * fill it.
         */
        @JSONField(serialize = false)
        private Long invoiceId;

        private String sellerTaxNo;

        private String sellerName;

        private String invoiceType;

        private String allElectricInvoiceNo;

        private String invoiceCode;

        private String invoiceNo;

        private String paperDrawDate;

        private String goodsTaxNo;

        private String cargoName;

        /**
         * BigDecimal keeps fractional quantities exact.
         */
        private BigDecimal quantity;

        private String quantityUnit;

    }
}
