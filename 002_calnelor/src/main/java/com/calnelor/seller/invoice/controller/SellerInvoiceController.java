/*
 * Exposes seller-invoice operations as Spring REST endpoints under /ms/api/v1/invoice and fulfils
 * the InvoiceApi contract. The endpoints cover queries, details, red-flush, abandon, print,
 * sale-list print, lock and unlock, PDF, email, refund, reject, batch queries and history. Most
 * handlers log the request body, hand it straight to one injected service and return that
 * service's response unchanged. Red-flush is instead orchestrated here: input checks, loading
 * invoice entities, an optional whole-batch release check, a shared service check, the operation,
 * a post-operation handler, a history record and finally an async model. Long-running operations
 * return a BaseAsyncResponse, and matching polling endpoints read progress by the task id from a
 * PollingBaseRequest.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.client.api.InvoiceApi;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckResponse;
import com.calnelor.seller.invoice.client.model.AbandonSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ApplyRefundRequest;
import com.calnelor.seller.invoice.client.model.BasePrintSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ExportInvoicePDFRequest;
import com.calnelor.seller.invoice.client.model.ExportInvoicePDFResponse;
import com.calnelor.seller.invoice.client.model.InvoiceBatchNosQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.InvoiceBatchNosQueryByConditionResponse;
import com.calnelor.seller.invoice.client.model.InvoiceDetailsInfoResponse;
import com.calnelor.seller.invoice.client.model.InvoiceGeneratePDFRequest;
import com.calnelor.seller.invoice.client.model.LockInvoiceByIdsRequest;
import com.calnelor.seller.invoice.client.model.LockInvoiceByIdsResponse;
import com.calnelor.seller.invoice.client.model.LockInvoiceRequest;
import com.calnelor.seller.invoice.client.model.MsQueryInvoiceRequest;
import com.calnelor.seller.invoice.client.model.OutBatchNoFlagResponse;
import com.calnelor.seller.invoice.client.model.OutCheckInvoicesByIdsRequest;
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
import com.calnelor.seller.invoice.client.model.QueryEmailBoxListRequest;
import com.calnelor.seller.invoice.client.model.QueryEmailBoxListResponse;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoiceDetailsRequest;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceCheckResponse;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.RejectRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByBatchNoRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByBatchNoResponse;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryResponse;
import com.calnelor.seller.invoice.client.model.SendEinvoiceEmailRequest;
import com.calnelor.seller.invoice.client.model.ShowInvoiceBillsRequest;
import com.calnelor.seller.invoice.client.model.ShowInvoiceBillsResponse;
import com.calnelor.seller.invoice.client.model.ShowInvoiceHistoryByBatchNoRequest;
import com.calnelor.seller.invoice.client.model.ShowInvoiceHistoryRequest;
import com.calnelor.seller.invoice.client.model.UnlockInvoiceRequest;
import com.calnelor.seller.invoice.constant.enums.InvoiceOperationType;
import com.calnelor.seller.invoice.constant.enums.InvoiceReleaseDec;
import com.calnelor.seller.invoice.constant.enums.InvoiceReleaseValue;
import com.calnelor.seller.invoice.constant.enums.SellInvoicePollingURL;
import com.calnelor.seller.invoice.entity.InvoiceOperationResult;
import com.calnelor.seller.invoice.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.manager.SellerInvoiceQueryManager;
import com.calnelor.seller.invoice.repository.adapter.InvoiceBillsAndDetailsAdapter;
import com.calnelor.seller.invoice.repository.adapter.InvoiceOprationLogsAdapter;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.SellerInvoiceCheckService;
import com.calnelor.seller.invoice.service.SellerInvoiceForBatchNoService;
import com.calnelor.seller.invoice.service.SellerInvoicePollingService;
import com.calnelor.seller.invoice.service.SellerInvoiceService;
import com.calnelor.seller.invoice.service.SellerPreInvoiceService;
import com.calnelor.seller.invoice.service.makeoutinvoice.MakeOutInvoiceServiceFactory;
import com.calnelor.seller.invoice.service.sales.InvoiceSalesService;
import com.calnelor.xplatframework.apimodel.AsyncModel;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.controller.BaseController;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 功能描述:    销售方发票
 */
@RestController
@RequestMapping("/ms/api/v1/invoice")
public class SellerInvoiceController extends BaseController implements InvoiceApi {

