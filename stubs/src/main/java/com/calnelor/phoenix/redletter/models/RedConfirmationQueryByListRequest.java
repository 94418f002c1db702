/*
 * Stand-in for RedConfirmationQueryByListRequest of the red-letter (red confirmation) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.redletter.models;

import java.util.List;
import lombok.Data;

@Data
public class RedConfirmationQueryByListRequest {
    private Boolean queryItem;
    private List<String> redLetterNumberList;
    private List<String> idList;
    private List<String> originalInvoiceNoList;
    private List<String> customerSerialNoList;

    private java.math.BigDecimal amountWithTax;

    private boolean queryRedInvoice;
}
