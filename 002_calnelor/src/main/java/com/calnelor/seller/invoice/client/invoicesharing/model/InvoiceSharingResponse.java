package com.calnelor.seller.invoice.client.invoicesharing.model;

import lombok.Data;

/**
 * Reply of the invoice sharing service: whether the call succeeded, and its data.
 */
@Data
public class InvoiceSharingResponse<T> {

    private Boolean succeeded;
    private T data;
}
