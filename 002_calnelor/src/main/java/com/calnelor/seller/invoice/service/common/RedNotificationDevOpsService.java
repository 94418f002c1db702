/*
 * Declares maintenance operations for red notifications: pushing them by a list of ids, and
 * fetching red numbers for invoices that match grouped filter conditions.
 */
package com.calnelor.seller.invoice.service.common;

import com.calnelor.maintenance.model.GroupFiltersConditionRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByInvoiceResponse;
import com.calnelor.xplatframework.model.Response;

import java.util.List;

public interface RedNotificationDevOpsService {
    Response pushRedNotification(List<Long> ids);

    MsGetRedNoListByInvoiceResponse getRedNoListByGroupCondition(GroupFiltersConditionRequest request);
}
