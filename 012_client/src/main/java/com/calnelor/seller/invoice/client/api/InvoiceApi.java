/*
 * Declares the seller invoice operations as Spring request mappings: every method is a POST that
 * reads its single argument from the JSON body and produces JSON, and every Swagger entry lists
 * the access and operation token headers under the SellerInvoice tag. The methods share no state
 * and the interface fixes no call order, but several routes share one request type, so one object
 * can serve a condition query, its summary and its item query, or a lock and its unlock. Replies
 * are the framework Response, typed replies, or BaseAsyncResponse for red flush, void, print,
 * e-invoice mail and the batch abandon and reverse routes.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.AbandonSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ApiLockInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ApiUnLockInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ApplyRedNotificationRequest;
import com.calnelor.seller.invoice.client.model.ApplyRefundRequest;
import com.calnelor.seller.invoice.client.model.BatchAbandonReverseCheckRequest;
import com.calnelor.seller.invoice.client.model.BatchAbandonReverseReply;
import com.calnelor.seller.invoice.client.model.BatchAbandonReverseRequest;
import com.calnelor.seller.invoice.client.model.BatchReverseRequest;
import com.calnelor.seller.invoice.client.model.BillInvoiceLockMatchedRelationRequest;
import com.calnelor.seller.invoice.client.model.CompleteDrawInvoiceRequest;
import com.calnelor.seller.invoice.client.model.DetailQueryRequest;
import com.calnelor.seller.invoice.client.model.ExportInvoicePDFRequest;
import com.calnelor.seller.invoice.client.model.ExportInvoicePDFResponse;
import com.calnelor.seller.invoice.client.model.InvoiceBatchNoInfoResponse;
import com.calnelor.seller.invoice.client.model.InvoiceBatchNosQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.InvoiceBatchNosQueryByConditionResponse;
import com.calnelor.seller.invoice.client.model.InvoiceDetailReply;
import com.calnelor.seller.invoice.client.model.InvoiceDetailsInfoResponse;
import com.calnelor.seller.invoice.client.model.InvoiceItemsResponse;
import com.calnelor.seller.invoice.client.model.InvoiceSummaryReply;
import com.calnelor.seller.invoice.client.model.JobSellerInvoiceModel;
import com.calnelor.seller.invoice.client.model.JobSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.LockInvoiceByCodeResponse;
import com.calnelor.seller.invoice.client.model.LockInvoiceByIdsRequest;
import com.calnelor.seller.invoice.client.model.LockInvoiceByIdsResponse;
import com.calnelor.seller.invoice.client.model.LockInvoiceRequest;
import com.calnelor.seller.invoice.client.model.LogisticsTrackRequest;
import com.calnelor.seller.invoice.client.model.ModifyInvoiceBySalesRequest;
import com.calnelor.seller.invoice.client.model.MsApplyRefundByInvoiceNoRequest;
import com.calnelor.seller.invoice.client.model.MsQueryInvoiceRequest;
import com.calnelor.seller.invoice.client.model.OutBatchNoFlagResponse;
import com.calnelor.seller.invoice.client.model.OutCheckInvoicesByIdsRequest;
import com.calnelor.seller.invoice.client.model.PrintSaleListRequest;
import com.calnelor.seller.invoice.client.model.PrintSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.QueryBillDetailsRequest;
import com.calnelor.seller.invoice.client.model.QueryBillDetailsResponse;
import com.calnelor.seller.invoice.client.model.QueryEmailBoxListRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoiceBatchNoInfoRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoiceInfoReuqest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesReuqest;
import com.calnelor.seller.invoice.client.model.QueryOnlineSumRequest;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoiceDetailsRequest;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoiceItemsRequest;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceCheckResponse;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.RejectRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceItemQueryResponse;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByBatchNoRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByBatchNoResponse;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryResponse;
import com.calnelor.seller.invoice.client.model.SendEinvoiceEmailRequest;
import com.calnelor.seller.invoice.client.model.SendEmailByInvoiceNoRequest;
import com.calnelor.seller.invoice.client.model.ShowInvoiceBillsRequest;
import com.calnelor.seller.invoice.client.model.ShowInvoiceBillsResponse;
import com.calnelor.seller.invoice.client.model.ShowInvoiceHistoryByBatchNoRequest;
import com.calnelor.seller.invoice.client.model.ShowInvoiceHistoryRequest;
import com.calnelor.seller.invoice.client.model.UnLockInvoiceByCodeResponse;
import com.calnelor.seller.invoice.client.model.UnlockInvoiceRequest;
import com.calnelor.seller.invoice.clientl.v2.request.QueryMakeOutResultRequest;
import com.calnelor.seller.invoice.clientl.v2.response.QueryMakeOutResultResponse;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The seller invoice routes of the invoice service (under /ms/api/v1/invoice): queries, red flush,
 * void, print, lock, mail and the make-out result. The routes the front API also serves keep the
 * front API's paths.
 */
