/*
 * Routes seller-invoice HTTP requests to injected services and facades, and keeps no state of its
 * own beyond those final collaborators. The requests cover querying, counting, summaries, red
 * flush, abandon polling, printing, locking, refunds, emails, purchase tax and related operations.
 * Most handlers pass the request straight through and return whatever the service builds, so codes
 * and messages on those routes come from the services. The list, count and summary routes, in both
 * the seller and the merchant forms, work differently. They receive a vavr Either from
 * InvoiceQueryFacade and turn it into a Response with code 1 for a non-null Right and code 0
 * otherwise. Background operations return a BaseAsyncResponse, and separate polling routes read
 * the task id from the request body and ask a polling service or facade for progress.
 */
package com.calnelor.seller.invoice.controller.app;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckInfo;
import com.calnelor.seller.invoice.client.model.ApplyRedNotificationRequest;
import com.calnelor.seller.invoice.client.model.ApplyRefundRequest;
import com.calnelor.seller.invoice.client.model.BasePrintSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.BatchAbandonAndReverseResult;
import com.calnelor.seller.invoice.client.model.BatchAbandonReverseRequest;
import com.calnelor.seller.invoice.client.model.ExportInvoicePDFRequest;
import com.calnelor.seller.invoice.client.model.ExportInvoicePDFResponse;
import com.calnelor.seller.invoice.client.model.FreePreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.InvoiceBatchNosQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.InvoiceBatchNosQueryByConditionResponse;
import com.calnelor.seller.invoice.client.model.InvoiceDetails;
import com.calnelor.seller.invoice.client.model.InvoiceDetailsInfoResponse;
import com.calnelor.seller.invoice.client.model.InvoicePageQueryResult;
import com.calnelor.seller.invoice.client.model.InvoiceQueryRequest;
import com.calnelor.seller.invoice.client.model.InvoiceReverseRetryRequest;
import com.calnelor.seller.invoice.client.model.InvoiceSendFPGJRequest;
import com.calnelor.seller.invoice.client.model.InvoiceSummaryReply;
import com.calnelor.seller.invoice.client.model.LockInvoiceByIdsRequest;
import com.calnelor.seller.invoice.client.model.LockInvoiceByIdsResponse;
import com.calnelor.seller.invoice.client.model.LogisticsTrackRequest;
import com.calnelor.seller.invoice.client.model.OutBatchNoFlagResponse;
import com.calnelor.seller.invoice.client.model.OutCheckInvoicesByIdsRequest;
import com.calnelor.seller.invoice.client.model.PageQueryData;
import com.calnelor.seller.invoice.client.model.PollingAbandonInvoiceResult;
import com.calnelor.seller.invoice.client.model.PollingAbandonInvoiceResultResponse;
import com.calnelor.seller.invoice.client.model.PollingBasePrintInvoiceResultResponse;
import com.calnelor.seller.invoice.client.model.PollingBaseRequest;
import com.calnelor.seller.invoice.client.model.PollingPrintInvoiceResultResponse;
import com.calnelor.seller.invoice.client.model.PollingPrintSellListResultResponse;
import com.calnelor.seller.invoice.client.model.PollingRedFlushInvoiceResultResponse;
import com.calnelor.seller.invoice.client.model.PrintSaleListRequest;
import com.calnelor.seller.invoice.client.model.PrintSellerInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.PrintSellerInvoiceCheckResponse;
import com.calnelor.seller.invoice.client.model.PrintSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.QueryBillDetailsRequest;
import com.calnelor.seller.invoice.client.model.QueryBillDetailsResponse;
import com.calnelor.seller.invoice.client.model.QueryInvoiceInfoReuqest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesReuqest;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoiceDetailsRequest;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceCheckResponse;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.RejectRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceCountReply;
import com.calnelor.seller.invoice.client.model.SellerInvoiceGoodsRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByBatchNoRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByBatchNoResponse;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryResponse;
import com.calnelor.seller.invoice.client.model.SendEinvoiceEmailRequest;
import com.calnelor.seller.invoice.client.model.ShowInvoiceBillsRequest;
import com.calnelor.seller.invoice.client.model.ShowInvoiceBillsResponse;
import com.calnelor.seller.invoice.client.model.open.ErrorData;
import com.calnelor.seller.invoice.clientl.v2.request.QueryMakeOutResultRequest;
import com.calnelor.seller.invoice.clientl.v2.response.QueryMakeOutResultResponse;
import com.calnelor.seller.invoice.config.annotation.ApiV1SellerInvoice;
import com.calnelor.seller.invoice.constant.enums.InvocationFrom;
import com.calnelor.seller.invoice.controller.MsSellerInvoiceController;
import com.calnelor.seller.invoice.facade.InvoiceOperationFacade;
import com.calnelor.seller.invoice.facade.InvoiceQueryFacade;
import com.calnelor.seller.invoice.facade.PreInvoiceOperationFacade;
import com.calnelor.seller.invoice.models.SellerInvoiceDetailVo;
import com.calnelor.seller.invoice.models.TaskIdParam;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.common.EsShardingDataService;
import com.calnelor.seller.invoice.service.invoice.InvoiceSendEmailService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceCheckService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceForBatchNoService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoicePollingService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.FreePreInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRedInfoService;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;
import io.vavr.Tuple3;
import io.vavr.control.Either;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Every collaborator arrives through the constructor and is kept in a final field, so the
 * controller does not change after creation and each request only reads these references.
 */
@ApiV1SellerInvoice
public class SellerInvoiceController {

