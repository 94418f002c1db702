/*
 * Exposes one POST endpoint, /pre-invoice/test-time-out, which hands the raw request body to
 * TestClient.testTimeOut and returns that client's Response unchanged. Route registration depends
 * on the ApiV1SellerInvoice annotation rather than on a mapping declared in this class.
 */
package com.calnelor.seller.invoice.app.controller;

import com.calnelor.seller.invoice.app.client.TestClient;
import com.calnelor.seller.invoice.app.config.annotation.ApiV1SellerInvoice;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@ApiV1SellerInvoice
public class TestController {

    @Autowired
    private TestClient testClient;

    @ApiOperation(value = "批量更新预制发票红字信息",
            notes = "",
            response = Response.class,
            authorizations = @Authorization(value = "x-access-token"),
            tags = {"Test"})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/pre-invoice/test-time-out",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response testTimeOut(@RequestBody String body) {
        return testClient.testTimeOut(body);
    }
}
