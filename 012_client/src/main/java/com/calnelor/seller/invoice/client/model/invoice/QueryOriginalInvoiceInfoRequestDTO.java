/*
 * Holds four string fields and a group id; Lombok adds both constructors, the all-args one taking
 * fields in declaration order, and @Data accessors, equals, hashCode and toString.
 */
package com.calnelor.seller.invoice.client.model.invoice;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 请求参数
 * </p>
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class QueryOriginalInvoiceInfoRequestDTO {

    private String oringalInvoiceNo;
    private String originalPaperInvoiceNo;
    private String originalPaperInvoiceCode;
    private String originalTaxInvoiceSource;

    /**
     * 分组号
     */
    private Long   sellerGroupId;

}
