package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.BlueInvoiceForRedFieldInfoRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceForRedFieldInfoRequest;
import com.calnelor.seller.invoice.client.model.RedInvoiceInfoTableUpdateRequest;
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

/**
 * RedInvoiceInfoTableApi
 */

@Api(value = "RedInvoiceInfoTableApi", description = "the RedInvoiceInfoTableApi API")
public interface RedInvoiceInfoTableApi {

    /**
     * 更新红字信息表
     * @param request 更新红字信息表字段请求
     * @return Response
     */
    @ApiOperation(value = "更新红字信息表进入预制发票", notes = "", response = Response.class, authorizations = @Authorization(value = "x-access-token"), tags = {"RedInvoiceInfoTableApi",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/applyRedInfoTableNo/updateRedInvoiceInfoTable",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response updateRedTableNoToPReInvoice(@ApiParam(value = "更新红字信息表字段请求", required = true) @RequestBody RedInvoiceInfoTableUpdateRequest request);

    /**
     * 从蓝票发票申请红字信息表
     * @param request 蓝票申请红字信息表请求
     * @return Response
     */
    @ApiOperation(value = "从蓝票申请红字信息表", notes = "", response = Response.class, authorizations = @Authorization(value = "x-access-token"), tags = {"RedInvoiceInfoTableApi",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/applyRedInfoTableNo/applyForRedInfoNoFromBlueInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response applyForRedInfoNoFromBlueInvoice(@ApiParam(value = "蓝票申请红字信息表字段请求", required = true) @RequestBody BlueInvoiceForRedFieldInfoRequest request);

    /**
     * 从预制发票申请红字信息
     * @param request 预制发票申请红字信息表字段请求
     * @return Response
     */
    @ApiOperation(value = "从预制发票申请红字信息", notes = "", response = Response.class, authorizations = @Authorization(value = "x-access-token"), tags = {"RedInvoiceInfoTableApi",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/applyRedInfoTableNo/applyForRedInfoNoFromPreInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response applyForRedInfoNoFromPreInvoice(@ApiParam(value = "预制发票申请红字信息表字段请求", required = true) @RequestBody PreInvoiceForRedFieldInfoRequest request);
}
