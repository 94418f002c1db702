/*
 * Pairs an invoice number and code with a list of sales bill numbers; Lombok adds both
 * constructors, the all-args one in field order, and per-field accessors, but no equals or
 * hashCode.
 */
package com.calnelor.seller.invoice.client.model.collaborative;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * <p>
 * 请求model
 * </p>
 *
 *
 */
@AllArgsConstructor
@NoArgsConstructor
public class SendRequestModel {
    @Getter
    @Setter
    private String invoiceNo;
    @Getter
    @Setter
    private String invoiceCode;
    @Getter
    @Setter
    private List<String> salesBillNo;

    /**
     * Null fields print as null, e.g. invoiceNo='null'.
     */
    @Override
    public String toString() {
        return new StringBuilder().append("SendRequestModel{invoiceNo='").append(invoiceNo).append('\'')
                .append(", invoiceCode='").append(invoiceCode).append('\'').append(", salesBillNo=").append(salesBillNo)
                .append('}').toString();
    }
}
