/*
 * Exposes seller-invoice actions as JSON POST endpoints under /invoice: queries, red flush,
 * printing, PDF export, email, locking, review and refund. Short actions answer with their own
 * response types. Red flush, invoice printing, base printing and sale-list printing each answer
 * with a BaseAsyncResponse, and their outcome is read later through a matching polling endpoint
 * that takes a PollingBaseRequest. The handlers keep no state between requests apart from the two
 * injected client beans, and nothing here enforces an order between them. The Swagger annotations
 * on each handler only feed the generated API docs.
 */
package com.calnelor.seller.invoice.app.controller;

import com.calnelor.seller.invoice.app.client.SellerInvoiceAppRouteClient;
import com.calnelor.seller.invoice.app.client.SellerInvoiceClient;
import com.calnelor.seller.invoice.app.config.annotation.ApiV1SellerInvoice;
import com.calnelor.seller.invoice.app.model.ApplyRefundRequest;
import com.calnelor.seller.invoice.app.model.BasePrintSellerInvoiceRequest;
import com.calnelor.seller.invoice.app.model.ExportInvoicePDFRequest;
import com.calnelor.seller.invoice.app.model.ExportInvoicePDFResponse;
import com.calnelor.seller.invoice.app.model.InvoiceBatchNosQueryByConditionRequest;
import com.calnelor.seller.invoice.app.model.InvoiceBatchNosQueryByConditionResponse;
import com.calnelor.seller.invoice.app.model.InvoiceDetailsInfoResponse;
import com.calnelor.seller.invoice.app.model.LockInvoiceByIdsRequest;
import com.calnelor.seller.invoice.app.model.LockInvoiceByIdsResponse;
import com.calnelor.seller.invoice.app.model.LockInvoiceRequest;
import com.calnelor.seller.invoice.app.model.OutBatchNoFlagResponse;
import com.calnelor.seller.invoice.app.model.OutCheckInvoicesByIdsRequest;
import com.calnelor.seller.invoice.app.model.PollingAbandonInvoiceResultResponse;
import com.calnelor.seller.invoice.app.model.PollingBasePrintInvoiceResultResponse;
import com.calnelor.seller.invoice.app.model.PollingBaseRequest;
import com.calnelor.seller.invoice.app.model.PollingPrintInvoiceResultResponse;
import com.calnelor.seller.invoice.app.model.PollingPrintSellListResultResponse;
import com.calnelor.seller.invoice.app.model.PollingRedFlushInvoiceResultResponse;
import com.calnelor.seller.invoice.app.model.PrintSaleListRequest;
import com.calnelor.seller.invoice.app.model.PrintSellerInvoiceCheckRequest;
import com.calnelor.seller.invoice.app.model.PrintSellerInvoiceCheckResponse;
import com.calnelor.seller.invoice.app.model.PrintSellerInvoiceRequest;
import com.calnelor.seller.invoice.app.model.QueryBillDetailsRequest;
import com.calnelor.seller.invoice.app.model.QueryBillDetailsResponse;
import com.calnelor.seller.invoice.app.model.QueryEmailBoxListRequest;
import com.calnelor.seller.invoice.app.model.QueryEmailBoxListResponse;
import com.calnelor.seller.invoice.app.model.QuerySellerInvoiceDetailsRequest;
import com.calnelor.seller.invoice.app.model.RedflushSellerInvoiceCheckRequest;
import com.calnelor.seller.invoice.app.model.RedflushSellerInvoiceCheckResponse;
import com.calnelor.seller.invoice.app.model.RedflushSellerInvoiceRequest;
import com.calnelor.seller.invoice.app.model.RejectRequest;
import com.calnelor.seller.invoice.app.model.SellerInvoiceQueryByBatchNoRequest;
import com.calnelor.seller.invoice.app.model.SellerInvoiceQueryByBatchNoResponse;
import com.calnelor.seller.invoice.app.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.app.model.SellerInvoiceQueryResponse;
import com.calnelor.seller.invoice.app.model.SendEinvoiceEmailRequest;
import com.calnelor.seller.invoice.app.model.ShowInvoiceBillsRequest;
import com.calnelor.seller.invoice.app.model.ShowInvoiceBillsResponse;
import com.calnelor.seller.invoice.app.model.ShowInvoiceHistoryRequest;
import com.calnelor.seller.invoice.app.model.UnlockInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ApplyRedNotifucationRequest;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Every handler in this class is a POST that hands its JSON body unchanged to SellerInvoiceClient
 * (the abandon polling to SellerInvoiceAppRouteClient) and returns the client's result as the
 * response. Nothing here validates, maps or catches, so any exception thrown by the client reaches
 * the caller as thrown.
 */
