/*
 * Declares the HTTP contract for looking up platform adaptation settings: one POST to
 * /platform/adaptor that reads an MsConfigPlatformAdaptorRequest from the JSON body and answers
 * with an MsPlatformAdaptorResponse wrapped in the shared Response type. The interface carries
 * only mapping and Swagger metadata, no logic.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.seller.config.client.model.MsConfigPlatformAdaptorRequest;
import com.calnelor.seller.config.client.model.MsPlatformAdaptorResponse;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "configPlatformAdaptor", description = "the configPlatformAdaptor API")
public interface ConfigPlatformAdaptorApi {

    /**
     * Callers receive Response<MsPlatformAdaptorResponse>, while the Swagger annotations name only
     * the inner MsPlatformAdaptorResponse. The x-access-token authorization is a documentation
     * declaration.
     */
    @ApiOperation(value = "查询平台适配", notes = "", response = MsPlatformAdaptorResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "PlatformAdaptorConfig", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "查询平台适配", response = MsPlatformAdaptorResponse.class) })
    @RequestMapping(value = "/platform/adaptor",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    Response<MsPlatformAdaptorResponse> queryPlatformAdaptorConfig(@ApiParam(value = "查询平台适配" ,required=true) @RequestBody MsConfigPlatformAdaptorRequest request);

}
