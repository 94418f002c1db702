/*
 * Lombok data holder for one email recipient, with a schedule string and an estimated day count.
 */
package com.calnelor.seller.invoice.client.invoicesharing.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class EmailRecipient {
    private String email;
    private String scheduledAt;
    /**
     * Only the no-args constructor keeps 30; the all-args constructor overwrites it with whatever
     * is passed, including null.
     */
    private Integer estimatedDays = 30;
}
