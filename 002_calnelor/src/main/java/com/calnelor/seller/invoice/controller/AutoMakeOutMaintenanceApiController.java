/*
 * Maintenance endpoints for failed automatic issuing. One lists failures matching group filter
 * conditions, and the other resends requests by id. Both delegate straight to
 * AutoMakeOutFailService.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.maintenance.model.GroupFiltersConditionRequest;
import com.calnelor.seller.invoice.client.annotation.MsPhoenixInvoiceApi;
import com.calnelor.seller.invoice.client.api.AutoMakeOutMaintenanceApi;
import com.calnelor.seller.invoice.client.model.QueryMakeOutFailResponse;
import com.calnelor.seller.invoice.service.split.AutoMakeOutFailService;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@MsPhoenixInvoiceApi
public class AutoMakeOutMaintenanceApiController implements AutoMakeOutMaintenanceApi {

    @Autowired
    private AutoMakeOutFailService autoMakeOutFailService;
    @Override
    public QueryMakeOutFailResponse queryMakeOutFailList(@ApiParam(value = "查询请求", required = true) @RequestBody GroupFiltersConditionRequest request) {
        // Returns the service's typed response object directly, not a Response wrapper.
        return autoMakeOutFailService.queryFailList(request);
    }

    @Override
    public Response resendMakeOutRequest(@ApiParam(value = "查询请求", required = true) @RequestBody List<Long> requestIdList){
        // The body is a bare JSON array of request ids, such as [101, 102]. This method does not
        // check for a null or empty list.
        return autoMakeOutFailService.resendMakeOutRequest(requestIdList);
    }
}
