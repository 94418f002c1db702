package com.calnelor.seller.invoice.app.model;

import io.swagger.annotations.ApiModel;

/**
 * The app's name for the invoice service's PollingAbandonInvoiceResultResponse: the same JSON, so the app hands it on to the
 * service, and back, unchanged.
 */
@ApiModel
public class PollingAbandonInvoiceResultResponse extends com.calnelor.seller.invoice.client.model.PollingAbandonInvoiceResultResponse {
}
