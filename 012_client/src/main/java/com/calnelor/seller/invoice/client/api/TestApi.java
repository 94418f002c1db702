/*
 * Declares one POST endpoint, /test/test-time-out, as a Spring MVC interface method that returns
 * the framework Response as JSON and is documented for Swagger under the "Test" tag, requiring
 * both an access token and an operation token.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The request body is bound as a plain String, so whatever JSON the caller sends reaches the
 * implementation unparsed, with no model conversion.
 */
public interface TestApi {

    /**
     * 发票 - 查看一个批次号下所有操作日志
     *
     *
     * @param body 查看发票操作日志请求参数
     * @return Response
     */
    @ApiOperation(value = "发票 - 查看一个批次号下所有操作日志", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")

    }, tags = {"Test",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/test/test-time-out",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response testTimeOut(@RequestBody String body);
}
