/*
 * Implements the open invoice API. It covers abandoning, red-flushing, querying and issuing
 * invoices, polling async cancellation results, back-fill verification, counting pending
 * pre-invoices per tax number, and locking invoices. Most methods delegate straight to a service.
 * The rest translate the open request model into internal requests and map the replies back into
 * Response or OpenResponse. The single-invoice red-flush is the longest path: lookup, then
 * red-flush check, then choice of an online terminal, then a call to MsSellerInvoiceController.
 * Facade results arrive as vavr Either values, where Left carries the failure.
 */
package com.calnelor.seller.invoice.controller.open;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.seller.config.client.model.MsQueryTerminalRequest;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.annotation.MsPhoenixInvoiceApi;
import com.calnelor.seller.invoice.client.api.open.OpenInvoiceOperationApi;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckInfo;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.BackFillVerifyInvoiceData;
import com.calnelor.seller.invoice.client.model.BackFillVerifyRequest;
import com.calnelor.seller.invoice.client.model.BackFillVerifyResult;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceCheckResponse;
import com.calnelor.seller.invoice.client.model.ApiLockInvoiceRequest;
import com.calnelor.seller.invoice.client.model.LockInvoiceByCodeResponse;
import com.calnelor.seller.invoice.client.model.LockInvoiceCheckInfo;
import com.calnelor.seller.invoice.client.model.open.InvoiceBackRequest;
import com.calnelor.seller.invoice.client.model.open.v2.invoice.LockInvoiceRequest;
import com.calnelor.seller.invoice.client.model.open.v2.invoice.LockInvoiceResult;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceService;
import com.calnelor.seller.invoice.client.model.open.QueryTaxNoForPreInvoiceTaxWareRequest;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.facade.InvoiceVerifyFacade;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.open.AsyncTaskReply;
import com.calnelor.seller.invoice.client.model.open.ErrorData;
import com.calnelor.seller.invoice.client.model.open.IssueResponse;
import com.calnelor.seller.invoice.client.model.open.OpenBatchIssueHCRequest;
import com.calnelor.seller.invoice.client.model.open.OpenInvoiceAbandonRequest;
import com.calnelor.seller.invoice.client.model.open.OpenInvoiceRedflushRequest;
import com.calnelor.seller.invoice.client.model.open.OpenIssueHCRequest;
import com.calnelor.seller.invoice.client.model.open.OpenResponse;
import com.calnelor.seller.invoice.client.model.open.QueryInvoiceModel;
import com.calnelor.seller.invoice.client.model.open.QueryMakeOutResultForTaxWareRequest;
import com.calnelor.seller.invoice.constant.enums.AutoInvoiceFlag;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.constant.enums.InvocationFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.controller.MsSellerInvoiceController;
import com.calnelor.seller.invoice.facade.InvoiceOperationFacade;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.OpenInvoiceOperationService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceHcService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceCheckService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceDataServiceImpl;
import com.calnelor.seller.invoice.utils.AssertUtil;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.vavr.Tuple3;
import io.vavr.control.Either;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.validation.Valid;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 发票基本操作相关接口
 */
@Slf4j
@RestController
@MsPhoenixInvoiceApi
public class OpenInvoiceOperationController implements OpenInvoiceOperationApi {

    /**
     * The eight final dependencies are set through the constructor, while the three fields
     * annotated below are injected by Spring after construction.
     */
    private final OpenInvoiceOperationService openInvoiceOperationService;
    private final SellerInvoiceCheckService sellerInvoiceCheckService;
    private final MsSellerInvoiceController msSellerInvoiceController;
    private final SellerInvoiceDataServiceImpl sellerInvoiceDataService;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;
    private final InvoiceOperationFacade invoiceOperationFacade;
    private final SellerInvoiceHcService sellerInvoiceHcService;
    @org.springframework.beans.factory.annotation.Autowired
    private InvoiceVerifyFacade invoiceVerifyFacade;
    @org.springframework.beans.factory.annotation.Autowired
    private PreInvoiceDataService preInvoiceDataService;
    @org.springframework.beans.factory.annotation.Autowired
    private SellerInvoiceService sellerInvoiceService;

