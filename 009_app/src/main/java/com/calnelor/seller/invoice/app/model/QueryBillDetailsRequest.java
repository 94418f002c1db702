package com.calnelor.seller.invoice.app.model;

import io.swagger.annotations.ApiModel;

/**
 * The app's name for the invoice service's QueryBillDetailsRequest: the same JSON, so the app hands it on to the
 * service, and back, unchanged.
 */
@ApiModel
public class QueryBillDetailsRequest extends com.calnelor.seller.invoice.client.model.QueryBillDetailsRequest {
}
