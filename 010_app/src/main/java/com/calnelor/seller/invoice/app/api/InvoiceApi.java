/*
 * Declares the seller-invoice HTTP contract as a Spring MVC interface whose methods carry full
 * request paths and Swagger 2 documentation but no bodies. Every operation is a POST that produces
 * JSON, and every one except saveTest reads a single JSON request body. Voiding, both invoice
 * print flows, sale-list printing and red-flush each return a BaseAsyncResponse and pair with a
 * polling endpoint that takes a PollingBaseRequest, labelled as carrying a task id. Void, print
 * and red-flush also expose a check endpoint with its own request and response types, so a caller
 * can run check, submit and poll as three separate calls. The remaining methods are synchronous
 * queries and state changes such as lock, unlock, reject and refund.
 */
package com.calnelor.seller.invoice.app.api;

import com.calnelor.seller.invoice.app.model.AbandonInvoiceCheckRequest;
import com.calnelor.seller.invoice.app.model.AbandonInvoiceCheckResponse;
import com.calnelor.seller.invoice.app.model.AbandonSellerInvoiceRequest;
import com.calnelor.seller.invoice.app.model.ApplyRefundRequest;
import com.calnelor.seller.invoice.app.model.BasePrintSellerInvoiceRequest;
import com.calnelor.seller.invoice.app.model.ExportInvoicePDFRequest;
import com.calnelor.seller.invoice.app.model.ExportInvoicePDFResponse;
import com.calnelor.seller.invoice.app.model.InvoiceBatchNosQueryByConditionRequest;
import com.calnelor.seller.invoice.app.model.InvoiceBatchNosQueryByConditionResponse;
import com.calnelor.seller.invoice.app.model.InvoiceDetailsInfoResponse;
import com.calnelor.seller.invoice.app.model.InvoiceGeneratePDFRequest;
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

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "invoice", description = "the invoice API")
public interface InvoiceApi {

