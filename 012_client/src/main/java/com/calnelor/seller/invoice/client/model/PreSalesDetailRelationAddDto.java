/*
 * Links one sales bill line to one pre-invoice line, with the amounts and deduction given to that
 * link and the creating and updating user ids. The all-args constructor takes the fields in
 * declaration order.
 */
package com.calnelor.seller.invoice.client.model;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class PreSalesDetailRelationAddDto implements Serializable {

    private Long salesbillId;

    private Long salesbillItemId;

    private Long preInvoiceId;
    
    private Long preInvoiceItemId;
    
    private BigDecimal amountWithoutTax;

    private BigDecimal taxAmount;

    private BigDecimal amountWithTax;

    private BigDecimal deduction;

    private Long createUserId;

    private Long updateUserId;
}
