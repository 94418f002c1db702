package com.calnelor.seller.invoice.app.model;

import io.swagger.annotations.ApiModel;

/**
 * The app's name for the invoice service's PreInvoicePageInfo: the same JSON, so the app hands it on to the
 * service, and back, unchanged.
 */
@ApiModel
public class PreInvoicePageInfo extends com.calnelor.seller.invoice.client.model.PreInvoicePageInfo {
}
