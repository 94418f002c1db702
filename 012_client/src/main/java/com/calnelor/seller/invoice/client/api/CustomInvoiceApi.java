/*
 * Declares two JSON POST queries that both take a QueryPreModel and return a Response wrapping an
 * ArrayList of Long ids. One lists documents pending submission that have no pre-invoice. The
 * other lists documents that are fully voided or fully red-reversed and have no issued amount. The
 * request type is the same, so the path alone picks the query.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.QueryPreModel;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.ArrayList;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface CustomInvoiceApi {


    /**
     * The mapping value has no leading slash; Spring MVC prefixes one, so the path resolves to
     * /unDone. Swagger's response = Response.class cannot express the generic ArrayList<Long>
     * element type.
     */
    @ApiOperation(value = "查询业务单待提交,但是无预制发票的业务单", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags = {"AutoInvoice",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询业务单待提交,但是无预制发票的业务单", response = Response.class)})
    @RequestMapping(value = "unDone",
            produces = "application/json",
            method = RequestMethod.POST)
    Response<ArrayList<Long>> customQueryPreInvoice(@ApiParam(value = "查询开具完成的预制发票", required = true) @RequestBody QueryPreModel body);

    @ApiOperation(value = "查询全作废,全红冲.无已开金额 单据", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags = {"AutoInvoice",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询全作废,全红冲.无已开金额 单据", response = Response.class)})
    @RequestMapping(value = "done",
            produces = "application/json",
            method = RequestMethod.POST)
    Response<ArrayList<Long>> customQueryInvoice(@ApiParam(value = "查询全作废,全红冲.无已开金额 单据", required = true) @RequestBody QueryPreModel body);
}