@ApiV1SellerInvoice
public class SellerInvoiceController extends BaseController {

    /**
     * The client is shared by all requests, and every handler but the abandon polling is a one-line
     * delegation to it.
     */
    @Autowired
    private SellerInvoiceClient sellerInvoiceClient;

    /**
     * The abandon polling, which the invoice service serves on its /api/v1/invoice route only.
     */
    @Autowired
    private SellerInvoiceAppRouteClient sellerInvoiceAppRouteClient;

    /**
     * Filters live entirely in SellerInvoiceQueryByConditionRequest and are read by the client.
     * Adding a filter means changing that model and the client, not this method. The two
     * Authorization entries repeated on every operation here only tell the API docs which headers
     * to send; nothing in this class reads those headers.
     */
    @ApiOperation(value = "发票查询", nickname = "", notes = "", response = SellerInvoiceQueryResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = SellerInvoiceQueryResponse.class) })
    @PostMapping(value = "/invoice/queryInvoice",
            produces = "application/json")
    public SellerInvoiceQueryResponse queryInvoice(@ApiParam(value = "发票查询请求" ,required=true ) @RequestBody SellerInvoiceQueryByConditionRequest sellerInvoiceQueryByConditionRequest) {
         // No default or empty response is substituted here, so the endpoint's body is exactly
         // what the client call yields.
         return sellerInvoiceClient.queryInvoice(sellerInvoiceQueryByConditionRequest);
    }

    /**
     * Returns batch numbers matching the conditions in InvoiceBatchNosQueryByConditionResponse,
     * not invoices. The endpoint keyed by a single batch number is queryInvoicesByBatchNo below.
     */
    @ApiOperation(value = "发票批次号查询", nickname = "", notes = "", response = InvoiceBatchNosQueryByConditionResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "发票批次号查询返回", response = InvoiceBatchNosQueryByConditionResponse.class) })
    @PostMapping(value = "/invoice/queryInvoiceBatchNos",
            produces = "application/json")
    public InvoiceBatchNosQueryByConditionResponse queryInvoiceBatchNos(@ApiParam(value = "发票批次号查询请求" ,required=true ) @RequestBody InvoiceBatchNosQueryByConditionRequest invoiceBatchNosQueryByConditionRequest) {
        return sellerInvoiceClient.queryInvoiceBatchNos(invoiceBatchNosQueryByConditionRequest);
    }

    @ApiOperation(value = "发票列表查询-按批次号", nickname = "", notes = "", response = SellerInvoiceQueryByBatchNoResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = SellerInvoiceQueryByBatchNoResponse.class) })
    @PostMapping(value = "/invoice/queryInvoicesByBatchNo",
            produces = "application/json")
    public SellerInvoiceQueryByBatchNoResponse queryInvoicesByBatchNo(@ApiParam(value = "发票查询请求") @RequestBody SellerInvoiceQueryByBatchNoRequest sellerInvoiceQueryByBatchNoRequest) {
        return sellerInvoiceClient.queryInvoicesByBatchNo(sellerInvoiceQueryByBatchNoRequest);
    }

    /**
     * Synchronous check step for red flush, returning a RedflushSellerInvoiceCheckResponse
     * directly; the flush itself goes through redFlushInvoice. Both operations carry the same doc
     * summary, so in the generated docs they are told apart by path and types.
     */
    @ApiOperation(value = "发票红冲 - 发票红冲", nickname = "", notes = "", response = RedflushSellerInvoiceCheckResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = RedflushSellerInvoiceCheckResponse.class) })
    @PostMapping(value = "/invoice/redFlushInvoiceCheck",
            produces = "application/json")
    public RedflushSellerInvoiceCheckResponse redFlushInvoiceCheck(@ApiParam(value = "红冲发票号列表" ,required=true ) @RequestBody RedflushSellerInvoiceCheckRequest redflushSellerInvoiceRequest) {
        return sellerInvoiceClient.redFlushInvoiceCheck(redflushSellerInvoiceRequest);
    }

    /**
     * Starts the red flush and answers with a BaseAsyncResponse instead of the outcome. The result
     * is fetched through pollingRedFlushInvoiceResult. This handler does not invoke the check
     * endpoint itself, so running the check before the flush is left to the caller.
     */
    @ApiOperation(value = "发票红冲 - 发票红冲", nickname = "", notes = "", response = BaseAsyncResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class) })
    @PostMapping(value = "/invoice/redFlushInvoice",
            produces = "application/json")
    public BaseAsyncResponse redFlushInvoice(@ApiParam(value = "红冲发票号列表" ,required=true ) @RequestBody RedflushSellerInvoiceRequest redflushSellerInvoiceRequest) {
        // The client returns the async acknowledgement, and it is passed through as is; no task
        // bookkeeping happens in this controller.
        return sellerInvoiceClient.redFlushInvoice(redflushSellerInvoiceRequest);
    }

    /**
     * Polls a red-flush job with a PollingBaseRequest, documented as carrying the task id.
     * Repeated polls just forward the request again, since this controller holds no job state.
     */
    @ApiOperation(value = "发票红冲 - 轮训结果", nickname = "", notes = "", response = PollingRedFlushInvoiceResultResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = PollingRedFlushInvoiceResultResponse.class) })
    @PostMapping(value = "/invoice/pollingRedFlushInvoiceResult",
            produces = "application/json")
    public PollingRedFlushInvoiceResultResponse pollingRedFlushInvoiceResult(@ApiParam(value = "轮询通用请求（任务id）" ,required=true ) @RequestBody PollingBaseRequest pollingBaseRequest) {
        return sellerInvoiceClient.pollingRedFlushInvoiceResult(pollingBaseRequest);
    }

    /**
     * Takes the same PollingBaseRequest shape as the other polling endpoints. Pointing it at
     * sellerInvoiceClient instead would route the poll through a different client bean.
     */
    @ApiOperation(value = "发票作废 - 轮训结果接口", nickname = "", notes = "", response = PollingAbandonInvoiceResultResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = PollingAbandonInvoiceResultResponse.class) })
    @PostMapping(value = "/invoice/pollingAbandonInvoiceResult",
            produces = "application/json")
    public PollingAbandonInvoiceResultResponse pollingAbandonInvoiceResult(@ApiParam(value = "轮询通用请求（任务id）" ,required=true ) @RequestBody PollingBaseRequest pollingBaseRequest) {
        return sellerInvoiceAppRouteClient.pollingAbandonInvoiceResult(pollingBaseRequest);
    }

    /**
     * Starts printing of invoices or sale lists as an async job. Its result is read through
     * pollingPrintInvoiceResult, whose doc summary names the same operation, not through
     * pollingBasePrintInvoiceResult, which belongs to basePrintInvoice.
     */
    @ApiOperation(value = "打印发票或销货清单接口", nickname = "", notes = "", response = BaseAsyncResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class) })
    @PostMapping(value = "/invoice/printInvoice",
            produces = "application/json")
    public BaseAsyncResponse printInvoice(@ApiParam(value = "打印发票号列表" ,required=true ) @RequestBody PrintSellerInvoiceRequest printSellerInvoiceRequest) {
        return sellerInvoiceClient.printInvoice(printSellerInvoiceRequest);
    }

    /**
     * Documented as the shared validation for printing. It answers with its own
     * PrintSellerInvoiceCheckResponse rather than a BaseAsyncResponse, so no polling step follows
     * it.
     */
    @ApiOperation(value = "打印 - 通用校验接口", nickname = "", notes = "", response = PrintSellerInvoiceCheckResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "打印校验通用接口返回", response = PrintSellerInvoiceCheckResponse.class) })
    @PostMapping(value = "/invoice/printInvoiceCheck",
            produces = "application/json")
    public PrintSellerInvoiceCheckResponse printInvoiceCheck(@ApiParam(value = "打印发票号列表" ,required=true ) @RequestBody PrintSellerInvoiceCheckRequest printSellerInvoiceCheckRequest) {
        return sellerInvoiceClient.printInvoiceCheck(printSellerInvoiceCheckRequest);
    }

    /**
     * Polling counterpart of printInvoice, returning a PollingPrintInvoiceResultResponse built by
     * the client from the PollingBaseRequest.
     */
    @ApiOperation(value = "打印发票或销货清单--轮训结果接口", nickname = "", notes = "", response = PollingPrintInvoiceResultResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = PollingPrintInvoiceResultResponse.class) })
    @PostMapping(value = "/invoice/pollingPrintInvoiceResult",
            produces = "application/json")
    public PollingPrintInvoiceResultResponse pollingPrintInvoiceResult(@ApiParam(value = "轮询通用请求（任务id）" ,required=true ) @RequestBody PollingBaseRequest pollingBaseRequest) {
        return sellerInvoiceClient.pollingPrintInvoiceResult(pollingBaseRequest);
    }

    /**
     * A separate async print entry that takes BasePrintSellerInvoiceRequest instead of
     * PrintSellerInvoiceRequest. Its job is polled through pollingBasePrintInvoiceResult.
     */
    @ApiOperation(value = "发票打印-基础接口", nickname = "", notes = "", response = BaseAsyncResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class) })
    @PostMapping(value = "/invoice/basePrintInvoice",
            produces = "application/json")
    public BaseAsyncResponse basePrintInvoice(@ApiParam(value = "打印发票号列表" ,required=true ) @RequestBody BasePrintSellerInvoiceRequest basePrintSellerInvoiceRequest) {
        return sellerInvoiceClient.basePrintInvoice(basePrintSellerInvoiceRequest);
    }

    /**
     * Polling counterpart of basePrintInvoice. Its result type,
     * PollingBasePrintInvoiceResultResponse, is distinct from the one returned by
     * pollingPrintInvoiceResult.
     */
    @ApiOperation(value = "发票基础打印-轮询接口", nickname = "", notes = "", response = PollingBasePrintInvoiceResultResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = PollingBasePrintInvoiceResultResponse.class) })
    @PostMapping(value = "/invoice/pollingBasePrintInvoiceResult",
            produces = "application/json")
    public PollingBasePrintInvoiceResultResponse pollingBasePrintInvoiceResult(@ApiParam(value = "轮询通用请求（任务id）" ,required=true ) @RequestBody PollingBaseRequest pollingBaseRequest) {
        return sellerInvoiceClient.pollingBasePrintInvoiceResult(pollingBaseRequest);
    }

    /**
     * Documented to return the invoice together with its line-item list and operation-log list in
     * a single InvoiceDetailsInfoResponse. The request is documented as carrying the invoice id.
     */
    @ApiOperation(value = "发票详情-包含发票信息、发票明细信息列表、发票操作日志列表", nickname = "", notes = "", response = InvoiceDetailsInfoResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "发票详情返回", response = InvoiceDetailsInfoResponse.class) })
    @PostMapping(value = "/invoice/queryInvoiceDetailsById",
            produces = "application/json")
    public InvoiceDetailsInfoResponse queryInvoiceDetailsById(@ApiParam(value = "发票id" ,required=true ) @RequestBody QuerySellerInvoiceDetailsRequest querySellerInvoiceDetailsRequest) {
        return sellerInvoiceClient.queryInvoiceDetailsById(querySellerInvoiceDetailsRequest);
    }

    /**
     * Answers with the framework's generic Response rather than a dedicated type, so the shape of
     * its payload is decided by the client.
     */
    @ApiOperation(value = "发票 - 申请退票", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @PostMapping(value = "/invoice/applyRefund",
            produces = "application/json")
    public Response applyRefund(@ApiParam(value = "申请退票" ,required=true ) @RequestBody ApplyRefundRequest applyRefundRequest) {
        return sellerInvoiceClient.applyRefund(applyRefundRequest);
    }

    /**
     * The path has no leading slash. Spring adds one when registering the mapping, so this
     * resolves to /invoice/queryEmailBoxList like the other routes.
     */
    @ApiOperation(value = "发票管理 - 获取邮箱列表", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @PostMapping(value = "invoice/queryEmailBoxList",
            produces = "application/json")
    public QueryEmailBoxListResponse queryEmailBoxList(@ApiParam(value = "获取邮箱列表" ,required=true ) @RequestBody QueryEmailBoxListRequest queryEmailBoxListRequest) {
        return sellerInvoiceClient.queryEmailBoxList(queryEmailBoxListRequest);
    }

    /**
     * Sending the e-invoice email is acknowledged with a BaseAsyncResponse rather than a delivery
     * result. Its path also lacks the leading slash, which Spring supplies.
     */
    @ApiOperation(value = "发票 - 发送电票邮件", nickname = "", notes = "", response = BaseAsyncResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class) })
    @PostMapping(value = "invoice/sendEinvoiceEmail",
            produces = "application/json")
    public BaseAsyncResponse sendEinvoiceEmail(@ApiParam(value = "发送电票邮件" ,required=true ) @RequestBody SendEinvoiceEmailRequest sendEinvoiceEmailRequest) {
        return sellerInvoiceClient.sendEinvoiceEmail(sendEinvoiceEmailRequest);
    }

    /**
     * Documented as generating the invoice PDF including the sale list. The result comes back
     * directly in an ExportInvoicePDFResponse, unlike the print endpoints, which answer
     * asynchronously. Spring adds the missing leading slash to this path as well.
     */
    @ApiOperation(value = "发票 - pdf生成（含销货清单）", nickname = "", notes = "", response = ExportInvoicePDFResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = ExportInvoicePDFResponse.class) })
    @PostMapping(value = "invoice/exportInvoicePDF",
            produces = "application/json")
    public ExportInvoicePDFResponse exportInvoicePDF(@ApiParam(value = "发票pdf生成（含销货清单）" ,required=true ) @RequestBody ExportInvoicePDFRequest exportInvoicePDFRequest) {
        return sellerInvoiceClient.exportInvoicePDF(exportInvoicePDFRequest);
    }

    /**
     * Locks an invoice described by LockInvoiceRequest and answers with the generic Response. Its
     * counterpart is unlockInvoice further down.
     */
    @ApiOperation(value = "发票 - 锁定", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @PostMapping(value = "/invoice/lockInvoice",
            produces = "application/json")
    public Response lockInvoice(@ApiParam(value = "锁定" ,required=true ) @RequestBody LockInvoiceRequest lockInvoiceRequest) {
        return sellerInvoiceClient.lockInvoice(lockInvoiceRequest);
    }

    /**
     * Batch form of locking, keyed by a list of invoice ids. It answers with its own
     * LockInvoiceByIdsResponse instead of the generic Response that lockInvoice returns.
     */
    @ApiOperation(value = "发票 - 根据id列表锁定", nickname = "", notes = "", response = LockInvoiceByIdsResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = LockInvoiceByIdsResponse.class) })
    @PostMapping(value = "/invoice/lockInvoicesByIds",
            produces = "application/json")
    LockInvoiceByIdsResponse lockInvoicesByIds(@ApiParam(value = "根据id列表锁定" ,required=true ) @RequestBody LockInvoiceByIdsRequest lockInvoiceByIdsRequest){
        // The id list is forwarded as received. Empty or repeated ids reach the client unchanged,
        // because nothing here inspects the list.
        return sellerInvoiceClient.lockInvoicesByIds(lockInvoiceByIdsRequest);
    }

    /**
     * Documented as setting or reading the external review status for invoices chosen by id. The
     * method returns an OutBatchNoFlagResponse taken straight from the client.
     */
    @ApiOperation(value = "发票 - 外部审核状态", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = OutBatchNoFlagResponse.class) })
    @PostMapping(value = "/invoice/outCheckInvoicesByIds",
            produces = "application/json")
    OutBatchNoFlagResponse outCheckInvoicesByIds(@ApiParam(value = "外部审核状态" ,required=true ) @RequestBody OutCheckInvoicesByIdsRequest outCheckInvoicesByIdsRequest){
        return sellerInvoiceClient.outCheckInvoicesByIds(outCheckInvoicesByIdsRequest);
    }

    /**
     * Starts sale-list printing as an async job, separate from printInvoice. Its result is read
     * through pollingPrintSaleListResult.
     */
    @ApiOperation(value = "发票 - 打印销货清单", nickname = "", notes = "", response = BaseAsyncResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class) })
    @PostMapping(value = "/invoice/printSaleList",
            produces = "application/json")
    public BaseAsyncResponse printSaleList(@ApiParam(value = "打印销货清单" ,required=true ) @RequestBody PrintSaleListRequest printSaleListRequest){
        return sellerInvoiceClient.printSaleList(printSaleListRequest);
    }

    /**
     * Polling counterpart of printSaleList. The response type PollingPrintSellListResultResponse
     * is used as named by the model package.
     */
    @ApiOperation(value = "发票 - 打印销货清单轮训接口", nickname = "", notes = "", response = PollingPrintSellListResultResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = PollingPrintSellListResultResponse.class) })
    @PostMapping(value = "/invoice/pollingPrintSaleListResult",
            produces = "application/json")
    public PollingPrintSellListResultResponse pollingPrintSaleListResult(@ApiParam(value = "轮询通用请求（任务id）" ,required=true ) @RequestBody PollingBaseRequest pollingBaseRequest){
        return sellerInvoiceClient.pollingPrintSaleListResult(pollingBaseRequest);
    }

    /**
     * Lists the bills linked to an invoice in a ShowInvoiceBillsResponse. The details of a single
     * bill come from queryBillDetails.
     */
    @ApiOperation(value = "查询发票对应的单据列表", nickname = "", notes = "", response = ShowInvoiceBillsResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "单据列表查询返回", response = ShowInvoiceBillsResponse.class) })
    @PostMapping(value = "/invoice/showInvoiceBills",
            produces = "application/json")
    public ShowInvoiceBillsResponse showInvoiceBills(@ApiParam(value = "查看发票单据" ,required=true ) @RequestBody ShowInvoiceBillsRequest showInvoiceBillsRequest){
        return sellerInvoiceClient.showInvoiceBills(showInvoiceBillsRequest);
    }

    /**
     * Takes a request documented as holding a bill id and returns that bill's line details in a
     * QueryBillDetailsResponse.
     */
    @ApiOperation(value = "查询发票对应的单据的明细信息", nickname = "", notes = "", response = QueryBillDetailsResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "单据明细查询返回", response = QueryBillDetailsResponse.class) })
    @PostMapping(value = "/invoice/queryBillDetails",
            produces = "application/json")
    public QueryBillDetailsResponse queryBillDetails(@ApiParam(value = "单据id" ,required=true ) @RequestBody QueryBillDetailsRequest queryBillDetailsRequest){
        return sellerInvoiceClient.queryBillDetails(queryBillDetailsRequest);
    }

    /**
     * Returns an invoice's history wrapped in the generic Response, so the caller must know the
     * payload shape the client puts inside it.
     */
    @ApiOperation(value = "发票 - 查看历史", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @PostMapping(value = "/invoice/showInvoiceHistory",
            produces = "application/json")
    public Response showInvoiceHistory(@ApiParam(value = "查看历史" ,required=true ) @RequestBody ShowInvoiceHistoryRequest showInvoiceHistoryRequest) {
        return sellerInvoiceClient.showInvoiceHistory(showInvoiceHistoryRequest);
    }

    /**
     * Reverses lockInvoice using an UnlockInvoiceRequest and answers with the generic Response.
     */
    @ApiOperation(value = "发票 - 解锁", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @PostMapping(value = "/invoice/unlockInvoice",
            produces = "application/json")
    public Response unlockInvoice(@ApiParam(value = "解锁" ,required=true ) @RequestBody UnlockInvoiceRequest unlockInvoiceRequest) {
        return sellerInvoiceClient.unlockInvoice(unlockInvoiceRequest);
    }

    /**
     * Rejects an invoice described by RejectRequest. The outcome is reported only through the
     * generic Response the client returns.
     */
    @ApiOperation(value = "发票 - 驳回", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @PostMapping(value = "/invoice/reject",
            produces = "application/json")
    public Response reject(@ApiParam(value = "驳回" ,required=true ) @RequestBody RejectRequest rejectRequest) {
        return sellerInvoiceClient.reject(rejectRequest);
    }
    
    /**
     * Unlike every other handler, this one takes a body type from the invoice client's own model
     * package (ApplyRedNotifucationRequest) rather than app.model. Any change to that class
     * changes this endpoint's JSON contract directly.
     */
    @ApiOperation(value = "申请红字信息表编号", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @PostMapping(value = "/invoice/applyRedInfoNoForInvoice",
            produces = "application/json")
    Response applyRedInfoNoForInvoice(@ApiParam(value = "发票申请红字信息表编号请求" ,required=true) @RequestBody ApplyRedNotifucationRequest applyRedNotifucationRequest){
        // The client-side request object is handed over as deserialized, with no conversion step
        // in between.
        return sellerInvoiceClient.applyRedInfoNoForInvoice(applyRedNotifucationRequest);
    }

}
