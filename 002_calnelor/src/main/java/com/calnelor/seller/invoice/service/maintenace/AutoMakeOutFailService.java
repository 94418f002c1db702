/*
 * Declares the two maintenance operations: a filtered, paged query of pre-invoices with their
 * make-out requests, and resubmission of chosen make-out requests.
 */
package com.calnelor.seller.invoice.service.maintenace;

import com.calnelor.maintenance.model.GroupFiltersConditionRequest;
import com.calnelor.seller.invoice.client.model.QueryMakeOutFailResponse;
import com.calnelor.xplatframework.model.Response;

import java.util.List;

public interface AutoMakeOutFailService {

    QueryMakeOutFailResponse queryFailList(GroupFiltersConditionRequest request);


    Response resendMakeOutRequest(List<Long> requestIdList);

}
