/*
 * Declares the seller pre-invoice HTTP contract as a Spring MVC interface: each abstract method
 * carries its own path, verb and JSON output, so a controller implementing it serves these routes,
 * and the Swagger annotations describe them for API docs. Every operation lists the X-Access-Token
 * and X-Operation-Token authorizations and produces application/json, and all but the
 * operation-log lookup use POST. Seven operations share PreInvoiceRequest as their body. The
 * issuing calls and the next-invoice lookup answer with BaseAsyncResponse, while two status
 * queries accept a taskId. Bean validation of a request body runs only where @Validated is placed.
 */
package com.calnelor.seller.invoice.app.api;

import com.calnelor.seller.invoice.app.model.AllSelectQueryResponse;
import com.calnelor.seller.invoice.app.model.BillNoRequest;
import com.calnelor.seller.invoice.app.model.MakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.app.model.MakeOutInvoiceResponse;
import com.calnelor.seller.invoice.app.model.MakeOutPreInvoiceInfo;
import com.calnelor.seller.invoice.app.model.MakeOutStatusResponse;
import com.calnelor.seller.invoice.app.model.NextInvoiceInfoResponse;
import com.calnelor.seller.invoice.app.model.NextInvoiceRequest;
import com.calnelor.seller.invoice.app.model.NotMakeOutInvoiceResponse;
import com.calnelor.seller.invoice.app.model.PreInvoiceDetails;
import com.calnelor.seller.invoice.app.model.PreInvoiceIdParam;
import com.calnelor.seller.invoice.app.model.PreInvoiceItemInfo;
import com.calnelor.seller.invoice.app.model.PreInvoiceOpLog;
import com.calnelor.seller.invoice.app.model.PreInvoicePageInfo;
import com.calnelor.seller.invoice.app.model.PreInvoiceRequest;
import com.calnelor.seller.invoice.app.model.PreviewInvoiceResponse;
import com.calnelor.seller.invoice.app.model.SellerPreInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.app.model.SellerPreInvoiceQueryResponse;
import com.calnelor.seller.invoice.client.model.DeleteMsConfigAddRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceDeleteRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceDeleteResponse;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceSplitRuleChangeResponse;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.constraints.NotNull;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Api(value = "preInvoice", description = "the preInvoice API")
public interface PreInvoiceApi {

