/*
 * Declares a Swagger-documented Spring MVC contract with one POST endpoint,
 * /terminal/testTerminal, which returns a Response as JSON.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "terminalConfigApi", description = "the sysInfoConfig API")
public interface TerminalConfigApi {

    /**
     * Takes no parameters or body, so callers send only the request itself. The Swagger metadata
     * ties the call to the x-access-token authorization scheme and documents a 200 reply carrying
     * Response.
     */
    @ApiOperation(value = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "Terminal" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "查询响应", response = Response.class) })
    @RequestMapping(value = "/terminal/testTerminal",
            produces = { "application/json" }, 
            method = RequestMethod.POST)
    Response testTerminal();


}