    /**
     * Most endpoints delegate to this service. redFlushInvoice calls its redFlushInvoiceCheck,
     * redFlushInvoiceProOperation, redFlushInvoiceHandler and createAsyncModel in that order.
     */
    @Autowired
    private SellerInvoiceService sellerInvoiceService;

    /**
     * Backs every polling endpoint, and each one is given only the task id taken from the request.
     */
    @Autowired
    private SellerInvoicePollingService sellerInvoicePollingService;

    @Autowired
    private SellerPreInvoiceService sellerPreInvoiceService;

    /**
     * Handles the stand-alone check endpoints for red-flush, abandon and print, which are separate
     * calls from the operations themselves.
     */
    @Autowired
    private SellerInvoiceCheckService sellerInvoiceCheckService;

    /**
     * Used only by showInvoiceBills, to map an invoice id to its bill ids before paging.
     */
    @Autowired
    private InvoiceSalesService invoiceSalesService;

    /**
     * Used only by redFlushInvoice to load invoice entities for the requested ids. After that, the
     * loaded list rather than the raw ids drives every later red-flush step.
     */
    @Autowired
    private SellerInvoiceQueryManager sellerInvoiceQueryManager;

    @Autowired
    private SellerInvoiceManager sellerInvoiceManager;

    /**
     * Serves the two batch-number queries.
     */
    @Autowired
    private SellerInvoiceForBatchNoService sellerInvoiceForBatchNoService;

    @Autowired
    private MakeOutInvoiceServiceFactory makeOutInvoiceServiceFactory;

    /**
     * Used in redFlushInvoice to decide whether the loaded invoices may be released as a whole
     * batch.
     */
    @Autowired
    private InvoiceBillsAndDetailsAdapter invoiceBillsAndDetailsAdapter;

    @Autowired
    private IDGenerator idGenerator;

    /**
     * Writes the red-flush history entry once the operation and the handler have run.
     */
    @Autowired
    private InvoiceOprationLogsAdapter invoiceOprationLogsAdapter;

    /**
     * The logger is named after getClass(), so log lines carry the runtime class name rather than
     * a fixed literal.
     */
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;



    /**
     * 查询销售方发票
     *
     * @param request
     * @return
     */
    @Override
    public Response getSellerInvoice(@RequestBody MsQueryInvoiceRequest request) {
        // The body is logged through its toString and passed as-is to the service. Whatever
        // Response the service builds, success or failure, goes back to the caller with no checks
        // added here.
        logger.info("getSellerInvoice params = {}", request);
        return sellerInvoiceService.getSellerInvoice(request);
    }

    /**
     * 查询发票
     *
     * @param sellerInvoiceQueryByConditionRequest 发票条件查询
     * @return
     */
    @Override
    public SellerInvoiceQueryResponse queryInvoice(@ApiParam(value = "发票查询", required = true) @RequestBody SellerInvoiceQueryByConditionRequest sellerInvoiceQueryByConditionRequest) {
        // Paging and filtering are both left to getSellerInvoiceByPage, and the condition object
        // is forwarded untouched.
        logger.info("queryInvoice params = {}", sellerInvoiceQueryByConditionRequest);
        return sellerInvoiceService.getSellerInvoiceByPage(sellerInvoiceQueryByConditionRequest);
    }

    /**
     * 发票详情
     *
     * @param querySellerInvoiceDetailsRequest
     * @return
     */
    @Override
    public InvoiceDetailsInfoResponse queryInvoiceDetailsById(@ApiParam(value = "发票详情查询", required = true) @RequestBody QuerySellerInvoiceDetailsRequest querySellerInvoiceDetailsRequest) {
        // Lookup by id and any not-found handling happen inside the service. This method only logs
        // and forwards.
        logger.info("queryInvoiceDetailsById params = {}", querySellerInvoiceDetailsRequest);
        return sellerInvoiceService.queryInvoiceDetailsById(querySellerInvoiceDetailsRequest);
    }

    /**
     * 红冲校验
     *
     * @param redflushSellerInvoiceRequest
     * @return
     */
    @Override
    public RedflushSellerInvoiceCheckResponse redFlushInvoiceCheck(@ApiParam(value = "红冲校验", required = true) @RequestBody RedflushSellerInvoiceCheckRequest redflushSellerInvoiceRequest) {
        // A pre-check through the check service. It is a different method from the
        // sellerInvoiceService.redFlushInvoiceCheck that redFlushInvoice always calls, so passing
        // this endpoint does not skip that later check.
        logger.info("redFlushInvoiceCheck params = {}", redflushSellerInvoiceRequest);
        return sellerInvoiceCheckService.redFlushInvoiceCheck(redflushSellerInvoiceRequest);
    }