    public OpenInvoiceOperationController(OpenInvoiceOperationService openInvoiceOperationService,
                                           SellerInvoiceCheckService sellerInvoiceCheckService,
                                           MsSellerInvoiceController msSellerInvoiceController,
                                           SellerInvoiceDataServiceImpl sellerInvoiceDataService,
                                           UserInfoHolder<UserInfo> userInfoHolder,
                                           LocalConfigMetadataCacheManager localConfigMetadataCacheManager,
                                           InvoiceOperationFacade invoiceOperationFacade,
                                           SellerInvoiceHcService sellerInvoiceHcService) {
        this.openInvoiceOperationService = openInvoiceOperationService;
        this.sellerInvoiceCheckService = sellerInvoiceCheckService;
        this.msSellerInvoiceController = msSellerInvoiceController;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.userInfoHolder = userInfoHolder;
        this.localConfigMetadataCacheManager = localConfigMetadataCacheManager;
        this.invoiceOperationFacade = invoiceOperationFacade;
        this.sellerInvoiceHcService = sellerInvoiceHcService;
    }

    /**
     * 接口废票
     */
    @Override
    public Response openInvoiceAbandon(@RequestBody OpenInvoiceAbandonRequest openInvoiceAbandonRequest) {
        // Abandonment is handled entirely by OpenInvoiceOperationService, and this controller runs
        // no checks of its own.
        return openInvoiceOperationService.openInvoiceAbandon(openInvoiceAbandonRequest);
    }

    /**
     * 接口红冲
     */
    @Override
    public Response openInvoiceRedflush(@RequestBody OpenInvoiceRedflushRequest openInvoiceRedflushRequest) {
        return openInvoiceOperationService.openInvoiceRedflush(openInvoiceRedflushRequest);
    }


    @Override
    public Response buildBizOrderReverseBody(@RequestBody OpenInvoiceRedflushRequest request) {
        // The service builds the order-reversal body from the same request type that red-flush
        // uses.
        return openInvoiceOperationService.buildBizOrderReverseBody(request);
    }

