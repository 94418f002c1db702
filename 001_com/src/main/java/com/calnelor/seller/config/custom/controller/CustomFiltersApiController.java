/*
 * Serves the query and save endpoints for user-defined filter conditions, handing each JSON
 * request body unchanged to CustomFiltersService and returning its result.
 */
package com.calnelor.seller.config.custom.controller;

import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.CustomFiltersApi;
import com.calnelor.seller.config.client.model.QueryCustomFiltersRequest;
import com.calnelor.seller.config.client.model.QueryCustomFiltersResponse;
import com.calnelor.seller.config.client.model.SaveCustomFiltersRequest;
import com.calnelor.seller.config.custom.service.CustomFiltersService;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

@MSApiV1SellerConfig
public class CustomFiltersApiController implements CustomFiltersApi {

    @Autowired
    private CustomFiltersService customFiltersService;

    @Override
    public QueryCustomFiltersResponse queryCustomFilters(@ApiParam(value = "查询自定义条件请求" ,required=true )  @RequestBody QueryCustomFiltersRequest queryCustomFiltersRequest) {
        // With @RequestBody required by default, Spring rejects a request that has no body before
        // this method runs.
        return customFiltersService.queryCustomerFilters(queryCustomFiltersRequest);
    }

    @Override
    public Response saveCustomFilters(@ApiParam(value = "保存自定义条件请求" ,required=true )  @RequestBody SaveCustomFiltersRequest saveCustomFiltersRequest) {
        // The save result comes straight from the service; no fields are checked here.
        return customFiltersService.saveCustomerFilters(saveCustomFiltersRequest);
    }
}