    /**
     * 红冲发票接口
     *
     * @param redflushSellerInvoiceRequest
     * @return
     */
    @Override
    public BaseAsyncResponse redFlushInvoice(@ApiParam(value = "红冲发票号列表", required = true) @RequestBody RedflushSellerInvoiceRequest redflushSellerInvoiceRequest) {
        logger.info("redFlushInvoice params = {}", redflushSellerInvoiceRequest);
        // One response object collects the early failures. Each check below returns at once on
        // failure, so only the first problem is reported, in this order: ids, terminalId,
        // terminalType, deviceId, releaseType.
        BaseAsyncResponse response = new BaseAsyncResponse();
        //非空入参校验
        List<Long> invoiceIds = redflushSellerInvoiceRequest.getInvoiceIds();
        // CollectionUtils.isEmpty is true for null as well as for an empty list, so a missing
        // invoiceIds field fails the same way as [].
        if (CollectionUtils.isEmpty(invoiceIds)) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("没有可以红冲的发票");
            return response;
        }

        // StringUtils.isEmpty treats null and "" as empty. A blank string such as " " is not empty
        // and passes.
        if (StringUtils.isEmpty(redflushSellerInvoiceRequest.getTerminalId())) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("终端terminalId不可为空");
            return response;
        }

        // Terminal type must be present before it is compared with "1" below.
        if (StringUtils.isEmpty(redflushSellerInvoiceRequest.getTerminalType())) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("终端类型不可为空");
            return response;
        }

        // Only terminal type "1" demands a deviceId, which the error text describes as tax-disk
        // invoicing. Any other non-empty value, for example "2", skips the deviceId check
        // entirely.
        if ("1".equals(redflushSellerInvoiceRequest.getTerminalType())) {
            if (StringUtils.isEmpty(redflushSellerInvoiceRequest.getDeviceId())) {
                response.setCode(BaseResponse.Fail);
                response.setMessage("税盘开票时，在线设备deviceId不可为空");
                return response;
            }
        }

        // Release type is required because it selects the whole-batch branch below and is later
        // passed to InvoiceReleaseDec.fromValue for the history description.
        if (StringUtils.isEmpty(redflushSellerInvoiceRequest.getReleaseType())) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("释放类型不可为空");
            return response;
        }

        // 查询
        List<InvSellerInvoiceEntity> invSellerInvoiceList = sellerInvoiceQueryManager.getSellerInvoiceListByIdList(redflushSellerInvoiceRequest.getInvoiceIds());
        // Only an entirely empty result fails. If the lookup returns fewer entities than ids
        // requested, for example two for three ids, the flow continues with those two, and all
        // later steps and the history use the shorter list.
        if (CollectionUtils.isEmpty(invSellerInvoiceList)) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("查询不到对应的发票信息");
            return response;
        }

        // 整单释放时判断
        if (InvoiceReleaseValue.RELEASE_SALE_LIST.value().equals(redflushSellerInvoiceRequest.getReleaseType())) {
            // 校验能释放的发票
            if (!invoiceBillsAndDetailsAdapter.canReleaseBillByInvoiceList(invSellerInvoiceList)) {
                // Reached only when the release type equals the RELEASE_SALE_LIST value and the
                // adapter rejects the loaded list. The request then fails before the shared check
                // and the operation run. Other release types never consult the adapter.
                response.setCode(BaseResponse.Fail);
                response.setMessage("您所选择的发票中有不符合整批次释放单据的发票");
                return response;
            }
        }

        //公共逻辑校验
        response = sellerInvoiceService.redFlushInvoiceCheck(redflushSellerInvoiceRequest, invSellerInvoiceList);
        // The service's response replaces the local one. On success, that same object later
        // receives the async result and is sent back. Only a code equal to Fail stops the flow;
        // any other code proceeds.
        if (BaseResponse.Fail.intValue() == response.getCode()) {
            return response;
        }
        //操作处理
        InvoiceOperationResult invoiceOperationResult = sellerInvoiceService.redFlushInvoiceProOperation(invSellerInvoiceList, redflushSellerInvoiceRequest.getReleaseType(), redflushSellerInvoiceRequest.getRedNotificationNo());
        // Status -1 marks a failed operation, and its message is returned on the response object
        // produced by the check step. Every other status value counts as success here.
        if (-1 == invoiceOperationResult.getStatus()) {
            response.setCode(BaseResponse.Fail);
            response.setMessage(invoiceOperationResult.getMessage());
            return response;
        }
        //操作成功后数据处理、异步任务请求发起
        Long serailNo = sellerInvoiceService.redFlushInvoiceHandler(redflushSellerInvoiceRequest, invoiceOperationResult, invSellerInvoiceList);


        // 历史记录
        invoiceOprationLogsAdapter.saveInvoiceHistory(InvoiceOperationType.REDFLUSH.getType(), invSellerInvoiceList.stream().map(inv -> inv.getId()).collect(Collectors.toList()),
                null, redflushSellerInvoiceRequest.getReason(), InvoiceReleaseDec.fromValue(redflushSellerInvoiceRequest.getReleaseType()).getDesc());

        //封装异步结果
        AsyncModel asyncModel = sellerInvoiceService.createAsyncModel(serailNo+"", SellInvoicePollingURL.RED_FLUSH_INVOICE.value());
        // The async model combines the serial number returned by redFlushInvoiceHandler,
        // concatenated into a string, with the RED_FLUSH_INVOICE polling URL value. By this point
        // the history has been saved for every loaded invoice id with the mapped release
        // description. The caller therefore gets the result only after all those steps have
        // completed without throwing.
        response.setResult(asyncModel);
        return response;
    }

    /**
     * 发票红冲接口 - 轮询结果
     *
     * @param pollingBaseRequest
     * @return
     */
    @ApiOperation(value = "发票红冲 - 轮训结果", notes = "", response = PollingRedFlushInvoiceResultResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = PollingRedFlushInvoiceResultResponse.class)})
    @RequestMapping(value = "/invoice/pollingRedFlushInvoiceResult",
            produces = {"application/json"},
            method = RequestMethod.POST)
    @Override
    public PollingRedFlushInvoiceResultResponse pollingRedFlushInvoiceResult(@ApiParam(value = "轮询通用请求（任务id）", required = true) @RequestBody PollingBaseRequest pollingBaseRequest) {
        logger.info("pollingRedFlushInvoiceResult params = {}", pollingBaseRequest);
        // Only the task id is forwarded, and any other fields in PollingBaseRequest are ignored.
        // Unlike most handlers here, this one also declares its own request mapping and Swagger
        // annotations.
        return sellerInvoicePollingService.pollingRedFlushInvoiceResult(pollingBaseRequest.getTaskId());
    }

    /**
     * 驳回
     *
     * @param rejectRequest
     * @return
     */
    @Override
    public Response reject(@ApiParam(value = "驳回", required = true) @RequestBody RejectRequest rejectRequest) {
        logger.info("reject params = {}", rejectRequest);
        // The reject rules and the returned status both live in the service.
        return sellerInvoiceService.reject(rejectRequest);
    }

    /**
     * 发票发送邮件
     *
     * @param sendEinvoiceEmailRequest
     * @return
     */
    @Override
    public BaseAsyncResponse sendEinvoiceEmail(@ApiParam(value = "发送邮件", required = true) @RequestBody SendEinvoiceEmailRequest sendEinvoiceEmailRequest) {
        logger.info("sendEinvoiceEmail params = {}", sendEinvoiceEmailRequest);
        // The service's async response is returned directly, so any task or polling data in it
        // comes from the service, not from this controller.
        return sellerInvoiceService.sendEinvoiceEmail(sendEinvoiceEmailRequest);
    }


    /**
     * 作废校验通用接口
     *
     * @param abandonInvoiceCheckRequest
     *        作废发票ID列表
     * @return
     */
    @ApiOperation(value = "作废 - 通用校验接口", notes = "", response = AbandonInvoiceCheckResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "作废校验通用接口返回", response = AbandonInvoiceCheckResponse.class)})
    @RequestMapping(value = "/invoice/abandonInvoiceCheck",
            produces = {"application/json"},
            method = RequestMethod.POST)
    @Override
    public AbandonInvoiceCheckResponse abandonInvoiceCheck(@ApiParam(value = "作废发票号列表", required = true) @RequestBody AbandonInvoiceCheckRequest abandonInvoiceCheckRequest) {
        logger.info("abandonInvoiceCheck params = {}", abandonInvoiceCheckRequest);
        // This is a check only, and the operation itself is abandonInvoice. Nothing in this
        // controller links the two calls.
        return sellerInvoiceCheckService.abandonInvoiceCheck(abandonInvoiceCheckRequest);
    }


    /**
     * 发票作废
     *
     * @param abandonSellerInvoiceRequest 作废的发票号
     * @return
     */
    @Override
    public BaseAsyncResponse abandonInvoice(@ApiParam(value = "作废InvoiceNo,InvoiceCode列表", required = true) @RequestBody AbandonSellerInvoiceRequest abandonSellerInvoiceRequest) {
        logger.info("abandonInvoice params = {}", abandonSellerInvoiceRequest);
        // Unlike red-flush, abandon leaves all validation and async setup to the service, so its
        // rules must be changed there.
        return sellerInvoiceService.abandonInvoice(abandonSellerInvoiceRequest);
    }

    /**
     * 发票作废 - 轮询结果
     *
     * @param pollingBaseRequest
     * @return
     */
    @ApiOperation(value = "发票作废 - 轮训结果接口", notes = "", response = PollingAbandonInvoiceResultResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = PollingAbandonInvoiceResultResponse.class)})
    @RequestMapping(value = "/invoice/pollingAbandonInvoiceResult",
            produces = {"application/json"},
            method = RequestMethod.POST)
    @Override
    public PollingAbandonInvoiceResultResponse pollingAbandonInvoiceResult(@ApiParam(value = "轮询通用请求（任务id）", required = true) @RequestBody PollingBaseRequest pollingBaseRequest) {
        logger.info("pollingAbandonInvoiceResult params = {}", pollingBaseRequest);
        // Polls abandon progress by the task id alone.
        return sellerInvoicePollingService.pollingAbandonInvoiceResult(pollingBaseRequest.getTaskId());
    }


    /**
     * 申请退票
     *
     * @param applyRefundRequest
     * @return
     */
    @Override
    public Response applyRefund(@ApiParam(value = "申请退票", required = true) @RequestBody ApplyRefundRequest applyRefundRequest) {
        logger.info("applyRefund params = {}", applyRefundRequest);
        // Refund handling is entirely in the service.
        return sellerInvoiceService.applyRefund(applyRefundRequest);
    }


    /**
     * Exports a PDF by forwarding the request to the service and returning its
     * ExportInvoicePDFResponse unchanged.
     */
    @Override
    public ExportInvoicePDFResponse exportInvoicePDF(@ApiParam(value = "导出pdf", required = true) @RequestBody ExportInvoicePDFRequest exportInvoicePDFRequest) {
        logger.info("exportInvoicePDF params = {}", exportInvoicePDFRequest);
        return sellerInvoiceService.exportInvoicePDF(exportInvoicePDFRequest);
    }

    /**
     * Generates an invoice PDF, which the parameter text says includes the sale list, through the
     * service. Success or failure is whatever Response the service builds.
     */
    @Override
    public Response generatePDF(@ApiParam(value = "发票pdf生成（含销货清单）", required = true) @RequestBody InvoiceGeneratePDFRequest invoiceGeneratePDFRequest) {
        logger.info("generatePDF params = {}", invoiceGeneratePDFRequest);
        return sellerInvoiceService.generatePDF(invoiceGeneratePDFRequest);
    }

    /**
     * 发票锁定
     *
     * @param lockInvoiceRequest 发票锁定请求
     * @return
     */
    @Override
    public Response lockInvoice(@ApiParam(value = "发票锁定", required = true) @RequestBody LockInvoiceRequest lockInvoiceRequest) {
        logger.info("lockInvoice params = {}", lockInvoiceRequest);
        // Locks according to the request through the service. By contrast, lockInvoicesByIds takes
        // an id list and returns a typed response.
        return sellerInvoiceService.lockInvoice(lockInvoiceRequest);
    }

    /**
     * 根据id列表锁定发票
     *
     * @param lockInvoiceByIdsRequest 发票锁定
     * @return
     */
    @Override
    public LockInvoiceByIdsResponse lockInvoicesByIds(@ApiParam(value = "根据id列表锁定发票", required = true) @RequestBody LockInvoiceByIdsRequest lockInvoiceByIdsRequest) {
        logger.info("lockInvoicesByIds params = {}", lockInvoiceByIdsRequest);
        // The id-list variant of locking. Its result type is LockInvoiceByIdsResponse rather than
        // the generic Response.
        return sellerInvoiceService.lockInvoicesByIds(lockInvoiceByIdsRequest);
    }

    /**
     * 外部审核状态
     *
     * @param outCheckInvoicesByIdsRequest 批次发票
     * @return
     */
    @Override
    public OutBatchNoFlagResponse outCheckInvoicesByIds(@ApiParam(value = "外部审核状态", required = true) @RequestBody OutCheckInvoicesByIdsRequest outCheckInvoicesByIdsRequest) {
        logger.info("outCheckInvoicesByIds params = {}", outCheckInvoicesByIdsRequest);
        // The outside review status lookup for the given ids is forwarded to the service.
        return sellerInvoiceService.outCheckInvoicesByIds(outCheckInvoicesByIdsRequest);
    }

    /**
     * 发票基础打印
     *
     * @param basePrintSellerInvoiceRequest
     * @return
     */
    @ApiOperation(value = "发票打印-基础接口", notes = "", response = BaseAsyncResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class)})
    @RequestMapping(value = "/invoice/basePrintInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    @Override
    public BaseAsyncResponse basePrintInvoice(@ApiParam(value = "打印发票号列表", required = true) @RequestBody BasePrintSellerInvoiceRequest basePrintSellerInvoiceRequest) {
        logger.info("basePrintInvoice params = {}", basePrintSellerInvoiceRequest);
        // Returns the service's async response. Progress is read through
        // pollingBasePrintInvoiceResult, which is a separate polling method from the normal print
        // poll.
        return sellerInvoiceService.basePrintInvoice(basePrintSellerInvoiceRequest);
    }

    /**
     * 发票基础打印结果
     *
     * @param pollingBaseRequest
     * @return
     */
    @ApiOperation(value = "发票基础打印-轮询接口", notes = "", response = PollingBasePrintInvoiceResultResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = PollingBasePrintInvoiceResultResponse.class)})
    @RequestMapping(value = "/invoice/pollingBasePrintInvoiceResult",
            produces = {"application/json"},
            method = RequestMethod.POST)
    @Override
    public PollingBasePrintInvoiceResultResponse pollingBasePrintInvoiceResult(@ApiParam(value = "轮询通用请求（任务id）", required = true) @RequestBody PollingBaseRequest pollingBaseRequest) {
        logger.info("pollingBasePrintInvoiceResult params = {}", pollingBaseRequest);
        // Forwards only the task id to the base-print poll.
        return sellerInvoicePollingService.pollingBasePrintInvoiceResult(pollingBaseRequest.getTaskId());
    }


    /**
     * 打印通用校验接口
     *
     * @param printSellerInvoiceCheckRequest 打印发票校验请求参数
     * @return
     */
    @ApiOperation(value = "打印 - 通用校验接口", notes = "", response = PrintSellerInvoiceCheckResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "打印校验通用接口返回", response = PrintSellerInvoiceCheckResponse.class)})
    @RequestMapping(value = "/invoice/printInvoiceCheck",
            produces = {"application/json"},
            method = RequestMethod.POST)
    @Override
    public PrintSellerInvoiceCheckResponse printInvoiceCheck(@ApiParam(value = "打印发票校验请求", required = true) @RequestBody PrintSellerInvoiceCheckRequest printSellerInvoiceCheckRequest) {
        logger.info("printInvoiceCheck params = {}", printSellerInvoiceCheckRequest);
        // A print pre-check through the check service. printInvoice does not call it from here.
        return sellerInvoiceCheckService.printInvoiceCheck(printSellerInvoiceCheckRequest);
    }


    /**
     * 发票打印
     *
     * @param printSellerInvoiceRequest
     * @return
     */
    @Override
    public BaseAsyncResponse printInvoice(@ApiParam(value = "打印发票号列表", required = true) @RequestBody PrintSellerInvoiceRequest printSellerInvoiceRequest) {
        logger.info("printInvoice params = {}", printSellerInvoiceRequest);
        // The print is handed to the service and its async response is returned. The polling
        // endpoint's annotation says pollingPrintInvoiceResult reads the results, and that it also
        // serves sale-list printing.
        return sellerInvoiceService.printInvoice(printSellerInvoiceRequest);
    }


    /**
     * 发票打印和销货清单打印 - 轮询结果
     *
     * @param pollingBaseRequest
     * @return
     */
    @ApiOperation(value = "打印发票或销货清单--轮训结果接口", notes = "", response = PollingPrintInvoiceResultResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = PollingPrintInvoiceResultResponse.class)})
    @RequestMapping(value = "/invoice/pollingPrintInvoiceResult",
            produces = {"application/json"},
            method = RequestMethod.POST)
    @Override
    public PollingPrintInvoiceResultResponse pollingPrintInvoiceResult(@ApiParam(value = "轮询通用请求（任务id）", required = true) @RequestBody PollingBaseRequest pollingBaseRequest) {
        logger.info("pollingPrintInvoiceResult params = {}", pollingBaseRequest);
        // A poll shared by invoice print and sale-list print, according to its annotation. Only
        // the task id reaches the service.
        return sellerInvoicePollingService.pollingPrintInvoiceResult(pollingBaseRequest.getTaskId());
    }


    /**
     * Starts sale-list printing through the service and returns its async response unchanged.
     */
    @Override
    public BaseAsyncResponse printSaleList(@ApiParam(value = "打印销货清单", required = true) @RequestBody PrintSaleListRequest printSaleListRequest) {
        logger.info("printSaleList params = {}", printSaleListRequest);
        return sellerInvoiceService.printSaleList(printSaleListRequest);
    }

    /**
     * 打印销货清单结果轮询接口
     *
     * @param pollingBaseRequest
     * @return
     */
    @ApiOperation(value = "发票 - 打印销货清单轮训接口", notes = "", response = PollingPrintSellListResultResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = PollingPrintSellListResultResponse.class)})
    @RequestMapping(value = "/invoice/pollingPrintSaleListResult",
            produces = {"application/json"},
            method = RequestMethod.POST)
    @Override
    public PollingPrintSellListResultResponse pollingPrintSaleListResult(@ApiParam(value = "轮询通用请求（任务id）", required = true) @RequestBody PollingBaseRequest pollingBaseRequest) {
        logger.info("pollingPrintSaleListResult params = {}", pollingBaseRequest);
        // A dedicated sale-list poll that calls the service's pollingPrintSellListResult, whose
        // name differs from this endpoint's name.
        return sellerInvoicePollingService.pollingPrintSellListResult(pollingBaseRequest.getTaskId());
    }

    /**
     * 查看单据对应的单据明细
     *
     * @param queryBillDetailsRequest
     * @return
     */
    @Override
    public QueryBillDetailsResponse queryBillDetails(@ApiParam(value = "查看单据对应的单据明细", required = true) @RequestBody QueryBillDetailsRequest queryBillDetailsRequest) {
        logger.info("queryBillDetails params = {}", queryBillDetailsRequest);
        // The bill detail lookup is forwarded whole to the service.
        return sellerInvoiceService.queryBillDetails(queryBillDetailsRequest);
    }

    /**
     * 获取邮箱列表
     *
     * @param queryEmailBoxListRequest
     * @return
     */
    @Override
    public QueryEmailBoxListResponse queryEmailBoxList(@ApiParam(value = "获取邮箱列表", required = true) @RequestBody QueryEmailBoxListRequest queryEmailBoxListRequest) {
        logger.info("queryEmailBoxList params = {}", queryEmailBoxListRequest);
        // The mailbox list lookup is forwarded whole. Any paging or filtering is the service's
        // concern.
        return sellerInvoiceService.queryEmailBoxList(queryEmailBoxListRequest);
    }

    /**
     * 查看发票单据
     *
     * @param showInvoiceBillsRequest
     * @return
     */
    @Override
    public ShowInvoiceBillsResponse showInvoiceBills(@ApiParam(value = "查看发票单据", required = true) @RequestBody ShowInvoiceBillsRequest showInvoiceBillsRequest) {
        logger.info("showInvoiceBills params = {}", showInvoiceBillsRequest);
        //根据发票id查询对应的单据bill_id列表
        Long invoiceId = showInvoiceBillsRequest.getInvoiceId();
        // Bill ids come from the invoice-to-sale link, not from the invoice entity. A null
        // invoiceId is passed to querySaleIdsByInvoiceId as it is.
        List<Long> billIdList = invoiceSalesService.querySaleIdsByInvoiceId(invoiceId);

        // A null or empty bill list ends with Fail here, so the service's paging method is called
        // only with at least one bill id.
        if (CollectionUtils.isEmpty(billIdList)) {
            ShowInvoiceBillsResponse response = new ShowInvoiceBillsResponse();
            response.setCode(BaseResponse.Fail);
            response.setMessage("查询不到该发票对应的单据id列表");
            return response;
        }

        // Page number and page size pass through unchecked, and the service pages over the bill
        // ids found above.
        return sellerInvoiceService.showInvoiceBills(billIdList, showInvoiceBillsRequest.getPageNo(), showInvoiceBillsRequest.getPageSize());
    }

    /**
     * 查看发票的历史
     *
     * @param showInvoiceHistoryRequest
     * @return
     */
    @Override
    public Response showInvoiceHistory(@ApiParam(value = "查看历史", required = true) @RequestBody ShowInvoiceHistoryRequest showInvoiceHistoryRequest) {
        logger.info("showInvoiceHistory params = {}", showInvoiceHistoryRequest);
        // Returns per-invoice history. Batch history is served by showInvoiceHistoryByBatchNo.
        return sellerInvoiceService.showInvoiceHistory(showInvoiceHistoryRequest);
    }

    /**
     * 发票解锁
     *
     * @param unlockInvoiceRequest 所选的发票ID
     * @return
     */
    @Override
    public Response unlockInvoice(@ApiParam(value = "发票解锁", required = true) @RequestBody UnlockInvoiceRequest unlockInvoiceRequest) {
        logger.info("unlockInvoice params = {}", unlockInvoiceRequest);
        // The unlock counterpart of lockInvoice, forwarded unchanged.
        return sellerInvoiceService.unlockInvoice(unlockInvoiceRequest);
    }

    /**
     * 发票批次查询
     *
     * @param invoiceBatchNosQueryByConditionRequest 批次查询条件
     * @return
     */
    @Override
    public InvoiceBatchNosQueryByConditionResponse queryInvoiceBatchNos(@ApiParam(value = "批次查询", required = true) @RequestBody InvoiceBatchNosQueryByConditionRequest invoiceBatchNosQueryByConditionRequest) {
        logger.info("queryInvoiceBatchNos params = {}", invoiceBatchNosQueryByConditionRequest);
        // The batch-number search is handled by the batch service.
        return sellerInvoiceForBatchNoService.queryInvoiceBatchNos(invoiceBatchNosQueryByConditionRequest);
    }

    /**
     * 通过批次号获取发票。
     *
     * @param sellerInvoiceQueryByBatchNoRequest 根据批次发票ID查询发票列表
     * @return
     */
    @Override
    public SellerInvoiceQueryByBatchNoResponse queryInvoicesByBatchNo(@ApiParam(value = "批次的发票查询", required = true) @RequestBody SellerInvoiceQueryByBatchNoRequest sellerInvoiceQueryByBatchNoRequest) {
        logger.info("queryInvoicesByBatchNo params = {}", sellerInvoiceQueryByBatchNoRequest);
        // Lists the invoices of one batch through the batch service.
        return sellerInvoiceForBatchNoService.queryInvoicesByBatchNo(sellerInvoiceQueryByBatchNoRequest);
    }

    /**
     * 查询预开或发票的历史.
     *
     * @param showInvoiceHistoryByBatchNoRequest
     * @return
     */
    @Override
    public Response showInvoiceHistoryByBatchNo(@ApiParam(value = "查看历史日志", required = true) @RequestBody ShowInvoiceHistoryByBatchNoRequest showInvoiceHistoryByBatchNoRequest) {
        // Unlike the other handlers, this one logs nothing before acting.
        Long batchNo = showInvoiceHistoryByBatchNoRequest.getBatchNo();
        // Only a positive batch number is accepted. Null, 0 or -5 all fail, while 42 goes on to
        // showPreOrInvoiceHistoryList.
        if (Objects.nonNull(batchNo) && batchNo > 0) {
            return sellerInvoiceService.showPreOrInvoiceHistoryList(batchNo);
        }
        // The failure is built with Response.failed, rather than by setting a Fail code on a
        // response object as the red-flush checks do.
        return Response.failed("参数传递有误.");
    }
}
