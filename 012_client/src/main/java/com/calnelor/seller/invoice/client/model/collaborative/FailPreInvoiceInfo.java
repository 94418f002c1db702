/*
 * Lombok-generated accessors carry one pre-invoice's ID together with the reason it did not pass.
 */
package com.calnelor.seller.invoice.client.model.collaborative;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FailPreInvoiceInfo {

    /**
     * 预制发票ID
     */
    private Long preInvoiceId;

    /**
     * 不通过原因
     */
    private String failReason;
}
