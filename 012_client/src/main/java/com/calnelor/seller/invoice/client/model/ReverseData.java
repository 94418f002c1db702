/*
 * Red-flush (reversal) details for one invoice: its id, the red letter number, the reversal
 * invoice type, and an optional reason and remark.
 */
package com.calnelor.seller.invoice.client.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ReverseData {

    /**
     * 红冲发票id
     */
    private Long id;

    /**
     * 红字信息编号
     */
    private String redLetterNumber;

    /**
     * 红冲发票类型
     */
    private String reverseInvoiceType;

    /**
     * 原因
     */
    private String reverseReason;

    /**
     * 备注
     */
    private String remark;

    /**
     * This constructor leaves reverseReason and remark null; the Lombok all-args constructor takes
     * all five fields in declaration order.
     */
    public ReverseData(Long id, String redLetterNumber, String reverseInvoiceType) {
        this.id = id;
        this.redLetterNumber = redLetterNumber;
        this.reverseInvoiceType = reverseInvoiceType;
    }
}