    /**
     * 接口预制发票红冲
     */
    @Override
    public Response openIssueHCRequest(@RequestBody OpenIssueHCRequest request) {
        //发票查询
        InvSellerInvoiceEntity invoice = sellerInvoiceDataService.queryByInvoiceNoCodeStatus(request.getInvoiceNo(), request.getInvoiceCode(),
                InvoiceStatus.NORMAL.value(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        // An invoice is eligible only if it matches both number and code, is in NORMAL status and
        // belongs to the caller's group. With no current user, the group id passed is null. If
        // nothing matches, the request fails before any check runs.
        if(null == invoice) {
            return Response.failed("未查询到待红冲的发票!");
        }
        //红冲校验
        RedflushSellerInvoiceCheckRequest checkRequest = new RedflushSellerInvoiceCheckRequest();
        // The check covers exactly this one invoice id. Select-all is off, so the includes list
        // alone sets the scope.
        checkRequest.setIncludes(Lists.newArrayList(invoice.getId()));
        checkRequest.setIsAllSelected(false);
        checkRequest.setStatus(InvoiceStatus.NORMAL.value());
        checkRequest.setRedNotificationNo(request.getRedNotificationNo());

        RedflushSellerInvoiceCheckResponse checkReply = sellerInvoiceCheckService.redFlushInvoiceCheck(checkRequest);
        // Both codes are boxed, so they are compared by intValue. A failing check returns its
        // message and stops the flow.
        if(checkReply.getCode().intValue() == Response.Fail.intValue()) {
            return Response.failed(checkReply.getMessage());
        }
        //发红冲请求
        RedflushSellerInvoiceRequest doRequest = new RedflushSellerInvoiceRequest();
        doRequest.setInvoiceIds(Lists.newArrayList(invoice.getId()));
        doRequest.setMakingReason(request.getMakingReason());
        doRequest.setReason(request.getReason());
        doRequest.setReleaseType(request.getReleaseType());
        doRequest.setRedNotificationNo(request.getRedNotificationNo());

        //手动/自动 红冲
        doRequest.setRedflushInvoiceType(invoice.getInvoiceType());
        // Marks the red-flush as automatic. The invoice type comes from the stored invoice, not
        // from the request.
        doRequest.setAutoInvoiceFlag(AutoInvoiceFlag.AUTO.value());
        //自动红冲
        doRequest.setAutoFlag(true);

        InvoiceType invoiceTypeEnum = InvoiceType.fromValue(invoice.getInvoiceType());
        // Only tax-control invoice types go on to terminal selection and the red-flush call. Every
        // other source falls through to the not-supported failure at the end.
        if(TaxInvoiceSource.TAX_CONTROL == invoiceTypeEnum.getTaxInvoiceSource()) {
            //查询终端
            Either<Response, MsTerminalQueryResponseInfo> eitherResult = queryOnlineTerminal(invoice.getSellerTaxNo(), invoice.getInvoiceType(), request.getTerminalCode());
            // The terminal fields are filled only when an online terminal was found. A Left result
            // is returned as the failure, and no red-flush request is sent.
            if(eitherResult.isLeft()) {
                return eitherResult.getLeft();
            }
            // After the Left return above, this branch is always taken. It copies the terminal
            // identity onto the request, defaults a null device id to 0 and turns the numeric
            // terminal type into a string.
            if(eitherResult.isRight()) {
                MsTerminalQueryResponseInfo terminalInfo = eitherResult.get();
                doRequest.setTerminalId(terminalInfo.getId());
                doRequest.setDeviceId(Optional.ofNullable(terminalInfo.getDeviceId()).orElse(0L));
                doRequest.setTerminalType(String.valueOf(terminalInfo.getTerminalType()));
                doRequest.setDeviceUn(terminalInfo.getDeviceUn());
                doRequest.setTerminalUn(terminalInfo.getTerminalUn());
            }
            // Called as a plain Java method on the injected controller bean, not over HTTP.
            BaseAsyncResponse doReply = msSellerInvoiceController.redFlushInvoice(doRequest);

            log.info("接口预制发票红冲结果 {}", JsonUtils.toJson(doReply));

            // Copies code, message and result from the async reply into a plain Response, so the
            // open API returns its own envelope.
            Response response = new Response();
            response.setCode(doReply.getCode());
            response.setMessage(doReply.getMessage());
            response.setResult(doReply.getResult());
            return response;
        }

        return Response.failed("暂不支持全电发票接口红冲!");
    }

    /**
     * 查询终端
     */
    private Either<Response, MsTerminalQueryResponseInfo> queryOnlineTerminal(String sellerTaxNo, String invoiceType, String terminalNo) {
        // Asks the local config cache for online terminals of this tax number and invoice type,
        // without inventory data and not limited to the current user. It then picks one whose
        // direct-online flag is 1. It returns Left with a failure Response when no terminal
        // qualifies, otherwise Right with the terminal.
        log.info("接口预制发票红冲查询到的在线终端信息 params {} {}", sellerTaxNo, invoiceType);
        //查询终端
        MsQueryTerminalRequest request = MsQueryTerminalRequest.builder()
                .taxNo(sellerTaxNo)
                .invoiceType(Lists.newArrayList(invoiceType))
                .queryOnline(true)
                .queryInventory(false)
                .limitByUser(false)
                .build();
        List<MsTerminalQueryResponseInfo> terminalList = localConfigMetadataCacheManager.getTerminalInfoList(request);
        log.info("接口预制发票红冲查询到的在线终端信息 过滤前 {}", JsonUtils.toJson(terminalList));
        MsTerminalQueryResponseInfo terminalInfo = null;
        // When a terminal number is given, only a direct-online terminal with exactly that number
        // qualifies, and there is no fallback to another terminal. Without a number, the first
        // direct-online terminal in list order wins. For example, terminals A (flag 0) and B (flag
        // 1) with no number given yield B.
        if(CollectionUtils.isNotEmpty(terminalList) && StringUtils.isNotBlank(terminalNo)) {
            terminalInfo = terminalList.stream().filter(r -> r.getDirectOnlineFlag().intValue() == 1
                    && StringUtils.equals(r.getTerminalNo(), terminalNo)).findFirst().orElse(null);
        } else if (CollectionUtils.isNotEmpty(terminalList)) {
            terminalInfo = terminalList.stream().filter(r -> r.getDirectOnlineFlag().intValue() == 1).findFirst().orElse(null);
        }
        log.info("接口预制发票红冲查询到的在线终端信息 {}", JsonUtils.toJson(terminalInfo));
        // An empty or null list also ends here, since neither branch above runs and terminalInfo
        // stays null.
        if(null == terminalInfo) {
            return Either.left(Response.failed("未找到可用的在线开票终端!"));
        }

        return Either.right(terminalInfo);
    }

    /**
     * 接口批量红冲请求
     */
    @Override
    public Response openBatchIssueHcRequest(@RequestBody OpenBatchIssueHCRequest request) {
        return sellerInvoiceHcService.openBatchIssueHcInvoices(request);
    }

    /**
     * 接口查询发票
     */
    @Override
    public Response queryInvoice(@RequestBody QueryInvoiceModel request) {
        return openInvoiceOperationService.queryInvoice(request);
    }

    /**
     * ID开票接口
     */
    @Override
    public IssueResponse issueByPid(@RequestBody @Valid QueryMakeOutResultForTaxWareRequest request){
        // @Valid makes Spring validate the body first, so a constraint violation stops the call
        // before the service is reached.
        return openInvoiceOperationService.issueByPid(request);
    }

    /**
     * 根据任务id, 查询异步任务结果并处理
     */
    @Override
    public OpenResponse<AsyncTaskReply> queryCancellationResult(@PathVariable("taskId") String taskId) {
        //查询并处理作废结果
        Either<ErrorData, Tuple3<Integer, Integer, Tuple3<Integer, Integer, List<AbandonInvoiceCheckInfo>>>> eitherResult = invoiceOperationFacade.queryAsyncResult(taskId, list -> invoiceOperationFacade.handleAbandonResult(list, InvocationFrom.OPENAPI));
        // handleAbandonResult, tagged as an open-API call, is given to queryAsyncResult to process
        // the task's records. A Left's error becomes the response code and message and the only
        // entry in the error list, with no reply.
        if (eitherResult.isLeft()) {
            ErrorData errorData = eitherResult.getLeft();
            return new OpenResponse(errorData.getCode(), errorData.getMessage(), null, Lists.newArrayList(errorData));
        }
        // As the checks below use it, the second element counts records still running, and the
        // inner tuple's third element holds the per-invoice results.
        Tuple3<Integer, Integer, Tuple3<Integer, Integer, List<AbandonInvoiceCheckInfo>>> tupleResult = eitherResult.get();
        Set<ErrorData> errorDataSet = Sets.newHashSet();

        //如果有执行中则认为任务未执行完
        AsyncTaskReply reply;
        // If any record is still running, the whole task is reported unfinished, with no
        // per-invoice results even for records already done.
        if(tupleResult._2() > 0) {
            reply = new AsyncTaskReply(false, Lists.newArrayList(), Maps.newHashMap());
        } else {
            List<AbandonInvoiceCheckInfo> successAndFailResult = tupleResult._3()._3();
            List<String> successList = Lists.newArrayList();
            Map<String, List<String>> failMap =  Maps.newHashMap();
            successAndFailResult.forEach(r -> {
                // Invoices are keyed as code-number; for example, code 1100 and number 0001 give
                // 1100-0001.
                String key = String.format("%s-%s", r.getInvoiceCode(), r.getInvoiceNo());
                // The status is compared against the string form of the enum value. Records in any
                // other status appear in neither the success list nor the fail map.
                if (String.valueOf(RequestLogStatus.PROCESS_SUCCESS.getValue()).equals(r.getStatus())) {
                    successList.add(key);
                } else if (String.valueOf(RequestLogStatus.PROCESS_FAIL.getValue()).equals(r.getStatus())) {
                    // Each failed invoice maps to the single SALEIV0032 code. Its reason goes into
                    // a HashSet of errors, so error data that is equal is kept only once there.
                    failMap.put(key, Lists.newArrayList(ErrorCodeEnum.SALEIV0032.getValue()));
                    errorDataSet.add(AssertUtil.convert(ErrorCodeEnum.SALEIV0032, r.getReason()));
                }
            });
            reply = new AsyncTaskReply(true, successList, failMap);
        }

        // The envelope reports code 1 whenever the task could be queried, even when some invoices
        // failed. Failures show only in the reply and the error list.
        return new OpenResponse("1", "成功", reply, Lists.newArrayList(errorDataSet));
    }

    @Override
    public Response backVerify(@RequestBody InvoiceBackRequest request) {
        // The facade accepts a list of invoices, so the one posted invoice is wrapped in a
        // single-element list.
        BackFillVerifyInvoiceData invoice = new BackFillVerifyInvoiceData();
        invoice.setInvoiceNo(request.getInvoiceNo());
        invoice.setInvoiceCode(request.getInvoiceCode());
        invoice.setPaperDrawDate(request.getDateIssued());
        invoice.setCheckCode(request.getCheckCode());
        // A null amount stays null rather than becoming zero; any other value is converted with
        // the BigDecimal constructor.
        invoice.setAmountWithTax(request.getAmountWithTax() == null ? null : new BigDecimal(request.getAmountWithTax()));
        invoice.setAmountWithoutTax(request.getAmountWithoutTax() == null ? null : new BigDecimal(request.getAmountWithoutTax()));
        BackFillVerifyRequest verifyRequest = new BackFillVerifyRequest();
        verifyRequest.setSalesbillId(request.getSalesbillId());
        verifyRequest.setInvoices(Lists.newArrayList(invoice));
        Either<String, BackFillVerifyResult> result = invoiceVerifyFacade.verifyByInvoices(verifyRequest);
        // Left carries a failure message, while Right carries the verify result, returned with 成功.
        return result.isLeft() ? Response.failed(result.getLeft()) : Response.ok("成功", result.get());
    }

    @Override
    public Response countByTaxNo(@RequestBody QueryTaxNoForPreInvoiceTaxWareRequest request) {
        Map<String, Long> counts = new java.util.HashMap<>();
        // Runs one count query per tax number, counting pre-invoices for that seller tax number in
        // pending-invoice status. A tax number listed twice is queried twice but keeps one map
        // entry, and an empty list gives an empty map.
        for (String taxNo : request.getTaxNums()) {
            counts.put(taxNo, preInvoiceDataService.countByCondition(criteria -> criteria.andSellerTaxNoEqualTo(taxNo)
                    .andStatusEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue()), null));
        }
        return Response.ok("成功", counts);
    }

    @Override
    public OpenResponse<LockInvoiceResult> lockInvoices(@RequestBody LockInvoiceRequest lockInvoiceRequest) {
        ApiLockInvoiceRequest request = new ApiLockInvoiceRequest();
        request.setLockFlag(lockInvoiceRequest.getLockFlag());
        // Each posted code and number pair becomes one check info. It is appended to the list that
        // the new request already holds, and the lock flag is copied as is.
        for (com.calnelor.seller.invoice.client.model.open.v2.invoice.InvoiceCodeNo invoice : lockInvoiceRequest.getInvoices()) {
            LockInvoiceCheckInfo checkInfo = new LockInvoiceCheckInfo();
            checkInfo.setInvoiceCode(invoice.getInvoiceCode());
            checkInfo.setInvoiceNo(invoice.getInvoiceNo());
            request.getLockInvoiceCheckInfos().add(checkInfo);
        }
        LockInvoiceByCodeResponse response = sellerInvoiceService.apiLockInvoice(request);
        // The service's numeric code becomes a string, and the result is always a fresh, empty
        // LockInvoiceResult with a null error list. Callers therefore learn the outcome only from
        // the code and message.
        return new OpenResponse<>(String.valueOf(response.getCode()), response.getMessage(), new LockInvoiceResult(), null);
    }
}