@Api(value = "sellerInvoice", description = "the sellerInvoice API")
public interface InvoiceApi {

    /**
     * Fetches seller invoice data for an MsQueryInvoiceRequest and returns the raw framework
     * Response, so the signature does not fix the payload's type.
     */
    @ApiOperation(value = "getSellerInvoice", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/invoice/getSellerInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response getSellerInvoice(@ApiParam(value = "getSellerInvoice", required = true) @RequestBody MsQueryInvoiceRequest request);

    /**
     * Returns JobSellerInvoiceModel directly rather than inside a Response envelope; its request
     * type, JobSellerInvoiceRequest, is used by no other route in this interface.
     */
    @ApiOperation(value = "querySellerInvoice", notes = "", response = JobSellerInvoiceModel.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = JobSellerInvoiceModel.class)})
    @RequestMapping(value = "/invoice/querySellerInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    JobSellerInvoiceModel querySellerInvoice(@ApiParam(value = "querySellerInvoice", required = true) @RequestBody JobSellerInvoiceRequest request);

    /**
     * Condition query for invoices; the same SellerInvoiceQueryByConditionRequest also feeds
     * summary and queryInvoiceItem, so one filled condition can list invoices, produce their
     * statistics and list their items.
     */
    @ApiOperation(value = "发票查询", notes = "", response = SellerInvoiceQueryResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = SellerInvoiceQueryResponse.class)})
    @RequestMapping(value = "/invoice/queryInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    SellerInvoiceQueryResponse queryInvoice(@ApiParam(value = "发票查询", required = true) @RequestBody SellerInvoiceQueryByConditionRequest sellerInvoiceQueryByConditionRequest);

    /**
     * Statistics over the same condition as queryInvoice; the signature binds the payload to
     * InvoiceSummaryReply, while the annotation names raw Response because a class literal cannot
     * carry a type argument.
     */
    @ApiOperation(value = "发票统计", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/invoice/summary",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response<InvoiceSummaryReply> summary(@ApiParam(value = "发票统计", required = true) @RequestBody SellerInvoiceQueryByConditionRequest request);

    @ApiOperation(value = "发票查询请求", notes = "", response = SellerInvoiceItemQueryResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = SellerInvoiceItemQueryResponse.class)})
    @RequestMapping(value = "/invoice/queryInvoiceItem",
            produces = {"application/json"},
            method = RequestMethod.POST)
    SellerInvoiceItemQueryResponse queryInvoiceItem(@ApiParam("发票查询请求") @RequestBody SellerInvoiceQueryByConditionRequest request);

    /**
     * Detail lookup by QuerySellerInvoiceDetailsRequest; the interface also declares
     * queryInvoiceDetailsById(DetailQueryRequest) on another path, so the argument's static type
     * picks the route at compile time.
     */
    @ApiOperation(value = "发票详情查询", notes = "", response = InvoiceDetailsInfoResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = InvoiceDetailsInfoResponse.class)})
    @RequestMapping(value = "/invoice/queryInvoiceDetailsById",
            produces = {"application/json"},
            method = RequestMethod.POST)
    InvoiceDetailsInfoResponse queryInvoiceDetailsById(@ApiParam(value = "发票详情查询", required = true) @RequestBody QuerySellerInvoiceDetailsRequest invoiceDetailsRequest);

    /**
     * Checks invoices before a red flush and returns RedflushSellerInvoiceCheckResponse; the flush
     * itself is redFlushInvoice, which takes RedflushSellerInvoiceRequest, so the caller builds
     * that request separately.
     */
    @ApiOperation(value = "红冲校验", notes = "", response = RedflushSellerInvoiceCheckResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = RedflushSellerInvoiceCheckResponse.class)})
    @RequestMapping(value = "/invoice/redFlushInvoiceCheck",
            produces = {"application/json"},
            method = RequestMethod.POST)
    RedflushSellerInvoiceCheckResponse redFlushInvoiceCheck(@ApiParam(value = "红冲校验", required = true) @RequestBody RedflushSellerInvoiceCheckRequest redflushSellerInvoiceRequest);

    /**
     * Red-flushes the invoices named in RedflushSellerInvoiceRequest and returns
     * BaseAsyncResponse, the reply type this interface also uses for void, print, e-invoice mail
     * and the batch routes.
     */
    @ApiOperation(value = "红冲发票号列表", notes = "", response = BaseAsyncResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class)})
    @RequestMapping(value = "/invoice/redFlushInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    BaseAsyncResponse redFlushInvoice(@ApiParam(value = "红冲发票号列表", required = true) @RequestBody RedflushSellerInvoiceRequest redflushSellerInvoiceRequest);

    /**
     * Rejects according to RejectRequest and returns the raw Response; no other route here shares
     * its request type.
     */
    @ApiOperation(value = "驳回", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/invoice/reject",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response reject(@ApiParam(value = "驳回", required = true) @RequestBody RejectRequest rejectRequest);

    /**
     * Sends e-invoice mail from SendEinvoiceEmailRequest with a BaseAsyncResponse reply;
     * sendEmailByInvoiceNo further down mails by invoice number and returns the plain Response
     * instead.
     */
    @ApiOperation(value = "发送邮件", notes = "", response = BaseAsyncResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class)})
    @RequestMapping(value = "invoice/sendEinvoiceEmail",
            produces = {"application/json"},
            method = RequestMethod.POST)
    BaseAsyncResponse sendEinvoiceEmail(@ApiParam(value = "发送邮件", required = true) @RequestBody SendEinvoiceEmailRequest sendEinvoiceEmailRequest);

    /**
     * Voids the invoices listed by number and code in AbandonSellerInvoiceRequest; the combined
     * void-and-reverse routes near the end take BatchAbandonReverseRequest instead, so the two are
     * not interchangeable.
     */
    @ApiOperation(value = "作废InvoiceNo,InvoiceCode列表", notes = "", response = BaseAsyncResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class)})
    @RequestMapping(value = "/invoice/abandonInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    BaseAsyncResponse abandonInvoice(@ApiParam(value = "作废InvoiceNo,InvoiceCode列表", required = true) @RequestBody AbandonSellerInvoiceRequest abandonSellerInvoiceRequest);

    /**
     * Refund application through ApplyRefundRequest; invoiceApplyRefundByInvoiceNo below applies
     * by invoice number with MsApplyRefundByInvoiceNoRequest, and both return the raw Response.
     */
    @ApiOperation(value = "申请退票", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/invoice/applyRefund",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response applyRefund(@ApiParam(value = "申请退票", required = true) @RequestBody ApplyRefundRequest applyRefundRequest);

    /**
     * Declared to produce application/json, so the PDF export comes back inside the
     * ExportInvoicePDFResponse object rather than as a binary body.
     */
    @ApiOperation(value = "导出pdf", notes = "", response = ExportInvoicePDFResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = ExportInvoicePDFResponse.class)})
    @RequestMapping(value = "invoice/exportInvoicePDF",
            produces = {"application/json"},
            method = RequestMethod.POST)
    ExportInvoicePDFResponse exportInvoicePDF(@ApiParam(value = "导出pdf", required = true) @RequestBody ExportInvoicePDFRequest exportInvoicePDFRequest);

    /**
     * Lock by LockInvoiceRequest; three other lock routes exist, keyed by id list
     * (lockInvoicesByIds), by number and code (lockInvoicesByApi) and by bill match
     * (lockBillInvoiceMatchedRelation), and unlockInvoice takes the matching UnlockInvoiceRequest.
     */
    @ApiOperation(value = "发票锁定", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/invoice/lockInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response lockInvoice(@ApiParam(value = "发票锁定", required = true) @RequestBody LockInvoiceRequest lockInvoiceRequest);

    /**
     * Locks by a list of invoice ids from LockInvoiceByIdsRequest and replies with its own
     * LockInvoiceByIdsResponse rather than the shared Response envelope.
     */
    @ApiOperation(value = "根据id列表锁定发票", notes = "", response = LockInvoiceByIdsResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = LockInvoiceByIdsResponse.class)})
    @RequestMapping(value = "/invoice/lockInvoicesByIds",
            produces = {"application/json"},
            method = RequestMethod.POST)
    LockInvoiceByIdsResponse lockInvoicesByIds(@ApiParam(value = "根据id列表锁定发票", required = true) @RequestBody LockInvoiceByIdsRequest lockInvoiceByIdsRequest);

    /**
     * Locks by invoice number and code from ApiLockInvoiceRequest; unLockInvoicesByApi is its
     * counterpart, with its own request and response types, so lock and unlock replies are read
     * through different classes.
     */
    @ApiOperation(value = "根据发票号码代码锁定发票", notes = "", response = LockInvoiceByCodeResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = LockInvoiceByCodeResponse.class)})
    @RequestMapping(value = "/invoice/lockInvoicesByApi",
            produces = {"application/json"},
            method = RequestMethod.POST)
    LockInvoiceByCodeResponse lockInvoicesByApi(@ApiParam(value = "根据发票号码代码锁定发票", required = true) @RequestBody ApiLockInvoiceRequest apiLockInvoiceRequest);

    /**
     * Releases locks by number and code from ApiUnLockInvoiceRequest on
     * /invoice/unLockInvoicesByApi and replies with UnLockInvoiceByCodeResponse.
     */
    @ApiOperation(value = "根据发票号码代码锁定发票", notes = "", response = UnLockInvoiceByCodeResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = UnLockInvoiceByCodeResponse.class)})
    @RequestMapping(value = "/invoice/unLockInvoicesByApi",
            produces = {"application/json"},
            method = RequestMethod.POST)
    UnLockInvoiceByCodeResponse unLockInvoicesByApi(@ApiParam(value = "根据发票号码代码锁定发票", required = true) @RequestBody ApiUnLockInvoiceRequest apiUnLockInvoiceRequest);

    /**
     * Looks up the outside audit state of invoices by id through OutCheckInvoicesByIdsRequest and
     * answers with OutBatchNoFlagResponse.
     */
    @ApiOperation(value = "外部审核状态", notes = "", response = OutBatchNoFlagResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = OutBatchNoFlagResponse.class)})
    @RequestMapping(value = "/invoice/outCheckInvoicesByIds",
            produces = {"application/json"},
            method = RequestMethod.POST)
    OutBatchNoFlagResponse outCheckInvoicesByIds(@ApiParam(value = "外部审核状态", required = true) @RequestBody OutCheckInvoicesByIdsRequest outCheckInvoicesByIdsRequest);

    /**
     * Prints the invoices listed in PrintSellerInvoiceRequest; printSaleList below prints a sales
     * list with its own request, and both reply with BaseAsyncResponse.
     */
    @ApiOperation(value = "打印发票号列表", notes = "", response = BaseAsyncResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class)})
    @RequestMapping(value = "/invoice/printInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    BaseAsyncResponse printInvoice(@ApiParam(value = "打印发票号列表", required = true) @RequestBody PrintSellerInvoiceRequest printSellerInvoiceRequest);

    /**
     * Prints a sales list from PrintSaleListRequest; it is a separate call from printInvoice, so a
     * sales list is asked for on its own request.
     */
    @ApiOperation(value = "打印销货清单", notes = "", response = BaseAsyncResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class)})
    @RequestMapping(value = "/invoice/printSaleList",
            produces = {"application/json"},
            method = RequestMethod.POST)
    BaseAsyncResponse printSaleList(@ApiParam(value = "打印销货清单", required = true) @RequestBody PrintSaleListRequest printSaleListRequest);

    /**
     * Returns bill details for QueryBillDetailsRequest as QueryBillDetailsResponse;
     * showInvoiceBills below lists the bills of an invoice with a different request type.
     */
    @ApiOperation(value = "查看单据对应的单据明细", notes = "", response = QueryBillDetailsResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = QueryBillDetailsResponse.class)})
    @RequestMapping(value = "/invoice/queryBillDetails",
            produces = {"application/json"},
            method = RequestMethod.POST)
    QueryBillDetailsResponse queryBillDetails(@ApiParam(value = "查看单据对应的单据明细", required = true) @RequestBody QueryBillDetailsRequest queryBillDetailsRequest);

    /**
     * Lists mailboxes for QueryEmailBoxListRequest, returned in the raw Response, so the list's
     * element type is not fixed by the signature.
     */
    @ApiOperation(value = "获取邮箱列表", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "invoice/queryEmailBoxList",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response queryEmailBoxList(@ApiParam(value = "获取邮箱列表", required = true) @RequestBody QueryEmailBoxListRequest queryEmailBoxListRequest);

    /**
     * Shows the bills behind an invoice via ShowInvoiceBillsRequest and returns the typed
     * ShowInvoiceBillsResponse.
     */
    @ApiOperation(value = "查看发票单据", notes = "", response = ShowInvoiceBillsResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = ShowInvoiceBillsResponse.class)})
    @RequestMapping(value = "/invoice/showInvoiceBills",
            produces = {"application/json"},
            method = RequestMethod.POST)
    ShowInvoiceBillsResponse showInvoiceBills(@ApiParam(value = "查看发票单据", required = true) @RequestBody ShowInvoiceBillsRequest showInvoiceBillsRequest);

    /**
     * Invoice history by ShowInvoiceHistoryRequest; the batch variant showInvoiceHistoryByBatchNo
     * takes a batch-number request instead, and both return the raw Response.
     */
    @ApiOperation(value = "查看历史", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/invoice/showInvoiceHistory",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response showInvoiceHistory(@ApiParam(value = "查看历史", required = true) @RequestBody ShowInvoiceHistoryRequest showInvoiceHistoryRequest);

    /**
     * Unlock counterpart of lockInvoice, taking UnlockInvoiceRequest and returning the raw
     * Response.
     */
    @ApiOperation(value = "发票解锁", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/invoice/unlockInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response unlockInvoice(@ApiParam(value = "发票解锁", required = true) @RequestBody UnlockInvoiceRequest unlockInvoiceRequest);

    /**
     * Returns batches matching InvoiceBatchNosQueryByConditionRequest; the by-batch routes below,
     * queryInvoicesByBatchNo, showInvoiceHistoryByBatchNo and countInvoicesByBatchNoRequest, each
     * take a batch number in their own request type.
     */
    @ApiOperation(value = "批次查询", notes = "", response = InvoiceBatchNosQueryByConditionResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = InvoiceBatchNosQueryByConditionResponse.class)})
    @RequestMapping(value = "/invoice/queryInvoiceBatchNos",
            produces = {"application/json"},
            method = RequestMethod.POST)
    InvoiceBatchNosQueryByConditionResponse queryInvoiceBatchNos(@ApiParam(value = "批次查询", required = true) @RequestBody InvoiceBatchNosQueryByConditionRequest invoiceBatchNosQueryByConditionRequest);

    /**
     * Lists the invoices of a batch from SellerInvoiceQueryByBatchNoRequest and answers with the
     * typed SellerInvoiceQueryByBatchNoResponse.
     */
    @ApiOperation(value = "批次的发票查询", notes = "", response = SellerInvoiceQueryByBatchNoResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = SellerInvoiceQueryByBatchNoResponse.class)})
    @RequestMapping(value = "/invoice/queryInvoicesByBatchNo",
            produces = {"application/json"},
            method = RequestMethod.POST)
    SellerInvoiceQueryByBatchNoResponse queryInvoicesByBatchNo(@ApiParam(value = "批次的发票查询", required = true) @RequestBody SellerInvoiceQueryByBatchNoRequest sellerInvoiceQueryByBatchNoRequest);

    /**
     * History log by batch number through ShowInvoiceHistoryByBatchNoRequest, returned in the raw
     * Response like showInvoiceHistory.
     */
    @ApiOperation(value = "查看历史日志", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/invoice/showInvoiceHistoryByBatchNo",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response showInvoiceHistoryByBatchNo(@ApiParam(value = "查看历史日志", required = true) @RequestBody ShowInvoiceHistoryByBatchNoRequest showInvoiceHistoryByBatchNoRequest);

    /**
     * Posts QueryOnlineSumRequest to /invoice/queryOnlineSum and returns the raw Response; callers
     * invoke it as queryOnlineSumRequest.
     */
    @ApiOperation(value = "queryOnlineSumRequest", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/invoice/queryOnlineSum",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response queryOnlineSumRequest(@ApiParam(value = "queryOnlineSumRequest", required = true) @RequestBody QueryOnlineSumRequest queryOnlineSumRequest);

    /**
     * Applies for a red information form through ApplyRedNotificationRequest; it is a separate
     * route from redFlushInvoice, which takes its own request type.
     */
    @ApiOperation(value = "申请红字信息表", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/invoice/applyRedInfoNoForInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response applyRedInfoNoForInvoice(@ApiParam(value = "申请红字信息表", required = true) @RequestBody ApplyRedNotificationRequest applyRedNotifucationRequest);

    /**
     * The only route under /invoice/logistics; it takes LogisticsTrackRequest and returns the raw
     * Response for the track.
     */
    @ApiOperation(value = "查询物流轨迹", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/invoice/logistics/track",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response queryLogistics(@ApiParam(value = "查询物流轨迹", required = true) @RequestBody LogisticsTrackRequest logisticsTrackReq);

    /**
     * Updates invoices per ModifyInvoiceBySalesRequest on /invoice/updateInvoiceSales; the raw
     * Response fixes no payload type.
     */
    @ApiOperation(value = "请求参数", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/invoice/updateInvoiceSales",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response updateInvoiceSales(@ApiParam(value = "请求参数", required = true) @RequestBody ModifyInvoiceBySalesRequest modifyInvoiceBySalesRequest);

    /**
     * Posts CompleteDrawInvoiceRequest to /invoice/completeDrawInvoices and returns the raw
     * Response.
     */
    @ApiOperation(value = "请求参数", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/invoice/completeDrawInvoices",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response completeDrawInvoices(@ApiParam(value = "请求参数", required = true) @RequestBody CompleteDrawInvoiceRequest request);

    /**
     * One of two routes outside /invoice: /query-makeout-result takes QueryMakeOutResultRequest
     * from the clientl.v2 request package and returns QueryMakeOutResultResponse from the v2
     * response package.
     */
    @ApiOperation(value = "操作请求参数", notes = "", response = QueryMakeOutResultResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = QueryMakeOutResultResponse.class)})
    @RequestMapping(value = "/query-makeout-result",
            produces = {"application/json"},
            method = RequestMethod.POST)
    QueryMakeOutResultResponse queryMakeOutResult(@ApiParam(value = "操作请求参数", required = true) @RequestBody QueryMakeOutResultRequest makeOutResultRequest);

    /**
     * The body is a bare Long, so the JSON sent is just a number such as 42 rather than an object;
     * the path /query-makeout-result-unlock sits beside queryMakeOutResult outside /invoice.
     */
    @ApiOperation(value = "操作请求参数", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/query-makeout-result-unlock",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response queryAndUnlockFromPid(@ApiParam(value = "操作请求参数", required = true) @RequestBody Long pid);

    /**
     * Locks a bill-invoice match relation from BillInvoiceLockMatchedRelationRequest;
     * unLockBillInvoiceMatchedRelation takes the same type, so one request object can lock and
     * later unlock the same relation.
     */
    @ApiOperation(value = "请求参数", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/invoice/lockBillInvoiceMatchedRelation",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response lockBillInvoiceMatchedRelation(@ApiParam(value = "请求参数", required = true) @RequestBody BillInvoiceLockMatchedRelationRequest billInvoiceLockMatchedRelationRequest);

    /**
     * Uses the same request type and Swagger text as lockBillInvoiceMatchedRelation; only the path
     * separates locking from unlocking.
     */
    @ApiOperation(value = "请求参数", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/invoice/unLockBillInvoiceMatchedRelation",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response unLockBillInvoiceMatchedRelation(@ApiParam(value = "请求参数", required = true) @RequestBody BillInvoiceLockMatchedRelationRequest billInvoiceUnLockMatchedRelationRequest);

    /**
     * Invoice information by QueryInvoiceInfoReuqest in the raw Response; queryInvoices below
     * takes the different type QueryInvoicesReuqest.
     */
    @ApiOperation(value = "请求参数", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/invoice/queryInvoiceInfo",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response queryInvoiceInfo(@ApiParam(value = "请求参数", required = true) @RequestBody QueryInvoiceInfoReuqest request);

    /**
     * Items of an invoice by id through QuerySellerInvoiceItemsRequest, answered as
     * InvoiceItemsResponse; the condition-based item query is queryInvoiceItem above.
     */
    @ApiOperation(value = "请求参数", notes = "", response = InvoiceItemsResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = InvoiceItemsResponse.class)})
    @RequestMapping(value = "/invoice/queryInvoiceItemsById",
            produces = {"application/json"},
            method = RequestMethod.POST)
    InvoiceItemsResponse queryInvoiceItemsById(@ApiParam(value = "请求参数", required = true) @RequestBody QuerySellerInvoiceItemsRequest querySellerInvoiceItemsRequest);

    /**
     * The body is a bare JSON array of ids, such as [101, 102], not an object; the reply is the
     * raw Response, so the ids that qualify come back in an untyped payload.
     */
    @ApiOperation(value = "请求参数", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/invoice/searchInvoiceIdsWhichCanRedFlush",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response searchInvoiceIdsWhichCanRedFlush(@ApiParam(value = "请求参数", required = true) @RequestBody List<Long> invoiceIds);

    /**
     * countInvoicesByBatchNoRequest maps /invoice/countInvoicesByBatchNo, posting
     * QueryInvoiceBatchNoInfoRequest and returning InvoiceBatchNoInfoResponse.
     */
    @ApiOperation(value = "批次号request", notes = "", response = InvoiceBatchNoInfoResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = InvoiceBatchNoInfoResponse.class)})
    @RequestMapping(value = "/invoice/countInvoicesByBatchNo",
            produces = {"application/json"},
            method = RequestMethod.POST)
    InvoiceBatchNoInfoResponse countInvoicesByBatchNoRequest(@ApiParam(value = "批次号request", required = true) @RequestBody QueryInvoiceBatchNoInfoRequest queryInvoiceBatchNoInfoRequest);

    /**
     * Refund application by invoice number through MsApplyRefundByInvoiceNoRequest; applyRefund
     * above takes ApplyRefundRequest, and both return the raw Response.
     */
    @ApiOperation(value = "批次号request", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/invoice/applyRefundByInvoiceNo",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response invoiceApplyRefundByInvoiceNo(@ApiParam(value = "批次号request", required = true) @RequestBody MsApplyRefundByInvoiceNoRequest request);

    /**
     * List query with QueryInvoicesReuqest; queryInvoiceWithDetailsList takes the same type, so
     * one request object can fetch invoices alone or with their details.
     */
    @ApiOperation(value = "操作请求参数", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/invoice/queryInvoices",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response queryInvoices(@ApiParam(value = "操作请求参数", required = true) @RequestBody QueryInvoicesReuqest request);

    /**
     * Mails by invoice number with SendEmailByInvoiceNoRequest and returns the raw Response,
     * unlike sendEinvoiceEmail, which replies with BaseAsyncResponse.
     */
    @ApiOperation(value = "操作请求参数", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/invoice/sendEmailByInvoiceNo",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response sendEmailByInvoiceNo(@ApiParam(value = "操作请求参数", required = true) @RequestBody SendEmailByInvoiceNoRequest request);

    /**
     * Overload of queryInvoiceDetailsById on /invoice/queryInvoiceDetails: passing a
     * DetailQueryRequest selects this route, while a QuerySellerInvoiceDetailsRequest selects
     * /invoice/queryInvoiceDetailsById; this one binds the payload to InvoiceDetailReply.
     */
    @ApiOperation(value = "queryInvoiceDetailsById", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/invoice/queryInvoiceDetails",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response<InvoiceDetailReply> queryInvoiceDetailsById(@ApiParam(value = "queryInvoiceDetailsById", required = true) @RequestBody DetailQueryRequest request);

    /**
     * Returns a list of BatchAbandonReverseReply inside a typed Response; it takes
     * BatchAbandonReverseCheckRequest, while batchAbandonAndReverse takes
     * BatchAbandonReverseRequest, so the check and the action each need their own request.
     */
    @ApiOperation(value = "batchAbandonAndReverseCheck", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/invoice/abandon-and-reverse/check",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response<List<BatchAbandonReverseReply>> batchAbandonAndReverseCheck(@ApiParam(value = "batchAbandonAndReverseCheck", required = true) @RequestBody BatchAbandonReverseCheckRequest request);

    /**
     * Combined void and reverse on /invoice/abandon-and-reverse with a BaseAsyncResponse reply;
     * the interface does not make it depend on the /check route above, so running the check first
     * is up to the caller.
     */
    @ApiOperation(value = "batchAbandonAndReverse", notes = "", response = BaseAsyncResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class)})
    @RequestMapping(value = "/invoice/abandon-and-reverse",
            produces = {"application/json"},
            method = RequestMethod.POST)
    BaseAsyncResponse batchAbandonAndReverse(@ApiParam(value = "batchAbandonAndReverse", required = true) @RequestBody BatchAbandonReverseRequest request);

    /**
     * Shares QuerySellerInvoiceDetailsRequest and InvoiceDetailsInfoResponse with the first
     * queryInvoiceDetailsById, so the two differ only by path and a request built for one fits the
     * other.
     */
    @ApiOperation(value = "queryInvoiceByCondition", notes = "", response = InvoiceDetailsInfoResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = InvoiceDetailsInfoResponse.class)})
    @RequestMapping(value = "/invoice/queryInvoiceByCondition",
            produces = {"application/json"},
            method = RequestMethod.POST)
    InvoiceDetailsInfoResponse queryInvoiceByCondition(@ApiParam(value = "queryInvoiceByCondition", required = true) @RequestBody QuerySellerInvoiceDetailsRequest request);

    /**
     * Takes the same QueryInvoicesReuqest as queryInvoices on its own path and returns the raw
     * Response for invoices with their detail lists.
     */
    @ApiOperation(value = "queryInvoiceWithDetailsList", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/invoice/queryInvoiceWithDetailsList",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response queryInvoiceWithDetailsList(@ApiParam(value = "queryInvoiceWithDetailsList", required = true) @RequestBody QueryInvoicesReuqest request);

    /**
     * Reverse-only batch with BatchReverseRequest and a BaseAsyncResponse reply; the combined
     * void-and-reverse routes above use separate request types.
     */
    @ApiOperation(value = "batchReverse", notes = "", response = BaseAsyncResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class)})
    @RequestMapping(value = "/invoice/batchReverse",
            produces = {"application/json"},
            method = RequestMethod.POST)
    BaseAsyncResponse batchReverse(@ApiParam(value = "batchReverse", required = true) @RequestBody BatchReverseRequest request);
}
