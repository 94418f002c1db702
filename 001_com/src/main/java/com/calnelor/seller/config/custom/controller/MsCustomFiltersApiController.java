/*
 * Implements CustomFiltersApi by forwarding custom-filter queries and saves to
 * CustomFiltersService and returning its responses unchanged.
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
public class MsCustomFiltersApiController implements CustomFiltersApi {
    /**
     * Receives every call from this controller, under the names queryCustomerFilters and
     * saveCustomerFilters.
     */
    @Autowired
    private CustomFiltersService customFiltersService;

    /**
     * 查询自定义条件
     *
     * @param queryCustomFiltersRequest
     * @return
     */
    @Override
    public QueryCustomFiltersResponse queryCustomFilters(@ApiParam(value = "查询自定义条件请求",required=true)  @RequestBody QueryCustomFiltersRequest queryCustomFiltersRequest) {
        // The request body is passed to the service as is, with no checks or changes made here.
        return customFiltersService.queryCustomerFilters(queryCustomFiltersRequest);
    }

    /**
     * 保存自定义条件请求
     *
     * @param saveCustomFiltersRequest
     * @return
     */
    @Override
    public Response saveCustomFilters(@ApiParam(value = "保存自定义条件请求",required=true)  @RequestBody SaveCustomFiltersRequest saveCustomFiltersRequest) {
        // Returns the service's generic Response directly, so CustomFiltersService decides its
        // success or failure content.
        return customFiltersService.saveCustomerFilters(saveCustomFiltersRequest);
    }
}
