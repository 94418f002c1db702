/*
 * Declares a GET endpoint at /web/thirdAuth/query that returns third-party settings as a Response
 * typed to ThirdPartyDto, looked up by the code in the thirdCode query parameter.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.seller.config.client.model.ThirdPartyDto;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Api(value = "WebConfigApi", description = "the WebConfigApi API")
public interface WebConfigApi {

    /**
     * The lookup key travels in the query string, and required=true makes a missing thirdCode a
     * binding error rather than a null argument.
     */
    @ApiOperation(value = "保存临时规则",
            notes = "",
            response = Response.class,
            authorizations = {
            @Authorization(value = "x-access-token")
    },
            tags = {"ConfigDefinitions",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应",
                    response = Response.class)
    })
    @GetMapping(value = "/web/thirdAuth/query")
    Response<ThirdPartyDto> getThirdByCode(@ApiParam(value = "项目code") @RequestParam(value = "thirdCode",required = true) String thirdCode);
}
