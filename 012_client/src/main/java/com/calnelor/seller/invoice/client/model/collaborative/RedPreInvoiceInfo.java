/*
 * Pairs a pre-invoice ID with a notification number, exposed through Lombok-generated getters and
 * setters.
 */
package com.calnelor.seller.invoice.client.model.collaborative;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RedPreInvoiceInfo {
    /**
     * 预制发票ID
     */
    private Long preInvoiceId;

    /**
     * 通知单号
     */
    private String redNotificationNo;
}
