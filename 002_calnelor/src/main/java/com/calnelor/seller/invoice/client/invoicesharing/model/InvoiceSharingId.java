package com.calnelor.seller.invoice.client.invoicesharing.model;

import lombok.Data;

/**
 * Id of an invoice on the invoice sharing service.
 */
@Data
public class InvoiceSharingId {

    private Long invoiceId;
}
