/*
 * Declares a Spring MVC contract with one POST endpoint that takes a TerminalRequest as a JSON
 * body and returns a generic Response, documented through Swagger annotations.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.TerminalRequest;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Holds only mapping metadata and no logic; an implementing controller inherits the path, HTTP
 * method and media type declared here.
 */
public interface TerminalApi {

    @ApiOperation(
            value = "获取终端",
            notes = "",
            response = Response.class,
            authorizations = {
                    @Authorization(value = "X-Access-Token", scopes = {}),
                    @Authorization(value = "X-Operation-Token", scopes = {})
            },
            tags = {"Terminal",}
    )
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "终端信息获取响应", response = Response.class)
    })
    @RequestMapping(
            value = "/terminal/getAuthTerminalList",
            produces = {"application/json"},
            method = RequestMethod.POST
    )
    Response getAuthTerminalList(
            @ApiParam(value = "查询终端请求对象", required = true)
            @RequestBody TerminalRequest terminalRequest);
}
