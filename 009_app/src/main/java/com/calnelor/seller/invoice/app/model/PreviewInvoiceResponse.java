package com.calnelor.seller.invoice.app.model;

import io.swagger.annotations.ApiModel;

/**
 * The app's name for the invoice service's PreviewInvoiceResponse: the same JSON, so the app hands it on to the
 * service, and back, unchanged.
 */
@ApiModel
public class PreviewInvoiceResponse extends com.calnelor.seller.invoice.client.model.PreviewInvoiceResponse {
}