    /**
     * Used only in queryMakeOutResult, to record a JsonProcessingException before it is turned
     * into a failure response.
     */
    private static final Logger log = LoggerFactory.getLogger(SellerInvoiceController.class);
    /**
     * Another controller used here as a delegate. Only redFlushInvoice calls it, so red-flush
     * submission goes through that controller's handler rather than through a service.
     */
    private final MsSellerInvoiceController msSellerInvoiceController;
    /**
     * Serves the largest group of pass-through routes, among them printing, refunds, PDF export,
     * locking and unlocking, rejection, bill lookups, logistics, invoice info, purchase tax, the
     * FPGJ push, electric paper printing and the red-flush mock.
     */
    private final SellerInvoiceService sellerInvoiceService;
    /**
     * Answers four polling routes by task id: red flush, invoice print, base print and sale-list
     * print.
     */
    private final SellerInvoicePollingService sellerInvoicePollingService;
    /**
     * Runs the pre-checks for red flush and for printing. Both check routes return its response
     * unchanged.
     */
    private final SellerInvoiceCheckService sellerInvoiceCheckService;
    /**
     * Handles the two batch-number routes: listing batch numbers by condition, and listing the
     * invoices that belong to a batch.
     */
    private final SellerInvoiceForBatchNoService sellerInvoiceForBatchNoService;
    /**
     * Used only by applyRedInfoNoForInvoice, which asks it for a red notification number derived
     * from a blue invoice.
     */
    private final PreInvoiceRedInfoService preInvoiceRedInfoService;
    /**
     * Used only by queryMakeOutResult. Its call is declared to throw JsonProcessingException,
     * which that handler converts into a failure response.
     */
    private final SellerInvoiceOperationService sellerInvoiceOperationService;
    /**
     * Used only by sendEinvoiceEmail.
     */
    private final InvoiceSendEmailService invoiceSendEmailService;
    /**
     * Shared query entry point. The seller and merchant list, count and summary routes hand it a
     * function to run on the prepared condition. It also serves invoice details, the email and
     * telephone list, and goods counting.
     */
    private final InvoiceQueryFacade invoiceQueryFacade;
    /**
     * Used only by freePreInvoice2, the compensation route that releases pre-invoices.
     */
    private final FreePreInvoiceService freePreInvoiceService;
    /**
     * Used only by clearEsIndexCache, which empties the static map this service holds.
     */
    private final EsShardingDataService esShardingDataService;
    /**
     * Drives abandon-result polling, polling of batch abandon-and-reverse results, and the retry
     * route. The retry route uses it three times: to load invoices, to build the retry request and
     * to resubmit it.
     */
    private final InvoiceOperationFacade invoiceOperationFacade;
    /**
     * Used only by queryAndUnlockFromPid to look up the issue result of a pre-invoice by its pid.
     */
    private final PreInvoiceOperationFacade preInvoiceOperationFacade;

    /**
     * Takes all thirteen collaborators and stores each one unchanged; nothing else is computed at
     * construction.
     */
    public SellerInvoiceController(MsSellerInvoiceController msSellerInvoiceController,
                                   SellerInvoiceService sellerInvoiceService,
                                   SellerInvoicePollingService sellerInvoicePollingService,
                                   SellerInvoiceCheckService sellerInvoiceCheckService,
                                   SellerInvoiceForBatchNoService sellerInvoiceForBatchNoService,
                                   PreInvoiceRedInfoService preInvoiceRedInfoService,
                                   SellerInvoiceOperationService sellerInvoiceOperationService,
                                   InvoiceSendEmailService invoiceSendEmailService, InvoiceQueryFacade invoiceQueryFacade,
                                   FreePreInvoiceService freePreInvoiceService,
                                   EsShardingDataService esShardingDataService,
                                   InvoiceOperationFacade invoiceOperationFacade,
                                   PreInvoiceOperationFacade preInvoiceOperationFacade) {
        this.msSellerInvoiceController = msSellerInvoiceController;
        this.sellerInvoiceService = sellerInvoiceService;
        this.sellerInvoicePollingService = sellerInvoicePollingService;
        this.sellerInvoiceCheckService = sellerInvoiceCheckService;
        this.sellerInvoiceForBatchNoService = sellerInvoiceForBatchNoService;
        this.preInvoiceRedInfoService = preInvoiceRedInfoService;
        this.sellerInvoiceOperationService = sellerInvoiceOperationService;
        this.invoiceSendEmailService = invoiceSendEmailService;
        this.invoiceQueryFacade = invoiceQueryFacade;
        this.freePreInvoiceService = freePreInvoiceService;
        this.esShardingDataService = esShardingDataService;
        this.invoiceOperationFacade = invoiceOperationFacade;
        this.preInvoiceOperationFacade = preInvoiceOperationFacade;
    }

