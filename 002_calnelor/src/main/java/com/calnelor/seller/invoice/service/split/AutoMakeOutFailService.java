/*
 * Declares a group-filtered query for failed make-out records and a resend of make-out requests
 * for a list of batch numbers.
 */
package com.calnelor.seller.invoice.service.split;

import com.calnelor.maintenance.model.GroupFiltersConditionRequest;
import com.calnelor.seller.invoice.client.model.QueryMakeOutFailResponse;
import com.calnelor.xplatframework.model.Response;

import java.util.List;

public interface AutoMakeOutFailService {
    QueryMakeOutFailResponse queryFailList(GroupFiltersConditionRequest request);
    Response resendMakeOutRequest(List<Long> batchNos);
}
