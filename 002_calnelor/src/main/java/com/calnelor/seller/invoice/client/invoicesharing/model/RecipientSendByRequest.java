/*
 * Names one invoice and the email and phone recipients it goes to.
 */
package com.calnelor.seller.invoice.client.invoicesharing.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.util.List;

@Data
public class RecipientSendByRequest {
    /**
     * Jackson writes and reads this id as a JSON string, so 42 becomes "42".
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long invoiceId;
    private List<EmailRecipient> emailRecipients;
    private List<PhoneRecipient> phoneRecipients;
}