    /**
     * Paged seller invoice search. The facade receives the request, the page-loading method and
     * the label "queryInvoice", and returns Either an error string or an InvoicePageQueryResult.
     * The handler packs the page itself instead of calling dealWithQueryResult, because the reply
     * type differs from the response type and has to be converted into PageQueryData.
     */
    @ApiOperation(value = "发票查询",
            response = SellerInvoiceQueryResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = SellerInvoiceQueryResponse.class)
    )
    @RequestMapping(value = "/invoice/queryInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public Response<PageQueryData<SellerInvoiceInfo>> queryInvoice(@ApiParam(value = "发票查询请求", required=true ) @RequestBody SellerInvoiceQueryByConditionRequest request) {
        // The method reference is the work the facade runs once it has prepared the query
        // condition. The string is passed along as an operation label for the facade to use.
        Either<String, InvoicePageQueryResult> reply = invoiceQueryFacade.getSellerInvoiceByCondition(
                request,
                invoiceQueryFacade::getSellerInvoicesForPage,
                "queryInvoice"
        );

        Response<PageQueryData<SellerInvoiceInfo>> response = new Response<>();
        // Success needs both a Right and a non-null value. A Right holding null falls to the else
        // branch with code 0 and no detail. Example: a Right carrying a page with total 42 and ten
        // rows gives code 1 and PageQueryData(42, those ten rows).
        if (reply.isRight() && Objects.nonNull(reply.get())) {
            InvoicePageQueryResult r = reply.get();
            response.setCode(1);
            response.setMessage("获取成功!");
            response.setResult(new PageQueryData<>(r.getTotal(), r.getList()));
        }else {
            // Only a Left carries text, and it is appended after a colon. Left("timeout") makes
            // the message end in ": timeout", while Right(null) leaves the bare failure message.
            String errorMessage = reply.isLeft() ? String.format(": %s",  reply.getLeft()) : "";
            // Literal 0 and 1 are the failure and success codes on this path. They are set
            // directly here, while several other handlers use Response.Fail and Response.OK.
            response.setCode(0);
            response.setMessage("对不起，发票分页查找异常" + errorMessage);
        }
        return response;
    }

    /**
     * Tab counts for the seller invoice list. It follows the same facade path as queryInvoice but
     * runs countSellerInvoices. The reply type already matches the response payload, so
     * dealWithQueryResult does the packing.
     */
    @ApiOperation(value = "发票标签页统计",
            response = SellerInvoiceQueryResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = SellerInvoiceQueryResponse.class)
    )
    @RequestMapping(value = "/invoice/countInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public Response<SellerInvoiceCountReply> countInvoice(@ApiParam(value = "发票查询请求", required=true ) @RequestBody SellerInvoiceQueryByConditionRequest request) {
        Either<String, SellerInvoiceCountReply> reply = invoiceQueryFacade.getSellerInvoiceByCondition(
                request,
                invoiceQueryFacade::countSellerInvoices,
                "countInvoice"
        );
        // On failure the client sees 对不起，发票标签页统计查找异常, followed by ": " and the Left text when the
        // facade returned a Left.
        return dealWithQueryResult(reply, "对不起，发票标签页统计查找异常");
    }

    /**
     * Totals for the invoices that match the condition, computed by totalSummary through the same
     * facade wrapper and packed by dealWithQueryResult.
     */
    @ApiOperation(value = "发票统计",
            response = SellerInvoiceQueryResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = SellerInvoiceQueryResponse.class)
    )
    @RequestMapping(value = "/invoice/summary",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public Response<InvoiceSummaryReply> summary(
            @ApiParam(value = "发票统计", required=true )
            @RequestBody SellerInvoiceQueryByConditionRequest request
    ) {
        // The label "summary" is the only thing besides the method reference that tells this call
        // apart from countInvoice and queryInvoice inside the facade.
        Either<String, InvoiceSummaryReply> reply = invoiceQueryFacade.getSellerInvoiceByCondition(
                request,
                invoiceQueryFacade::totalSummary,
                "summary"
        );
        return dealWithQueryResult(reply, "对不起，发票统计异常");
    }


    /**
     * Lists batch numbers that match a condition. The service builds the whole response, including
     * any error code.
     */
    @ApiOperation(value = "发票批次号查询",
            response = InvoiceBatchNosQueryByConditionResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses({
            @ApiResponse(code = 200, message = "发票批次号查询返回",
                    response = InvoiceBatchNosQueryByConditionResponse.class)
    })
    @RequestMapping(value = "/invoice/queryInvoiceBatchNos",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public InvoiceBatchNosQueryByConditionResponse queryInvoiceBatchNos(@ApiParam(value = "发票批次号查询请求", required = true)
                                                                    @RequestBody InvoiceBatchNosQueryByConditionRequest invoiceBatchNosQueryByConditionRequest) {
        return sellerInvoiceForBatchNoService.queryInvoiceBatchNos(invoiceBatchNosQueryByConditionRequest);
    }

    /**
     * Lists the invoices in one batch. Unlike most routes, the body parameter is not marked
     * required in the Swagger metadata, but Spring still requires a request body by default.
     */
    @ApiOperation(value = "发票列表查询-按批次号",
            response = SellerInvoiceQueryByBatchNoResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = SellerInvoiceQueryByBatchNoResponse.class)
    )
    @RequestMapping(value = "/invoice/queryInvoicesByBatchNo",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public SellerInvoiceQueryByBatchNoResponse queryInvoicesByBatchNo(@ApiParam("发票查询请求") @RequestBody SellerInvoiceQueryByBatchNoRequest sellerInvoiceQueryByBatchNoRequest) {
        return sellerInvoiceForBatchNoService.queryInvoicesByBatchNo(sellerInvoiceQueryByBatchNoRequest);
    }


    /**
     * Red-flush pre-check. The response comes entirely from the check service, and the controller
     * does not require this check to run before redFlushInvoice; any such ordering lies with the
     * services or the client.
     */
    @ApiOperation(value = "发票红冲 - 发票红冲",
            response = RedflushSellerInvoiceCheckResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = RedflushSellerInvoiceCheckResponse.class)
    )
    @RequestMapping(value = "/invoice/redFlushInvoiceCheck",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public RedflushSellerInvoiceCheckResponse redFlushInvoiceCheck(@ApiParam(value = "红冲发票号列表", required=true )@RequestBody RedflushSellerInvoiceCheckRequest redflushSellerInvoiceRequest) {
        return sellerInvoiceCheckService.redFlushInvoiceCheck(redflushSellerInvoiceRequest);
    }

    /**
     * Starts a red flush by delegating to the other controller. It returns a BaseAsyncResponse
     * whose task a client can then follow with pollingRedFlushInvoiceResult.
     */
    @ApiOperation(value = "发票红冲 - 发票红冲",
            response = BaseAsyncResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = BaseAsyncResponse.class)
    )
    @RequestMapping(value = "/invoice/redFlushInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public BaseAsyncResponse redFlushInvoice(@ApiParam(value = "红冲发票号列表", required=true )@RequestBody RedflushSellerInvoiceRequest redflushSellerInvoiceRequest) {
        return msSellerInvoiceController.redFlushInvoice(redflushSellerInvoiceRequest);
    }

    /**
     * Polls red-flush progress using only the task id from the body; the other fields of
     * PollingBaseRequest are not read here.
     */
    @ApiOperation(value = "发票红冲 - 轮训结果",
            response = PollingRedFlushInvoiceResultResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = PollingRedFlushInvoiceResultResponse.class)
    )
    @RequestMapping(value = "/invoice/pollingRedFlushInvoiceResult",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public PollingRedFlushInvoiceResultResponse pollingRedFlushInvoiceResult(@ApiParam(value = "轮询通用请求（任务id）", required=true )@RequestBody PollingBaseRequest pollingBaseRequest) {
        // A missing body is rejected by Spring before this line runs, because @RequestBody is
        // required by default. A body without a task id passes null on to the service.
        return sellerInvoicePollingService.pollingRedFlushInvoiceResult(pollingBaseRequest.getTaskId());
    }

    /**
     * Polls an abandon task. Unlike the other polling routes, it builds the result here from a
     * tuple returned by the operation facade instead of returning a service-built response.
     */
    @ApiOperation(value = "发票作废 - 轮训结果接口",
            response = PollingAbandonInvoiceResultResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = PollingAbandonInvoiceResultResponse.class)
    )
    @RequestMapping(value = "/invoice/pollingAbandonInvoiceResult",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public Response<PollingAbandonInvoiceResult> pollingAbandonInvoiceResult(@ApiParam(value = "轮询通用请求（任务id）", required=true )@RequestBody PollingBaseRequest pollingBaseRequest) {
        // queryAsyncResult finds the task and applies the given handler to its abandon result,
        // marking the caller as InvocationFrom.PLATFORM. The outer tuple's second element decides
        // whether the task is finished, and its third holds success count, failure count and
        // per-invoice check info.
        Either<ErrorData, Tuple3<Integer, Integer, Tuple3<Integer, Integer, List<AbandonInvoiceCheckInfo>>>>
                eitherResult = invoiceOperationFacade.queryAsyncResult(pollingBaseRequest.getTaskId(),
            abandonResult -> invoiceOperationFacade.handleAbandonResult(abandonResult, InvocationFrom.PLATFORM));
        // A Left returns Response.Fail with the ErrorData message and a null result, so no
        // PollingAbandonInvoiceResult is built.
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft().getMessage(), null);
        }
        PollingAbandonInvoiceResult result = new PollingAbandonInvoiceResult();
        Tuple3<Integer, Integer, Tuple3<Integer, Integer, List<AbandonInvoiceCheckInfo>>> tupleResult = eitherResult.get();
        // Any value above zero means the task is not done yet. Example: an outer (_, 3, _) reports
        // isDone 0 and leaves counts and infos unset. An outer (_, 0, (5, 2, list)) reports isDone
        // 1, success 5, failure 2 and the message 发票作废：成功 5 张，失败 2 张. The inner tuple is read only
        // in the done branch.
        if (tupleResult._2() > 0) {
            result.setIsDone(0);
        } else {
            Tuple3<Integer, Integer, List<AbandonInvoiceCheckInfo>> abandonResult = tupleResult._3();
            result.setIsDone(1);
            Integer successNum = abandonResult._1();
            Integer failedNum = abandonResult._2();
            result.setSuccessCount(successNum);
            result.setFailedCount(failedNum);
            result.setMessage(String.format("发票作废：成功 %s 张，失败 %s 张", successNum, failedNum));
            result.setAbandonInfos(abandonResult._3());
        }
        // Both the in-progress and the finished case return Response.OK, so a client tells them
        // apart by isDone, not by the response code.
        return Response.from(Response.OK, "获取成功!", result);
    }

    /**
     * Starts printing invoices or sale lists. It returns the service's async response, whose task
     * pollingPrintInvoiceResult can follow.
     */
    @ApiOperation(value = "打印发票或销货清单接口",
            response = BaseAsyncResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = BaseAsyncResponse.class)
    )
    @RequestMapping(value = "/invoice/printInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public BaseAsyncResponse printInvoice(@ApiParam(value = "打印发票号列表", required=true )@RequestBody PrintSellerInvoiceRequest printSellerInvoiceRequest) {
        return sellerInvoiceService.printInvoice(printSellerInvoiceRequest);
    }

    /**
     * Shared print pre-check. Its response type is separate from printInvoice's, and the
     * controller does not link the two calls.
     */
    @ApiOperation(value = "打印 - 通用校验接口",
            response = PrintSellerInvoiceCheckResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "打印校验通用接口返回",
                    response = PrintSellerInvoiceCheckResponse.class)
    )
    @RequestMapping(value = "/invoice/printInvoiceCheck",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public PrintSellerInvoiceCheckResponse printInvoiceCheck(@ApiParam(value = "打印发票号列表", required=true )@RequestBody PrintSellerInvoiceCheckRequest printSellerInvoiceCheckRequest) {
        // Returned unchanged; any validation error codes or messages come from the check service.
        return sellerInvoiceCheckService.printInvoiceCheck(printSellerInvoiceCheckRequest);
    }

    /**
     * Polls a print task by the task id in the body.
     */
    @ApiOperation(value = "打印发票或销货清单--轮训结果接口",
            response = PollingPrintInvoiceResultResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = PollingPrintInvoiceResultResponse.class)
    )
    @RequestMapping(value = "/invoice/pollingPrintInvoiceResult",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public PollingPrintInvoiceResultResponse pollingPrintInvoiceResult(@ApiParam(value = "轮询通用请求（任务id）", required=true )@RequestBody PollingBaseRequest pollingBaseRequest) {
        return sellerInvoicePollingService.pollingPrintInvoiceResult(pollingBaseRequest.getTaskId());
    }


    /**
     * Basic print entry. It takes a BasePrintSellerInvoiceRequest rather than the full print
     * request and returns an async response for pollingBasePrintInvoiceResult.
     */
    @ApiOperation(value = "发票打印-基础接口",
            response = BaseAsyncResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = BaseAsyncResponse.class)
    )
    @RequestMapping(value = "/invoice/basePrintInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public BaseAsyncResponse basePrintInvoice(@ApiParam(value = "打印发票号列表", required=true )@RequestBody BasePrintSellerInvoiceRequest basePrintSellerInvoiceRequest) {
        return sellerInvoiceService.basePrintInvoice(basePrintSellerInvoiceRequest);
    }

    /**
     * Polls a base-print task by task id.
     */
    @ApiOperation(value = "发票基础打印-轮询接口",
            response = PollingBasePrintInvoiceResultResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = PollingBasePrintInvoiceResultResponse.class)
    )
    @RequestMapping(value = "/invoice/pollingBasePrintInvoiceResult",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public PollingBasePrintInvoiceResultResponse pollingBasePrintInvoiceResult(@ApiParam(value = "轮询通用请求（任务id）", required=true )@RequestBody PollingBaseRequest pollingBaseRequest) {
        return sellerInvoicePollingService.pollingBasePrintInvoiceResult(pollingBaseRequest.getTaskId());
    }


    /**
     * Returns one invoice's details, its line items and its operation log, with the validation and
     * the not-found check done here rather than in a service.
     */
    @ApiOperation(value = "发票详情-包含发票信息、发票明细信息列表、发票操作日志列表",
            response = InvoiceDetailsInfoResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "发票详情返回",
                    response = InvoiceDetailsInfoResponse.class)
    )
    @RequestMapping(value = "/invoice/queryInvoiceDetailsById",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public InvoiceDetailsInfoResponse queryInvoiceDetailsById(@ApiParam(value = "发票id", required=true ) @RequestBody QuerySellerInvoiceDetailsRequest invoiceDetailsRequest) {
        // The response starts as Fail, so every early return below reports failure unless the
        // lookup produces a result.
        InvoiceDetailsInfoResponse response = new InvoiceDetailsInfoResponse();
        response.setCode(Response.Fail);
        Long invoiceId = invoiceDetailsRequest.getInvoiceId();
        // Null or non-positive ids, for example 0 or -5, are rejected with 发票Id只能为大于0的数字 before
        // any lookup happens.
        if (null != invoiceId && invoiceId > 0) {
            // The literal true and the request's seller group id are forwarded with the id exactly
            // as given; the controller adds no other filtering.
            InvoiceDetails invoiceDetails = invoiceQueryFacade.queryInvoiceDetailsById(
                    invoiceId, true, invoiceDetailsRequest.getSellerGroupId());
            // A null result is the only failure signal on this path. Exceptions from the facade
            // are not caught here and propagate to the framework.
            if (null != invoiceDetails){
                response.setCode(Response.OK);
                response.setResult(invoiceDetails);
                return response;
            } else {
                response.setMessage("发票详情查询失败");
                return response;
            }
        } else {
            response.setMessage("发票Id只能为大于0的数字");
            return response;
        }
    }

    /**
     * Files a refund request for an invoice. The service returns the Response as is.
     */
    @ApiOperation(value = "发票 - 申请退票",
            response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = Response.class)
    )
    @RequestMapping(value = "/invoice/applyRefund",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public Response applyRefund(@ApiParam(value = "申请退票", required=true ) @RequestBody ApplyRefundRequest applyRefundRequest) {
        // This returns the raw Response type, so the payload type is whatever the service sets.
        return sellerInvoiceService.applyRefund(applyRefundRequest);
    }

    /**
     * Returns the email and telephone lists for the request as a map from string keys to lists of
     * strings, taken from the facade's Right.
     */
    @ApiOperation(value = "发票管理 - 获取邮箱列表",
            response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = Response.class)
    )
    @RequestMapping(value = "invoice/queryEmailBoxList",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public Response<Map<String, List<String>>> queryEmailBoxList(@ApiParam(value = "获取邮箱列表", required=true )@RequestBody InvoiceQueryRequest request) {
        Either<String, Map<String, List<String>>> eitherResult = invoiceQueryFacade.queryEmailTelephoneList(request);
        // A Left becomes a Fail response whose message is the Left string itself, with no prefix
        // added.
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        return Response.from(Response.OK, "获取成功.", eitherResult.get());
    }

    /**
     * Sends the e-invoice email through the email service. It returns an async response built by
     * that service.
     */
    @ApiOperation(value = "发票 - 发送电票邮件",
            response = BaseAsyncResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = BaseAsyncResponse.class)
    )
    @RequestMapping(value = "invoice/sendEinvoiceEmail",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public BaseAsyncResponse sendEinvoiceEmail(@ApiParam(value = "发送电票邮件", required=true )@RequestBody SendEinvoiceEmailRequest sendEinvoiceEmailRequest) {
        return invoiceSendEmailService.sendEInvoiceEmail(sendEinvoiceEmailRequest);
    }

    /**
     * Produces invoice PDFs, sale lists included. The response object, with any file data or
     * links, is built by the service.
     */
    @ApiOperation(value = "发票 - pdf生成（含销货清单）",
            response = ExportInvoicePDFResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = ExportInvoicePDFResponse.class)
    )
    @RequestMapping(value = "invoice/exportInvoicePDF",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public ExportInvoicePDFResponse exportInvoicePDF(@ApiParam(value = "发票pdf生成（含销货清单）", required=true )@RequestBody ExportInvoicePDFRequest exportInvoicePDFRequest) {
        return sellerInvoiceService.exportInvoicePDF(exportInvoicePDFRequest);
    }

    /**
     * Locks invoices described by an InvoiceQueryRequest. unlockInvoice takes the same request
     * type.
     */
    @ApiOperation(value = "发票 - 锁定",
            response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = Response.class)
    )
    @RequestMapping(value = "/invoice/lockInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public Response lockInvoice(@ApiParam(value = "锁定", required=true ) @RequestBody InvoiceQueryRequest lockInvoiceRequest) {
        return sellerInvoiceService.lockInvoice(lockInvoiceRequest);
    }

    /**
     * Locks invoices by an explicit id list. The method is package-private, unlike most handlers,
     * and returns the service response unchanged.
     */
    @ApiOperation(value = "发票 - 根据id列表锁定",
            response = LockInvoiceByIdsResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = LockInvoiceByIdsResponse.class)
    )
    @RequestMapping(value = "/invoice/lockInvoicesByIds",
            produces = { "application/json" },
            method = RequestMethod.POST)
    LockInvoiceByIdsResponse lockInvoicesByIds(@ApiParam(value = "根据id列表锁定", required=true ) @RequestBody LockInvoiceByIdsRequest lockInvoiceByIdsRequest) {
        return sellerInvoiceService.lockInvoicesByIds(lockInvoiceByIdsRequest);
    }

    /**
     * Reports the external audit state for the given invoice ids, also through a package-private
     * method. The reply type is OutBatchNoFlagResponse.
     */
    @ApiOperation(value = "发票 - 外部审核状态",
            response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = OutBatchNoFlagResponse.class)
    )
    @RequestMapping(value = "/invoice/outCheckInvoicesByIds",
            produces = { "application/json" },
            method = RequestMethod.POST)
    OutBatchNoFlagResponse outCheckInvoicesByIds(@ApiParam(value = "外部审核状态", required=true ) @RequestBody OutCheckInvoicesByIdsRequest outCheckInvoicesByIdsRequest) {
        return sellerInvoiceService.outCheckInvoicesByIds(outCheckInvoicesByIdsRequest);
    }

    /**
     * Starts printing sale lists only. It returns an async response that
     * pollingPrintSaleListResult follows.
     */
    @ApiOperation(value = "发票 - 打印销货清单",
            response = BaseAsyncResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = BaseAsyncResponse.class)
    )
    @RequestMapping(value = "/invoice/printSaleList",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public BaseAsyncResponse printSaleList(@ApiParam(value = "打印销货清单", required=true )@RequestBody PrintSaleListRequest printSaleListRequest) {
        return sellerInvoiceService.printSaleList(printSaleListRequest);
    }

    /**
     * Polls a sale-list print task by task id.
     */
    @ApiOperation(value = "发票 - 打印销货清单轮训接口",
            response = PollingPrintSellListResultResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = PollingPrintSellListResultResponse.class)
    )
    @RequestMapping(value = "/invoice/pollingPrintSaleListResult",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public PollingPrintSellListResultResponse pollingPrintSaleListResult(@ApiParam(value = "轮询通用请求（任务id）", required=true )@RequestBody PollingBaseRequest pollingBaseRequest) {
        return sellerInvoicePollingService.pollingPrintSellListResult(pollingBaseRequest.getTaskId());
    }

    /**
     * Lists the source bills linked to an invoice.
     */
    @ApiOperation(value = "查询发票对应的单据列表",
            response = ShowInvoiceBillsResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses({
            @ApiResponse(code = 200, message = "单据列表查询返回",
                    response = ShowInvoiceBillsResponse.class)
    })
    @RequestMapping(value = "/invoice/showInvoiceBills",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public ShowInvoiceBillsResponse showInvoiceBills(@ApiParam(value = "查看发票单据", required = true)
                                                                    @RequestBody ShowInvoiceBillsRequest showInvoiceBillsRequest) {
        return sellerInvoiceService.showInvoiceBills(showInvoiceBillsRequest);
    }

    /**
     * Returns the line details of one bill that is linked to an invoice.
     */
    @ApiOperation(value = "查询发票对应的单据的明细信息",
            response = QueryBillDetailsResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses({
            @ApiResponse(code = 200, message = "单据明细查询返回",
                    response = QueryBillDetailsResponse.class)
    })
    @RequestMapping(value = "/invoice/queryBillDetails",
            produces = {"application/json"},
            method = RequestMethod.POST)
            public QueryBillDetailsResponse queryBillDetails(@ApiParam(value = "单据id", required = true)
                                                             @RequestBody QueryBillDetailsRequest queryBillDetailsRequest) {
                // Passed straight through; paging and validation, if any, are in the service.
                return sellerInvoiceService.queryBillDetails(queryBillDetailsRequest);
    }


    /**
     * Releases a lock taken through lockInvoice, using the same InvoiceQueryRequest shape.
     */
    @ApiOperation(value = "发票 - 解锁",
            response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = Response.class)
    )
    @RequestMapping(value = "/invoice/unlockInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public Response unlockInvoice(@ApiParam(value = "解锁", required=true ) @RequestBody InvoiceQueryRequest unlockInvoiceRequest) {
        return sellerInvoiceService.unlockInvoice(unlockInvoiceRequest);
    }


    /**
     * Rejects invoices. The service decides which invoice states allow it and returns the
     * Response.
     */
    @ApiOperation(value = "发票 - 驳回",
            response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = Response.class)
    )
    @RequestMapping(value = "/invoice/reject",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public Response reject(@ApiParam(value = "驳回", required=true ) @RequestBody RejectRequest rejectRequest) {
        return sellerInvoiceService.reject(rejectRequest);
    }


    /**
     * Requests a red information sheet number from a blue invoice by delegating to
     * PreInvoiceRedInfoService.
     */
    @ApiOperation(value = "申请红字信息表编号",
            response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = Response.class)
    )
    @RequestMapping(value = "/invoice/applyRedInfoNoForInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public Response applyRedInfoNoForInvoice(@ApiParam(value = "发票申请红字信息表编号请求", required=true ) @RequestBody ApplyRedNotificationRequest applyRedNotifucationRequest) {
        // The parameter name differs from the type name only in spelling; it is the
        // ApplyRedNotificationRequest body.
        return preInvoiceRedInfoService.applyRedNotificationFromBlueInvoice(applyRedNotifucationRequest);
    }

    @ApiOperation(value = "查询物流跟踪信息", authorizations = @Authorization("x-access-token"))
    @RequestMapping(value = "/invoice/logistics/track", produces = "application/json", method = RequestMethod.POST)
    public Response queryLogistics(@RequestBody LogisticsTrackRequest logisticsTrackReq) {
        // Whatever the service returns is wrapped as a success with 操作成功. There is no failure
        // branch, so service exceptions propagate.
        return Response.ok("操作成功", sellerInvoiceService.queryLogistics(logisticsTrackReq));
    }

    /**
     * Returns the issuing (make-out) result for the request through SellerInvoiceOperationService.
     */
    @ApiOperation(value = "查询开票结果",
            response = QueryMakeOutResultResponse.class,
            authorizations = {@Authorization("x-access-token"), @Authorization("x-operation-token")},
            tags="InvoiceOperation")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = QueryMakeOutResultResponse.class)
    )
    @RequestMapping(value = "/query-makeout-result", produces = "application/json", method = RequestMethod.POST)
    public QueryMakeOutResultResponse queryMakeOutResult(
            @ApiParam(value = "操作请求参数", required = true) @RequestBody QueryMakeOutResultRequest makeOutResultRequest) {
        // Only JsonProcessingException is caught. Any other exception leaves the method.
        try {
            return sellerInvoiceOperationService.queryMakeOutResult(makeOutResultRequest);
        } catch (JsonProcessingException e) {
            // The message and the stack trace elements are logged as two placeholders rather than
            // as a throwable argument.
            log.error("queryAndUnlock, exception occurred, message:{}, stackTrace:{}", e.getMessage(), e.getStackTrace());
            QueryMakeOutResultResponse queryMakeOutResultResponse = new QueryMakeOutResultResponse();
            // QueryMakeOutResultResponse stores its code as a String, so the numeric failure code
            // is converted with String.valueOf. The exception text becomes the client-facing
            // message.
            queryMakeOutResultResponse.setCode(String.valueOf(Response.Fail.intValue()));
            queryMakeOutResultResponse.setMessage(e.getMessage());
            return queryMakeOutResultResponse;
        }
    }


    /**
     * Looks up a pre-invoice's issue result by pid. The body is a bare JSON number bound to Long,
     * not a wrapping object.
     */
    @ApiOperation(value = "查询开票结果并解锁预制发票",
            response = Response.class,
            authorizations = {@Authorization("x-access-token"), @Authorization("x-operation-token")},
            tags="InvoiceOperation")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = Response.class)
    )
    @RequestMapping(value = "/query-makeout-result-unlock", produces = "application/json", method = RequestMethod.POST)
    public Response<Object> queryAndUnlockFromPid(
            @ApiParam(value = "操作请求参数", required = true) @RequestBody Long pid) {
        // The facade returns Either an error string or a result string. No payload is sent back in
        // either case.
        Either<String, String> eitherResult = preInvoiceOperationFacade.queryPreInvoiceIssueResult(pid);
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        // On success the Right string becomes the response message and the result is null, so the
        // outcome is reported only as text.
        return Response.from(Response.OK, eitherResult.get(), null);
    }

    /**
     * Returns invoice information for the request, exactly as the service builds it.
     */
    @ApiOperation(value = "查询发票",
            response = Response.class,
            authorizations = {@Authorization("x-access-token"), @Authorization("x-operation-token")},
            tags="InvoiceOperation")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = Response.class)
    )
    @RequestMapping(value = "/invoice/queryInvoiceInfo", produces = "application/json", method = RequestMethod.POST)
    public Response queryInvoiceInfo(@ApiParam(value = "操作请求参数", required = true) @RequestBody QueryInvoiceInfoReuqest request) {
        return sellerInvoiceService.queryInvoiceInfo(request);
    }

    /**
     * Like queryInvoiceInfo, but the service merges discount lines into the detail rows and
     * returns a typed list of SellerInvoiceDetailVo.
     */
    @ApiOperation(value = "查询发票(折扣行合并到明细)",
            response = Response.class,
            authorizations = {@Authorization("x-access-token"), @Authorization("x-operation-token")},
            tags="InvoiceOperation")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = Response.class)
    )
    @RequestMapping(value = "/invoice/queryInvoiceInfoMergeDiscount", produces = "application/json", method = RequestMethod.POST)
    public Response<List<SellerInvoiceDetailVo>> queryInvoiceInfoMergeDiscount(@ApiParam(value = "操作请求参数", required = true) @RequestBody QueryInvoiceInfoReuqest request) {
        return sellerInvoiceService.queryInvoiceInfoMergeDiscount(request);
    }

    /**
     * Multi-invoice query through QueryInvoicesReuqest. The service builds the untyped Response.
     */
    @ApiOperation(value = "查询发票",
            response = Response.class,
            authorizations = {@Authorization("x-access-token"), @Authorization("x-operation-token")},
            tags="InvoiceOperation")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = Response.class)
    )
    @RequestMapping(value = "/invoice/queryInvoices", produces = "application/json", method = RequestMethod.POST)
    public Response queryInvoices(@ApiParam(value = "操作请求参数", required = true) @RequestBody QueryInvoicesReuqest request) {
        return sellerInvoiceService.queryInvoices(request);
    }

    /**
     * Counts goods under invoices. The facade builds the Response itself, so no Either handling is
     * done here.
     */
    @ApiOperation(value = "统计发票下商品数量",
            response = Response.class,
            authorizations = {@Authorization("x-access-token"), @Authorization("x-operation-token")},
            tags="InvoiceOperation")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = Response.class)
    )
    @RequestMapping(value = "/invoice/count/goods", produces = "application/json", method = RequestMethod.POST)
    public Response countInvoiceGoods(@ApiParam(value = "操作请求参数", required = true) @RequestBody SellerInvoiceGoodsRequest request) {
        return invoiceQueryFacade.countInvoiceGoods(request);
    }

    /**
     * Undocumented POST route for red-flush failure handling. Only the "key" entry of the body map
     * is read and every other key is ignored. If the key is missing, null is passed on. The method
     * returns nothing, so the HTTP reply has no body.
     */
    @PostMapping("/invoice/redFlushFailMock")
    public void redFlushFailMock(@RequestBody Map<String, List<Long>> map) {
        sellerInvoiceService.redFlushFailMock(map.get("key"));
    }

    /**
     * Compensation route that frees pre-invoices whose earlier release failed.
     */
    @ApiOperation(value = "释放预制发票失败的数据补偿接口",
            response = Response.class,
            authorizations = {@Authorization("x-access-token"), @Authorization("x-operation-token")},
            tags="InvoiceOperation")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = Response.class)
    )
    @RequestMapping(value = "/invoice/freePreInvoice", produces = "application/json", method = RequestMethod.POST)
    public Response<Long> freePreInvoice2(@ApiParam(value = "操作请求参数", required = true) @RequestBody FreePreInvoiceRequest request) {
        // Whenever the service returns normally, the response is OK with message 成功 and the
        // service's Long as the result. Failures appear only as exceptions.
        return Response.from(Response.OK, "成功", freePreInvoiceService.freePreInvoice2(request));
    }

    /**
     * GET route with no body and no return value. It resets the static index cache in
     * EsShardingDataService, so later lookups rebuild it as that service does.
     */
    @ApiOperation(value = "清理静态缓存的全表es索引", authorizations = {@Authorization("x-access-token"), @Authorization("x-operation-token")},
            tags="InvoiceOperation")
    @GetMapping(value = "/es-index/cache/clear")
    public void clearEsIndexCache() {
        esShardingDataService.clearStaticMap();
    }

    /**
     * Merchant-side paged invoice list. It goes through getMerchantByCondition instead of
     * getSellerInvoiceByCondition and packs the page like queryInvoice.
     */
    @ApiOperation(value = "商户管理发票查询",
            response = SellerInvoiceQueryResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = SellerInvoiceQueryResponse.class)
    )
    @RequestMapping(value = "/merchant/list",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public Response<PageQueryData<SellerInvoiceInfo>> merchantList(@ApiParam(value = "发票查询请求", required=true )
                                                                   @RequestBody SellerInvoiceQueryByConditionRequest request) {
        // The lambda receives the request and the filter organisation from the facade and pins the
        // third argument of getSellerInvoicesForPage to false. The seller route passes a method
        // reference and does not set that argument here.
        Either<String, InvoicePageQueryResult> reply = invoiceQueryFacade.getMerchantByCondition(
                request,
                (req, filterOrg) -> invoiceQueryFacade.getSellerInvoicesForPage(req, filterOrg, false),
                "merchantList"
        );

        Response<PageQueryData<SellerInvoiceInfo>> response = new Response<>();
        // Same success rule as queryInvoice: a non-null Right gives code 1 and PageQueryData built
        // from the page's total and list.
        if (reply.isRight() && Objects.nonNull(reply.get())) {
            InvoicePageQueryResult r = reply.get();
            response.setCode(1);
            response.setMessage("获取成功!");
            response.setResult(new PageQueryData<>(r.getTotal(), r.getList()));
        }else {
            // Unlike queryInvoice, the failure message here does not include the Left text, so
            // merchant clients see only the fixed 对不起，发票分页查找异常.
            response.setCode(0);
            response.setMessage("对不起，发票分页查找异常");
        }
        return response;
    }

    /**
     * Merchant-side tab counts. It uses the merchant condition path and pins countSellerInvoices'
     * third argument to false.
     */
    @ApiOperation(value = "商户管理发票标签页统计",
            response = SellerInvoiceQueryResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = SellerInvoiceQueryResponse.class)
    )
    @RequestMapping(value = "/merchant/count",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public Response<SellerInvoiceCountReply> merchantCount(@ApiParam(value = "发票查询请求", required=true )
                                                             @RequestBody SellerInvoiceQueryByConditionRequest request) {
        Either<String, SellerInvoiceCountReply> reply = invoiceQueryFacade.getMerchantByCondition(
                request,
                (req, filterOrg) -> invoiceQueryFacade.countSellerInvoices(req, filterOrg, false),
                "merchantCount"
        );
        // Failures carry the same fixed prefix as countInvoice, plus ": " and the Left text when
        // present.
        return dealWithQueryResult(reply, "对不起，发票标签页统计查找异常");
    }

    /**
     * Merchant-side totals. It uses the merchant condition path with totalSummary and false as the
     * third argument.
     */
    @ApiOperation(value = "商户管理发票统计",
            response = SellerInvoiceQueryResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags="SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = SellerInvoiceQueryResponse.class)
    )
    @RequestMapping(value = "/merchant/summary",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public Response<InvoiceSummaryReply> merchantSummary(
            @ApiParam(value = "发票统计", required=true )
            @RequestBody SellerInvoiceQueryByConditionRequest request
    ) {
        Either<String, InvoiceSummaryReply> reply = invoiceQueryFacade.getMerchantByCondition(
                request,
                (req, filterOrg) -> invoiceQueryFacade.totalSummary(req, filterOrg, false),
                "merchantSummary"
        );
        // Packed by dealWithQueryResult, with the same failure prefix as the seller summary route.
        return dealWithQueryResult(reply, "对不起，发票统计异常");
    }

    /**
     * Turns a facade Either into a Response. A non-null Right gives code 1, 获取成功! and the value.
     * Anything else gives code 0 with the caller's message. Example: Left("timeout") with the
     * summary prefix gives 对不起，发票统计异常: timeout, and Right(null) gives only the prefix. reply.get()
     * is called twice on success, and that reads the same held value.
     */
    private <T> Response<T> dealWithQueryResult(Either<String, T> reply, String errorMessage) {
        Response<T> response = new Response<>();
        if (reply.isRight() && Objects.nonNull(reply.get())) {
            response.setCode(1);
            response.setMessage("获取成功!");
            response.setResult(reply.get());
        }else {
            // The ": %s" format puts a colon and a space between the caller's prefix and the Left
            // text. It applies only when the value is a Left.
            String exceptionMsg = reply.isLeft() ? String.format(": %s",  reply.getLeft()) : "";
            response.setCode(0);
            response.setMessage(errorMessage + exceptionMsg);
        }
        return response;
    }

    @ApiOperation(value = "购置税查询", response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = "SellerInvoice")
    @ApiResponses(@ApiResponse(code = 200, message = "统一返回", response = Response.class))
    @RequestMapping(value = "/invoice/queryPurchaseTax", produces = "application/json", method = RequestMethod.GET)
    public Response<Map<String, Object>> queryPurchaseTax(@RequestParam("invoiceId") Long invoiceId, @RequestParam("sellerGroupId") Long sellerGroupId) {
        // The service builds the Response with a string-keyed map of purchase tax data.
        return sellerInvoiceService.queryPurchaseTax(invoiceId, sellerGroupId);
    }

    /**
     * Saves purchase tax data. The ids come from query parameters and the fields come from a
     * free-form JSON object bound to a map, with no validation here.
     */
    @ApiOperation(value = "购置税保存", response = Response.class, authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = "SellerInvoice")
    @ApiResponses(@ApiResponse(code = 200, message = "统一返回", response = Response.class))
    @RequestMapping(value = "/invoice/savePurchaseTax", produces = "application/json", method = RequestMethod.POST)
    public Response savePurchaseTax(@RequestParam("invoiceId") Long invoiceId, @RequestParam("sellerGroupId") Long sellerGroupId,
                                    @RequestBody Map<String, Object> param) {
        // The raw map is passed through unchanged, so the service decides which keys are accepted.
        return sellerInvoiceService.savePurchaseTax(invoiceId, sellerGroupId, param);
    }

    /**
     * Manually pushes invoices to the third party named FPGJ. Success and error reporting come
     * from the service.
     */
    @ApiOperation(value = "手动推送发票下发第三方（FPGJ）", response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = "SellerInvoice")
    @ApiResponses(@ApiResponse(code = 200, message = "统一返回", response = Response.class))
    @RequestMapping(value = "/invoice/sendInvoiceToFPGJ", produces = "application/json", method = RequestMethod.POST)
    public Response sendInvoiceToFPGJ(@ApiParam(value = "手动推送发票下发第三方请求", required = true) @RequestBody InvoiceSendFPGJRequest request) {
        return sellerInvoiceService.sendInvoiceToFPGJ(request);
    }

    /**
     * Polls a batch abandon-and-reverse task. The task id is read from a TaskIdParam rather than
     * the PollingBaseRequest used by the other polling routes.
     */
    @ApiOperation(value = "商品退货/错票重开结果轮询", response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = "SellerInvoice")
    @ApiResponses(@ApiResponse(code = 200, message = "统一返回", response = Response.class))
    @RequestMapping(value = "/invoice/abandon-and-reverse/result", produces = "application/json", method = RequestMethod.POST)
    public Response<BatchAbandonAndReverseResult> pollingAbandonAndReverseResult(@ApiParam(value = "商品退货/错票重开结果轮询", required = true) @RequestBody TaskIdParam param) {
        // The facade returns Either an error string or the batch result object.
        Either<String, BatchAbandonAndReverseResult> eitherResult = invoiceOperationFacade.queryBatchAbandonAndReverseResult(param.getTaskId());
        // A Left becomes a Fail response whose message is the Left string. A Right is returned as
        // OK with 成功 and the result.
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        return Response.from(Response.OK, "成功", eitherResult.get());
    }

    /**
     * Retries failed red flushes or abandons for given invoice ids by rebuilding a batch request
     * and submitting it again.
     */
    @ApiOperation(value = "发票红冲、作废重试", response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = "SellerInvoice")
    @ApiResponses(@ApiResponse(code = 200, message = "统一返回", response = Response.class))
    @RequestMapping(value = "/invoice/abandon-and-reverse/retry", produces = "application/json", method = RequestMethod.POST)
    public BaseAsyncResponse retry(
            @ApiParam(value = "红冲、作废发票id重试列表", required = true) @RequestBody InvoiceReverseRetryRequest reverseRetryRequest) {
        // The invoice entities must be loaded first, because the retry request is built from them
        // together with the incoming request.
        List<InvSellerInvoiceEntity> invoiceList = invoiceOperationFacade.queryBatchNoRelatedInvoiceList(reverseRetryRequest.getInvoiceIdList());
        // Building can fail with a message, for example when the loaded invoices do not allow a
        // retry as the facade decides. In that case nothing is submitted.
        Either<String, BatchAbandonReverseRequest> eitherResult = invoiceOperationFacade.buildAbandonReverseRetryParam(invoiceList, reverseRetryRequest);
        if (eitherResult.isLeft()) {
            // A fresh BaseAsyncResponse with BaseResponse.Fail and the Left message is returned,
            // so the client gets no task id to poll.
            BaseAsyncResponse response = new BaseAsyncResponse();
            response.setCode(BaseResponse.Fail);
            response.setMessage(eitherResult.getLeft());
            return response;
        }
        // Submits the rebuilt request and returns the facade's async response unchanged.
        return invoiceOperationFacade.batchAbandonAndReverse(eitherResult.get());
    }

    /**
     * Prints all-electric paper invoices. It returns a page of strings with the invoices'
     * encrypted information at once, whereas printInvoice, which takes the same request type,
     * returns an async response.
     */
    @ApiOperation(value = "打印全电纸票—返回发票加密信息接口",
            response = BaseAsyncResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = "SellerInvoice")
    @ApiResponses(
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = BaseAsyncResponse.class)
    )
    @RequestMapping(value = "/invoice/printElectricPaperInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response<PageQueryData<String>> printElectricPaperInvoice(@ApiParam(value = "打印发票号列表", required = true) @RequestBody PrintSellerInvoiceRequest printSellerInvoiceRequest) {
        // The service builds the whole Response, including paging and error handling.
        return sellerInvoiceService.printElectricPaperInvoice(printSellerInvoiceRequest);
    }

}
