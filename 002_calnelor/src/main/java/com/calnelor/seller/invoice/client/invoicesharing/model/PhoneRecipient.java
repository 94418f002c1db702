/*
 * Lombok bean for one phone recipient.
 */
package com.calnelor.seller.invoice.client.invoicesharing.model;

import lombok.Data;

@Data
public class PhoneRecipient {

    private String phoneNumber;
    private String scheduledAt;
    /**
     * Starts at 30 unless a setter or deserializer puts in another value, null included.
     */
    private Integer estimatedDays = 30;
}
