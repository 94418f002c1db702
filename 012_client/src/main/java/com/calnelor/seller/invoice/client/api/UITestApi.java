/*
 * Declares four HTTP endpoints under the /test path, each returning the shared Response wrapper as
 * JSON. Three are POST calls whose input is a JSON request body: a list of string ids, a list of
 * long ids, or a PreInvoiceRedNoRequest. The fourth is a GET that reads a salesbillId and an
 * hcOrAbandon value from query parameters. The Swagger annotations group all four under the "Test"
 * tag and list X-Access-Token and X-Operation-Token as their authorizations.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.PreInvoiceRedNoRequest;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

public interface UITestApi {

    /*
    * 发票-查看业务单号对应的发票
    * */
    @ApiOperation(value = "发票 - 查看业务单号对应的发票", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),@Authorization(value = "X-Operation-Token")
    }, tags={ "Test" })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/test/query-invoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response queryInvoice(@ApiParam(value = "明细请求参数") @RequestBody List<String> salesBilIds);

    /*
    * 预制发票-查看业务单id对应的预制发票
    * */
    @ApiOperation(value = "预制发票 - 查看业务单id对应的预制发票", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),@Authorization(value = "X-Operation-Token")
    }, tags={ "Test" })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/test/query-preinvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response queryPreInvoice(@ApiParam(value = "明细请求参数") @RequestBody List<Long> billIdList);


    /**
     * 根据业务单id查询红冲或作废数量
     */

    @ApiOperation(value = "根据业务单id查询红冲或作废数量", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),@Authorization(value = "X-Operation-Token")
    }, tags={ "Test" })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = Response.class) })
    @RequestMapping(value = "/test/abandonOrHCCount",
            produces = { "application/json" },
            method = RequestMethod.GET)
    Response abandonOrHCCount(@RequestParam(value = "salesbillId", required=false)long salesbillId,
                              @RequestParam(value = "hcOrAbandon", required=false)int hcOrAbandon);


    /*
    *
    * 测试预制发票生成
    *
    * */
    @ApiOperation(value = "测试预制发票生成", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),@Authorization(value = "X-Operation-Token")
    }, tags={ "Test" })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/test/preInvoiceGenerateRedNo",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response preInvoiceGenerateRedNo(@ApiParam(value = "明细请求参数") @RequestBody PreInvoiceRedNoRequest preInvoiceRedNoRequest);

}