    @ApiOperation(value = "全部选中确认框数据查询", notes = "", response = AllSelectQueryResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "查询结果", response = AllSelectQueryResponse.class) })
    @RequestMapping(value = "/allSelectQuery",
            produces = { "application/json" },
            method = RequestMethod.POST)
    AllSelectQueryResponse allSelectQuery(@ApiParam(value = "全部选中查询条件")  @RequestBody PreInvoiceRequest preInvoiceRequest);


    @ApiOperation(value = "批量确认预制发票", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/confirmed",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response confirmedPreInvoice(@ApiParam(value = "待确认预制发票信息" ,required=true ) @RequestBody PreInvoiceRequest preInvoiceRequest);


    /**
     * Batch delete. Unlike the other batch actions, its body type comes from the client model
     * package, and it returns PreInvoiceDeleteResponse instead of the generic Response.
     */
    @ApiOperation(value = "批量删除预制发票", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/delete",
            produces = { "application/json" },
            method = RequestMethod.POST)
     PreInvoiceDeleteResponse deletePreInvoice(@ApiParam(value = "待删除预制发票信息" ,required=true ) @RequestBody PreInvoiceDeleteRequest preInvoiceDeleteRequest);


    /**
     * Lock. It is paired with unLockPreInvoice further down, and both bind the same
     * PreInvoiceRequest type without bean validation.
     */
    @ApiOperation(value = "锁定预制发票", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/lockPreInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response lockPreInvoice(@ApiParam(value = "锁定预制发请求参数" ,required=true ) @RequestBody PreInvoiceRequest preInvoiceRequest);

    @ApiOperation(value = "查看预制发票操作日志", notes = "", response = PreInvoiceOpLog.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "预制发票操作历史", response = PreInvoiceOpLog.class) })
    @RequestMapping(value = "/logList",
            produces = { "application/json" },
            method = RequestMethod.GET)
    PreInvoiceOpLog logList(@NotNull @ApiParam(value = "预制发票id" ,required=true )  @RequestParam(value = "preInvoiceId", required = true)  Long preInvoiceId);

    /**
     * 开票，且只开票，无打印
     */
    @ApiOperation(value = "开票", notes = "", response = BaseAsyncResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class) })
    @RequestMapping(value = "/makeOut",
            produces = { "application/json" },
            method = RequestMethod.POST)
     BaseAsyncResponse makeOut(@ApiParam(value = "预制发票开票信息" )  @RequestBody MakeOutPreInvoiceInfo makeOutPreInvoiceInfo);


    /**
     * Issue and print. It takes the same MakeOutPreInvoiceInfo body as makeOut and, like makeOut
     * and queryNextInvoiceInfo, returns BaseAsyncResponse. A separate call, queryMakeOutStatus,
     * accepts a taskId for issuance status.
     */
    @ApiOperation(value = "开票并打印", notes = "", response = BaseAsyncResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class) })
    @RequestMapping(value = "/makeOutAndPrint",
            produces = { "application/json" },
            method = RequestMethod.POST)
   BaseAsyncResponse makeOutAndPrint(@ApiParam(value = "预制发票开票信息" )  @RequestBody MakeOutPreInvoiceInfo makeOutPreInvoiceInfo);

    @ApiOperation(value = "开具确认", notes = "", response = MakeOutBeforeConfirmedResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"SellerPreInvoice",})
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "查询结果", response = MakeOutBeforeConfirmedResponse.class)})
    @RequestMapping(value = "/makeOutBeforeConfirmed",
            produces = {"application/json"},
            method = RequestMethod.POST)
    MakeOutBeforeConfirmedResponse makeOutBeforeConfirmed(@ApiParam(value = "全部选中查询条件") @RequestBody PreInvoiceRequest preInvoiceRequest);

    /**
     * The invoice service serves the preview under /preInvoice/previewInvoice and takes the id in
     * the body.
     */
    @ApiOperation(value = "预览预制发票", notes = "", response = PreviewInvoiceResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "查询结果", response = PreviewInvoiceResponse.class) })
    @RequestMapping(value = "/preInvoice/previewInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    PreviewInvoiceResponse previewInvoice(@ApiParam(value = "预制发票Id" )  @RequestBody PreInvoiceIdParam preInvoiceIdParam);



    /**
     * Condition query over pre-invoices. This is the only path written with hyphens, as
     * /query-by-condition; the routes around it use camelCase, so clients must match this one
     * literally.
     */
    @ApiOperation(value = "预制发票查询", notes = "", response = SellerPreInvoiceQueryResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "查询结果", response = SellerPreInvoiceQueryResponse.class) })
    @RequestMapping(value = "/query-by-condition",
            produces = { "application/json" },
            method = RequestMethod.POST)
    SellerPreInvoiceQueryResponse queryPreInvoice(@ApiParam(value = "发票查询请求" )  @RequestBody SellerPreInvoiceQueryByConditionRequest sellerPreInvoiceQueryByConditionRequest);


    /**
     * Line-item detail query. It identifies its target through a PreInvoicePageInfo JSON body, not
     * through a query parameter as logList does.
     */
    @ApiOperation(value = "预制发票明细查询", notes = "", response = PreInvoiceDetails.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "查询结果", response = PreInvoiceDetails.class) })
    @RequestMapping(value = "/queryPreInvoiceDetail",
            produces = { "application/json" },
            method = RequestMethod.POST)
    PreInvoiceDetails queryPreInvoiceDetail(@ApiParam(value = "明细请求参数" )  @RequestBody PreInvoicePageInfo preInvoicePageInfo);


    /**
     * Batch reject. Like confirm and lock, it binds PreInvoiceRequest with required=true set only
     * for Swagger and without bean validation.
     */
    @ApiOperation(value = "批量驳回预制发票", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/reject",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response rejectPreInvoice(@ApiParam(value = "待驳回预制发票信息" ,required=true )  @RequestBody PreInvoiceRequest preInvoiceRequest);

    @ApiOperation(value = "解锁预制发票", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/unLockPreInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response unLockPreInvoice(@ApiParam(value = "锁定预制发请求参数" ,required=true ) @RequestBody PreInvoiceRequest preInvoiceRequest);


    @ApiOperation(value = "查询下一张发票信息状态", notes = "", response = NextInvoiceInfoResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "查询结果", response = NextInvoiceInfoResponse.class) })
    @RequestMapping(value = "/queryNextInvoiceInfoStatus",
            produces = { "application/json" },
            method = RequestMethod.POST)
     NextInvoiceInfoResponse queryNextInvoiceInfoStatus(@ApiParam(value = "任务id" )  @RequestParam(value = "taskId", required = false) String taskId);


    /**
     * Issuance status. It binds taskId the same way as queryNextInvoiceInfoStatus, so a request
     * without it arrives as null rather than being rejected.
     */
    @ApiOperation(value = "查询发票开具状态", notes = "", response = MakeOutStatusResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "查询结果", response = MakeOutStatusResponse.class) })
    @RequestMapping(value = "/queryMakeOutStatus",
            produces = { "application/json" },
            method = RequestMethod.POST)
     MakeOutStatusResponse queryMakeOutStatus(@ApiParam(value = "任务id" )  @RequestParam(value = "taskId", required = false) String taskId);

    /**
     * Lookup of the next invoice number and code. It takes a NextInvoiceRequest JSON body and
     * returns BaseAsyncResponse, the same type as the issuing calls. queryNextInvoiceInfoStatus
     * accepts a taskId for the status of next-invoice information.
     */
    @ApiOperation(value = "查询下一张发票号码代码", notes = "", response = BaseAsyncResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class) })
    @RequestMapping(value = "/queryNextInvoiceInfo",
            produces = { "application/json" },
            method = RequestMethod.POST)
    BaseAsyncResponse queryNextInvoiceInfo(@ApiParam(value = "查询参数" )  @RequestBody NextInvoiceRequest nextInvoiceRequest);


    /**
     * Lists the invoices not yet issued under a bill number. This method and queryMakeOutInvoice
     * both take BillNoRequest and sit under the /preInvoice/ prefix.
     */
    @ApiOperation(value = "根据单据号查询该单据号下未开发票", notes = "", response = NotMakeOutInvoiceResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = NotMakeOutInvoiceResponse.class) })
    @RequestMapping(value = "/preInvoice/queryNotMakeOutInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    NotMakeOutInvoiceResponse queryNotMakeOutInvoice(@ApiParam(value = "查询参数" ,required=true )  @RequestBody BillNoRequest billNoRequest);

    /**
     * Counterpart of queryNotMakeOutInvoice: lists the invoices already issued under the same kind
     * of bill-number request.
     */
    @ApiOperation(value = "根据单据号查询该单据号下已开发票", notes = "", response = MakeOutInvoiceResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = MakeOutInvoiceResponse.class) })
    @RequestMapping(value = "/preInvoice/queryMakeOutInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    MakeOutInvoiceResponse queryMakeOutInvoice(@ApiParam(value = "查询参数" ,required=true )  @RequestBody BillNoRequest billNoRequest);


    @ApiOperation(value = "查询要重置的预制发票拆票规则", notes = "", response = SellerPreInvoiceSplitRuleChangeResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "结果", response = SellerPreInvoiceSplitRuleChangeResponse.class) })
    @RequestMapping(value = "/querySplitRuleChange",
            produces = { "application/json" },
            method = RequestMethod.POST)
    SellerPreInvoiceSplitRuleChangeResponse querySplitRuleChange(@ApiParam(value = "全部选中查询条件")  @Validated @RequestBody PreInvoiceRequest preInvoiceRequest);


    @ApiOperation(value = "保存变更后的预制发票拆票规则", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "结果", response = Response.class) })
    @RequestMapping(value = "/saveSplitRuleChange",
            produces = { "application/json" },
            method = RequestMethod.POST)
     PreInvoiceDeleteResponse saveSplitRuleChange(@ApiParam(value = "全部选中查询条件")  @Validated @RequestBody DeleteMsConfigAddRequest deleteMsConfigAddRequest);

    /**
     * Adjusts the line-item amounts of a pre-invoice from a PreInvoiceItemInfo body. The path is
     * spelled /ajustTolerance, and clients must send it exactly in that form for Spring to match
     * the route.
     */
    @ApiOperation(value = "调整预制发票明细金额", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/ajustTolerance",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response ajustTolerance(@ApiParam(value = "预制发票明细信息" ,required=true ) @RequestBody PreInvoiceItemInfo preInvoiceItemInfo);

}
