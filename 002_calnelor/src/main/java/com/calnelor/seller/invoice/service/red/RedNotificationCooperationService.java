/*
 * Declares deliverRedNotification and cooperationBackFill with the same signatures they have on
 * RedNotificationApiService, each returning a raw xplatframework Response.
 */
package com.calnelor.seller.invoice.service.red;

import com.calnelor.seller.invoice.client.model.collaborative.SuccRedPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.redNotification.RedNotificationCooperationBackFillRequest;
import com.calnelor.xplatframework.model.Response;

public interface RedNotificationCooperationService {

  Response deliverRedNotification(SuccRedPreInvoiceRequest deliverRequest);

  Response cooperationBackFill(RedNotificationCooperationBackFillRequest cooperationBackFillRequest);
}
