/*
 * Declares one POST endpoint that saves a temporary configuration rule, taking an
 * MsTmpConfigAddRequest as the JSON body and returning an MsTmpConfigResponse; the Swagger
 * annotations put it under the ConfigDefinitions tag with an x-access-token authorization.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.seller.config.client.model.MsTmpConfigAddRequest;
import com.calnelor.seller.config.client.model.MsTmpConfigResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "tempConfig", description = "the tempConfig API")
public interface TempConfigApi {

    @ApiOperation(value = "保存临时规则",
            notes = "",
            response = MsTmpConfigResponse.class,
            authorizations = {
            @Authorization(value = "x-access-token")
    },
            tags = {"ConfigDefinitions",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应",
                    response = MsTmpConfigResponse.class)
    })
    @RequestMapping(value = "/tempConfig/saveTmpConfigRule",
            produces = "application/json",
            method = RequestMethod.POST)
    MsTmpConfigResponse saveTmpConfigRule(
            @ApiParam(value = "临时规则保存") @RequestBody MsTmpConfigAddRequest tmpConfigAddRequest);

}
