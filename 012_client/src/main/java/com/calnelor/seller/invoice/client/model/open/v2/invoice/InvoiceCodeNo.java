/*
 * Carries an invoice's all-electric invoice number, invoice code and invoice number as a plain
 * Lombok data holder.
 */
package com.calnelor.seller.invoice.client.model.open.v2.invoice;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Two instances are equal when the three number fields match, because id is excluded from equals
 * and hashCode, and id is left out of both Jackson and fastjson output.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class InvoiceCodeNo {
    /**
     * id
     */
    @JsonIgnore
    @JSONField(serialize = false)
    @EqualsAndHashCode.Exclude
    private Long id;
    /**
     * 数电票号
     */
    private String allElectricInvoiceNo;
    /**
     * 发票代码
     */
    private String invoiceCode;
    /**
     * 发票号码
     */
    private String invoiceNo;
}
