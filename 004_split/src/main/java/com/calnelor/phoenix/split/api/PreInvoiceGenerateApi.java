/*
 * Declares the HTTP contract for submitting a pre-invoice split request for a tenant as a Spring
 * MVC interface; an implementing controller supplies the logic. Two POST routes accept the same
 * validated CreatePreInvoiceParam body. The newer route takes appId as a query parameter plus an
 * optional returnMode. The older route carries appId in the path and has no returnMode.
 */
package com.calnelor.phoenix.split.api;

import com.calnelor.phoenix.split.model.BaseResponse;
import com.calnelor.phoenix.split.model.CreatePreInvoiceParam;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Api(value = "pre_invoice")
public interface PreInvoiceGenerateApi {

    /**
     * Path /{tenantId}/invoice/v1/pre-invoices differs from the older route only in where appId
     * sits. A request that omits returnMode binds it as null, so implementations must handle that
     * case.
     */
    @ApiOperation(value = "发送拆票请求新接口")
    @RequestMapping(value = "/{tenantId}/invoice/v1/pre-invoices",
        produces = {"application/json"},
        method = RequestMethod.POST)
    BaseResponse sendSplitMsg(@ApiParam(value = "租户id", required = true) @PathVariable(value = "tenantId") long tenantId,
                              @ApiParam(value = "产品线id", required = true)@RequestParam(name = "appId") long appId,
                              @ApiParam(value = "模式, sync = 同步获取结果, callback=异步获取结果,同步接口返回为txId,异步接口返回为预制发票数据") @RequestParam(name = "returnMode", required = false) String returnMode,
                              @RequestBody @Valid @ApiParam(value = "单据规则信息", required = true) CreatePreInvoiceParam preInvoiceParam);

    /**
     * Kept for callers still using /{tenantId}/{appId}/...; unlike the newer route, its response
     * is typed as BaseResponse<String>, and no return mode can be chosen.
     */
    @ApiOperation(value = "发送拆票请求老接口,兼容没有升级的客户")
    @RequestMapping(value = "/{tenantId}/{appId}/invoice/v1/pre-invoices",
        produces = {"application/json"},
        method = RequestMethod.POST)
    BaseResponse<String> sendSplitMsgOld(@ApiParam(value = "租户id", required = true) @PathVariable(value = "tenantId") long tenantId,
                                         @ApiParam(value = "产品线id", required = true)@PathVariable(name = "appId") long appId,
                                    @RequestBody @Valid @ApiParam(value = "单据规则信息", required = true) CreatePreInvoiceParam preInvoiceParam);

}