    /**
     * The summary labels this as syncing ES data. It takes no request body and returns the generic
     * Response. It carries an explicit public modifier, which interface methods already have
     * implicitly, so it behaves like the others.
     */
    @ApiOperation(value = "发票 - 同步ES数据", nickname = "", notes = "", response = Response.class, authorizations = {
        @Authorization(value = "X-Access-Token"),
        @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/invoice/saveTest",
            produces = { "application/json" }, 
            method = RequestMethod.POST)
    public Response saveTest();

    /**
     * Synchronous check for voiding ("作废"). It takes the candidate invoices in an
     * AbandonInvoiceCheckRequest and answers with its own AbandonInvoiceCheckResponse, while the
     * void itself is submitted through abandonInvoice.
     */
    @ApiOperation(value = "作废 - 通用校验接口", nickname = "", notes = "", response = AbandonInvoiceCheckResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "打印校验通用接口返回", response = AbandonInvoiceCheckResponse.class) })
    @RequestMapping(value = "/invoice/abandonInvoiceCheck",
            produces = { "application/json" },
            method = RequestMethod.POST)
    AbandonInvoiceCheckResponse abandonInvoiceCheck(@ApiParam(value = "打印发票号列表", required = true) @RequestBody AbandonInvoiceCheckRequest request);

    /**
     * Submits the void of the invoices listed in the request and returns only a BaseAsyncResponse.
     * The per-invoice outcome type, PollingAbandonInvoiceResultResponse, is returned by
     * pollingAbandonInvoiceResult instead.
     */
    @ApiOperation(value = "发票作废 - 按照发票号作废", nickname = "", notes = "", response = BaseAsyncResponse.class,
            authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class) })
    @RequestMapping(value = "/invoice/abandonInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    BaseAsyncResponse abandonInvoice(@ApiParam(value = "废弃发票id列表", required = true) @RequestBody AbandonSellerInvoiceRequest request);

    /**
     * Polling half of the void flow. All five polling endpoints accept the same
     * PollingBaseRequest, so the endpoint path decides which job kind is read and which result
     * type comes back. Because it is a POST, a client polls by resending the same body.
     */
    @ApiOperation(value = "发票作废 - 轮训结果接口", nickname = "", notes = "", response = PollingAbandonInvoiceResultResponse.class,
            authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = PollingAbandonInvoiceResultResponse.class) })
    @RequestMapping(value = "/invoice/pollingAbandonInvoiceResult",
            produces = { "application/json"},
            method = RequestMethod.POST)
    PollingAbandonInvoiceResultResponse pollingAbandonInvoiceResult(@ApiParam(value = "轮询通用请求（任务id）", required = true) @RequestBody PollingBaseRequest request);

    /**
     * Refund application ("申请退票"). It runs synchronously and returns the generic Response wrapper
     * rather than a dedicated type.
     */
    @ApiOperation(value = "发票 - 申请退票", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { 
            @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/invoice/applyRefund",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response applyRefund(@ApiParam(value = "申请退票", required = true) @RequestBody ApplyRefundRequest request);

    /**
     * Exports an invoice PDF, optionally with its sale list according to the summary. The JSON
     * body is serialized from the declared Java return type, ExportInvoicePDFResponse. The path
     * has no leading slash. Spring MVC prepends one when it registers the mapping, so the path
     * resolves as /invoice/exportInvoicePDF.
     */
    @ApiOperation(value = "发票 - pdf生成（含销货清单）", nickname = "", notes = "", response = BaseAsyncResponse.class,
            authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class) })
    @RequestMapping(value = "invoice/exportInvoicePDF",
            produces = { "application/json" },
            method = RequestMethod.POST)
    ExportInvoicePDFResponse exportInvoicePDF(@ApiParam(value = "导出发票（或含销货清单）pdf", required = true) @RequestBody ExportInvoicePDFRequest request);

    /**
     * Shares its Swagger summary with exportInvoicePDF, so only the path and the types tell the
     * two apart in the docs. This one takes an InvoiceGeneratePDFRequest and returns the generic
     * Response. As with the export path, Spring adds the missing leading slash.
     */
    @ApiOperation(value = "发票 - pdf生成（含销货清单）", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "invoice/generatePDF",
            produces = { "application/json" }, 
            method = RequestMethod.POST)
    Response generatePDF(@ApiParam(value = "发票pdf生成（含销货清单）", required = true) @RequestBody InvoiceGeneratePDFRequest request);

    /**
     * Locks the invoices described by a LockInvoiceRequest and returns the generic Response.
     * unlockInvoice is its counterpart, and lockInvoicesByIds is the id-list variant.
     */
    @ApiOperation(value = "发票 - 锁定", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { 
            @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/invoice/lockInvoice",
            produces = { "application/json" }, 
            method = RequestMethod.POST)
    Response lockInvoice(@ApiParam(value = "锁定", required = true) @RequestBody LockInvoiceRequest request);

    /**
     * Id-list variant of locking that returns LockInvoiceByIdsResponse instead of the generic
     * Response. Its Swagger entry, like the one for outCheckInvoicesByIds, lists no X-Access-Token
     * or X-Operation-Token authorizations. These annotations are documentation only and declare
     * nothing about how requests are checked.
     */
    @ApiOperation(value = "发票 - 根据id列表锁定", nickname = "", notes = "", response = LockInvoiceByIdsResponse.class, tags={ "SellerInvoice", })
    @ApiResponses(value = { 
            @ApiResponse(code = 200, message = "统一返回", response = LockInvoiceByIdsResponse.class) })
    @RequestMapping(value = "/invoice/lockInvoicesByIds",
            produces = { "application/json" }, 
            method = RequestMethod.POST)
    LockInvoiceByIdsResponse lockInvoicesByIds(@ApiParam(value = "根据id列表锁定", required = true) @RequestBody LockInvoiceByIdsRequest request);

    /**
     * Labelled as the external review status ("外部审核状态"). It takes invoice ids in an
     * OutCheckInvoicesByIdsRequest and answers with an OutBatchNoFlagResponse, a type that no
     * other operation here returns.
     */
    @ApiOperation(value = "发票 - 外部审核状态", nickname = "", notes = "", response = OutBatchNoFlagResponse.class, tags={ "SellerInvoice", })
    @ApiResponses(value = { 
            @ApiResponse(code = 200, message = "统一返回", response = OutBatchNoFlagResponse.class) })
    @RequestMapping(value = "/invoice/outCheckInvoicesByIds",
            produces = { "application/json" }, 
            method = RequestMethod.POST)
    OutBatchNoFlagResponse outCheckInvoicesByIds(@ApiParam(value = "外部审核状态", required = true) @RequestBody OutCheckInvoicesByIdsRequest request);

    /**
     * Base printing starts a print job for the invoice numbers in a BasePrintSellerInvoiceRequest
     * and returns a BaseAsyncResponse. It is a separate flow from printInvoice, with its own
     * request type and its own poll, pollingBasePrintInvoiceResult.
     */
    @ApiOperation(value = "发票打印-基础接口", nickname = "", notes = "", response = BaseAsyncResponse.class,
            authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class) })
    @RequestMapping(value = "/invoice/basePrintInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    BaseAsyncResponse basePrintInvoice(@ApiParam(value = "打印发票号列表", required = true) @RequestBody BasePrintSellerInvoiceRequest request);

    /**
     * Polls jobs started by basePrintInvoice, while pollingPrintInvoiceResult is the poll for
     * printInvoice. The two print flows return distinct result types, although both polls accept
     * the same PollingBaseRequest.
     */
    @ApiOperation(value = "发票基础打印-轮询接口", nickname = "", notes = "", response = PollingBasePrintInvoiceResultResponse.class,
            authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = PollingBasePrintInvoiceResultResponse.class) })
    @RequestMapping(value = "/invoice/pollingBasePrintInvoiceResult",
            produces = { "application/json"},
            method = RequestMethod.POST)
    PollingBasePrintInvoiceResultResponse pollingBasePrintInvoiceResult(@ApiParam(value = "轮询通用请求（任务id）", required = true) @RequestBody PollingBaseRequest request);


    /**
     * Prints invoices or their sale lists, per the summary, from a PrintSellerInvoiceRequest and
     * returns a BaseAsyncResponse. printInvoiceCheck is the general print check that sits next to
     * this flow.
     */
    @ApiOperation(value = "打印发票或销货清单接口", nickname = "", notes = "", response = BaseAsyncResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class) })
    @RequestMapping(value = "/invoice/printInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    BaseAsyncResponse printInvoice(@ApiParam(value = "打印发票号列表", required = true) @RequestBody PrintSellerInvoiceRequest request);

    /**
     * Poll for printInvoice jobs, returning a PollingPrintInvoiceResultResponse for the task id in
     * the shared PollingBaseRequest.
     */
    @ApiOperation(value = "打印发票或销货清单--轮训结果接口", nickname = "", notes = "", response = PollingPrintInvoiceResultResponse.class,
            authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = PollingPrintInvoiceResultResponse.class) })
    @RequestMapping(value = "/invoice/pollingPrintInvoiceResult",
            produces = { "application/json"},
            method = RequestMethod.POST)
    PollingPrintInvoiceResultResponse pollingPrintInvoiceResult(@ApiParam(value = "轮询通用请求（任务id）", required = true) @RequestBody PollingBaseRequest request);

    /**
     * General print check, labelled as the common validation for printing. It returns a
     * PrintSellerInvoiceCheckResponse synchronously. Its request type differs from the ones
     * printInvoice and basePrintInvoice take, so a caller builds the check request and the print
     * request separately.
     */
    @ApiOperation(value = "打印 - 通用校验接口", nickname = "", notes = "", response = PrintSellerInvoiceCheckResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "打印校验通用接口返回", response = PrintSellerInvoiceCheckResponse.class) })
    @RequestMapping(value = "/invoice/printInvoiceCheck",
            produces = { "application/json" },
            method = RequestMethod.POST)
    PrintSellerInvoiceCheckResponse printInvoiceCheck(@ApiParam(value = "打印发票号列表", required = true) @RequestBody PrintSellerInvoiceCheckRequest request);

    /**
     * Sale-list-only printing: a PrintSaleListRequest goes in, a BaseAsyncResponse comes out, and
     * the outcome is polled through pollingPrintSaleListResult. printInvoice can also print sale
     * lists per its summary, but the two flows use different request and result types.
     */
    @ApiOperation(value = "发票 - 打印销货清单", nickname = "", notes = "", response = BaseAsyncResponse.class,
            authorizations = {
                    @Authorization(value = "X-Access-Token"),
                    @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class) })
    @RequestMapping(value = "/invoice/printSaleList",
            produces = { "application/json" },
            method = RequestMethod.POST)
    BaseAsyncResponse printSaleList(@ApiParam(value = "打印销货清单", required = true) @RequestBody PrintSaleListRequest request);

    /**
     * Poll for printSaleList jobs. The result type is spelled PollingPrintSellListResultResponse
     * while the method and path say SaleList, so search by both spellings when tracing this flow.
     */
    @ApiOperation(value = "发票 - 打印销货清单轮训接口", nickname = "", notes = "", response = PollingPrintSellListResultResponse.class,
            authorizations = {
                    @Authorization(value = "X-Access-Token"),
                    @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = PollingPrintSellListResultResponse.class) })
    @RequestMapping(value = "/invoice/pollingPrintSaleListResult",
            produces = { "application/json" },
            method = RequestMethod.POST)
    PollingPrintSellListResultResponse pollingPrintSaleListResult(@ApiParam(value = "轮询通用请求（任务id）", required = true) @RequestBody PollingBaseRequest request);

    /**
     * Looks up the line details of a bill ("单据") linked to an invoice, and the parameter label
     * says the body carries the bill id. showInvoiceBills is the list-level query over the same
     * bills.
     */
    @ApiOperation(value = "查询发票对应的单据的明细信息", nickname = "", notes = "", response = QueryBillDetailsResponse.class,
            authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "单据明细查询返回", response = QueryBillDetailsResponse.class) })
    @RequestMapping(value = "/invoice/queryBillDetails",
            produces = { "application/json" },
            method = RequestMethod.POST)
    QueryBillDetailsResponse queryBillDetails(@ApiParam(value = "单据id", required = true) @RequestBody   QueryBillDetailsRequest request);

    /**
     * Returns the mailbox list used in invoice management as a QueryEmailBoxListResponse. The path
     * has no leading slash, which Spring MVC prepends. sendEinvoiceEmail is the operation that
     * actually sends e-invoice mail.
     */
    @ApiOperation(value = "发票管理 - 获取邮箱列表", nickname = "", notes = "", response = QueryEmailBoxListResponse.class,
            authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "邮箱查询返回", response = QueryEmailBoxListResponse.class) })
    @RequestMapping(value = "invoice/queryEmailBoxList",
            produces = { "application/json" },
            method = RequestMethod.POST)
    QueryEmailBoxListResponse queryEmailBoxList(@ApiParam(value = "获取邮箱列表", required = true) @RequestBody QueryEmailBoxListRequest request);

    @ApiOperation(value = "发票查询", nickname = "", notes = "", response = SellerInvoiceQueryResponse.class,
            authorizations = {
                    @Authorization(value = "X-Access-Token"),
                    @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = SellerInvoiceQueryResponse.class) })
    @RequestMapping(value = "/invoice/queryInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    SellerInvoiceQueryResponse queryInvoice(@ApiParam(value = "发票查询请求") @RequestBody SellerInvoiceQueryByConditionRequest request);

    /**
     * Detail view for one invoice id. Per its summary, it bundles the invoice header, the detail
     * lines and the operation log into one InvoiceDetailsInfoResponse. showInvoiceHistory is a
     * separate history query that returns the generic Response.
     */
    @ApiOperation(value = "发票详情-包含发票信息、发票明细信息列表、发票操作日志列表", nickname = "", notes = "", response = InvoiceDetailsInfoResponse.class,
            authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "发票详情返回", response = InvoiceDetailsInfoResponse.class) })
    @RequestMapping(value = "/invoice/queryInvoiceDetailsById",
            produces = { "application/json" },
            method = RequestMethod.POST)
    InvoiceDetailsInfoResponse queryInvoiceDetailsById(@ApiParam(value = "发票id", required = true) @RequestBody QuerySellerInvoiceDetailsRequest request);

    /**
     * Synchronous check for red-flush ("红冲"), the reversal of an issued invoice. It shares the
     * Swagger summary "发票红冲 - 发票红冲" with redFlushInvoice, so the two differ only in path and
     * types, and this one returns a RedflushSellerInvoiceCheckResponse.
     */
    @ApiOperation(value = "发票红冲 - 发票红冲", nickname = "", notes = "", response = RedflushSellerInvoiceCheckResponse.class,
            authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = RedflushSellerInvoiceCheckResponse.class) })
    @RequestMapping(value = "/invoice/redFlushInvoiceCheck",
            produces = {"application/json"},
            method = RequestMethod.POST)
    RedflushSellerInvoiceCheckResponse redFlushInvoiceCheck(@ApiParam(value = "红冲发票号列表", required = true) @RequestBody RedflushSellerInvoiceCheckRequest request);

    /**
     * Submits the red-flush for the invoices in a RedflushSellerInvoiceRequest and returns a
     * BaseAsyncResponse, with the outcome read through pollingRedFlushInvoiceResult. Type names
     * spell it Redflush while method names spell it RedFlush, so match the case exactly when
     * searching.
     */
    @ApiOperation(value = "发票红冲 - 发票红冲", nickname = "", notes = "", response = BaseAsyncResponse.class,
            authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class) })
    @RequestMapping(value = "/invoice/redFlushInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    BaseAsyncResponse redFlushInvoice(@ApiParam(value = "红冲发票号列表", required = true) @RequestBody RedflushSellerInvoiceRequest request);

    /**
     * Poll for red-flush jobs, returning a PollingRedFlushInvoiceResultResponse for the task id
     * carried in the shared PollingBaseRequest.
     */
    @ApiOperation(value = "发票红冲 - 轮训结果", nickname = "", notes = "", response = PollingRedFlushInvoiceResultResponse.class,
            authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = PollingRedFlushInvoiceResultResponse.class) })
    @RequestMapping(value = "/invoice/pollingRedFlushInvoiceResult",
            produces = {"application/json"},
            method = RequestMethod.POST)
    PollingRedFlushInvoiceResultResponse pollingRedFlushInvoiceResult(@ApiParam(value = "轮询通用请求（任务id）", required = true) @RequestBody PollingBaseRequest request);

    /**
     * Rejects ("驳回") the invoices described by a RejectRequest. It runs synchronously and returns
     * the generic Response.
     */
    @ApiOperation(value = "发票 - 驳回", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { 
            @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/invoice/reject",
            produces = { "application/json"}, 
            method = RequestMethod.POST)
    Response reject(@ApiParam(value = "驳回", required = true) @RequestBody RejectRequest request);
    
    /**
     * Starts sending e-invoice email and returns a BaseAsyncResponse, like the other long-running
     * actions. The path has no leading slash, which Spring MVC prepends when it maps it.
     */
    @ApiOperation(value = "发票 - 发送电票邮件", nickname = "", notes = "", response = BaseAsyncResponse.class,
            authorizations = {
                    @Authorization(value = "X-Access-Token"),
                    @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class) })
    @RequestMapping(value = "invoice/sendEinvoiceEmail",
            produces = { "application/json" }, 
            method = RequestMethod.POST)
    BaseAsyncResponse sendEinvoiceEmail(@ApiParam(value = "发送电票邮件", required = true) @RequestBody SendEinvoiceEmailRequest request);

    /**
     * Lists the bills behind the invoice id in the request. queryBillDetails then drills into the
     * detail lines of a single bill.
     */
    @ApiOperation(value = "查询发票对应的单据列表", nickname = "", notes = "", response = ShowInvoiceBillsResponse.class,
            authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "单据列表查询返回", response = ShowInvoiceBillsResponse.class) })
    @RequestMapping(value = "/invoice/showInvoiceBills",
            produces = { "application/json" },
            method = RequestMethod.POST)
    ShowInvoiceBillsResponse showInvoiceBills(@ApiParam(value = "发票id", required = true) @RequestBody ShowInvoiceBillsRequest request);

    /**
     * History view ("查看历史") that returns the generic Response. Unlike queryInvoiceDetailsById it
     * has no dedicated response type, so this interface does not fix the shape of its data.
     */
    @ApiOperation(value = "发票 - 查看历史", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { 
            @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/invoice/showInvoiceHistory",
            produces = { "application/json" }, 
            method = RequestMethod.POST)
    Response showInvoiceHistory(@ApiParam(value = "查看历史", required = true) @RequestBody ShowInvoiceHistoryRequest request);

    /**
     * Unlocks invoices and is the counterpart to lockInvoice. It returns the generic Response.
     */
    @ApiOperation(value = "发票 - 解锁", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { 
            @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/invoice/unlockInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response unlockInvoice(@ApiParam(value = "解锁", required = true) @RequestBody UnlockInvoiceRequest request);

    @ApiOperation(value = "发票批次号查询", nickname = "", notes = "", response = InvoiceBatchNosQueryByConditionResponse.class,
            authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = { 
            @ApiResponse(code = 200, message = "发票批次号查询返回", response = InvoiceBatchNosQueryByConditionResponse.class) })
    @RequestMapping(value = "/invoice/queryInvoiceBatchNos",
            produces = { "application/json" }, 
            method = RequestMethod.POST)
    InvoiceBatchNosQueryByConditionResponse queryInvoiceBatchNos(@RequestBody InvoiceBatchNosQueryByConditionRequest request);

    @ApiOperation(value = "发票列表查询-按批次号", nickname = "", notes = "", response = SellerInvoiceQueryByBatchNoResponse.class,
            authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = SellerInvoiceQueryByBatchNoResponse.class) })
    @RequestMapping(value = "/invoice/queryInvoicesByBatchNo",
            produces = { "application/json"},
            method = RequestMethod.POST)
    SellerInvoiceQueryByBatchNoResponse queryInvoicesByBatchNo(@ApiParam(value = "发票查询请求") @RequestBody SellerInvoiceQueryByBatchNoRequest request);

    /**
     * Applies for a red information form number ("红字信息表编号") for an invoice. Its request type comes
     * from the client.model package rather than app.model, unlike every other request here. Its
     * name is spelled ApplyRedNotifucationRequest, so imports and references must use that exact
     * spelling.
     */
    @ApiOperation(value = "申请红字信息表编号", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerInvoice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/invoice/applyRedInfoNoForInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response applyRedInfoNoForInvoice(@ApiParam(value = "发票申请红字信息表编号请求", required = true) @RequestBody ApplyRedNotifucationRequest request);

}
