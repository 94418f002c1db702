/*
 * Exposes seller-side pre-invoice operations as JSON HTTP endpoints under a single base path. The
 * operations cover querying, confirming, locking, issuing, previewing, red-letter requests and
 * issue records. Most handlers hand the request body straight to one injected service or facade,
 * usually fixing the role to UserRole.SELLER. They also often pass the current user's name cut to
 * its first four characters as the drawer value. Results that come back as vavr Either or Optional
 * are turned into Response or BaseAsyncResponse objects: a left side or a present value becomes a
 * failure with a formatted message, and a right side becomes a success payload. No state is kept
 * between requests beyond the injected collaborators.
 */
package com.calnelor.seller.invoice.controller.app;

import com.calnelor.seller.invoice.client.model.AllSelectQueryResponse;
import com.calnelor.seller.invoice.client.model.ApplyRedLetterAsyncResponse;
import com.calnelor.seller.invoice.client.model.ApplyRedLetterData;
import com.calnelor.seller.invoice.client.model.ApplyRedLetterRequest;
import com.calnelor.seller.invoice.client.model.BatchApplyRedLetterCheckData;
import com.calnelor.seller.invoice.client.model.BatchApplyRedLetterRequest;
import com.calnelor.seller.invoice.client.model.BillNoRequest;
import com.calnelor.seller.invoice.client.model.BillRelationParam;
import com.calnelor.seller.invoice.client.model.BillRelationResponse;
import com.calnelor.seller.invoice.client.model.InvoiceSummaryReply;
import com.calnelor.seller.invoice.client.model.IssuePreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.IssueRecordData;
import com.calnelor.seller.invoice.client.model.IssueRecordDetailReply;
import com.calnelor.seller.invoice.client.model.IssueRecordPreInvoiceData;
import com.calnelor.seller.invoice.client.model.IssueRecordQueryRequest;
import com.calnelor.seller.invoice.client.model.LogAddRequest;
import com.calnelor.seller.invoice.client.model.MakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.client.model.MakeOutByBizOrderIdRequest;
import com.calnelor.seller.invoice.client.model.MakeOutInvoiceResponse;
import com.calnelor.seller.invoice.client.model.MakeOutPreInvoiceInfo;
import com.calnelor.seller.invoice.client.model.MakeOutStatusResponse;
import com.calnelor.seller.invoice.client.model.MsConfigAddRequest;
import com.calnelor.seller.invoice.client.model.NextInvoiceInfoResponse;
import com.calnelor.seller.invoice.client.model.NextInvoiceRequest;
import com.calnelor.seller.invoice.client.model.NotMakeOutInvoiceResponse;
import com.calnelor.seller.invoice.client.model.PageQueryData;
import com.calnelor.seller.invoice.client.model.PreInvoice;
import com.calnelor.seller.invoice.client.model.PreInvoiceDeleteRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceDeleteResponse;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetails;
import com.calnelor.seller.invoice.client.model.PreInvoiceItemInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceOpLog;
import com.calnelor.seller.invoice.client.model.PreInvoicePageInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceReSplitQueryRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceSearchRequest;
import com.calnelor.seller.invoice.client.model.PreviewInvoiceResponse;
import com.calnelor.seller.invoice.client.model.RedLetterData;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.client.model.SellerPreInvoice;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceQueryResponse;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceSplitRuleChangeResponse;
import com.calnelor.seller.invoice.client.model.UpdPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.UpdateIssueRecordDetailRequest;
import com.calnelor.seller.invoice.client.model.UpdatePreInvoiceByIdsRequest;
import com.calnelor.seller.invoice.client.model.UpdatePreInvoiceDetailRowNumRequest;
import com.calnelor.seller.invoice.client.model.UpdatePreviewInvoiceAndBillItemRequest;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.IssueMode;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.constant.enums.MakeOutType;
import com.calnelor.seller.invoice.constant.enums.TableEnum;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.facade.PreInvoiceFacade;
import com.calnelor.seller.invoice.facade.PreInvoiceOperationFacade;
import com.calnelor.seller.invoice.facade.RedLetterFacade1;
import com.calnelor.seller.invoice.helper.UserHolderHelper;
import com.calnelor.seller.invoice.models.NewStatusCountData;
import com.calnelor.seller.invoice.models.PreInvoiceIdParam;
import com.calnelor.seller.invoice.models.TaskIdParam;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.service.invoice.impl.SellerPreInvoiceAntService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerPreInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.AllElectricInvoiceIssueRetryService;
import com.calnelor.seller.invoice.service.preinvoice.SellerPreInvoiceServiceKt;
import com.calnelor.seller.invoice.utils.AssertUtil;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.xplatframework.apimodel.AsyncModel;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;
import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 预制发票
 */
@RestController
@RequestMapping("/api/v1/invoice/preInvoice")
public class SellerPreInvoiceController {

    /**
     * Shared logger; only queryNextInvoiceInfo, querySplitRuleChange, saveSplitRuleChange and
     * deletePreInvoice write to it, each logging the incoming request before delegating.
     */
    private static final Logger log = LoggerFactory.getLogger(SellerPreInvoiceController.class);

    /**
     * Unlike the other collaborators, this one is field-injected rather than passed to the
     * constructor. It is therefore not final, is set after construction, and is used only by
     * issueRetryTest.
     */
    @Autowired
    private AllElectricInvoiceIssueRetryService allElectricInvoiceIssueRetryService;

    /**
     * Main delegate for most pre-invoice endpoints: confirm, reject, lock, make-out, preview,
     * detail queries, split-rule changes, deletes and row ordering.
     */
    private final SellerPreInvoiceService sellerPreInvoiceService;

    /**
     * Source of the current creator user name, which handlers truncate to four characters for
     * drawer fields or pass whole to updatePreviewInvoice.
     */
    private final UserHolderHelper userHolderHelper;

    /**
     * Holder for the current request's UserInfo; makeOut reads its group id and deletePreInvoice
     * serialises it into the log line.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * Delegate for red-letter lookups and batch red-letter requests, whose results arrive as
     * Either values that the handlers map to responses.
     */
    private final SellerPreInvoiceServiceKt sellerPreInvoiceServiceKt;

    /**
     * Facade behind the condition queries, summaries, issue-record list, count, detail and failure
     * handling, and the bill-id lookup.
     */
    private final PreInvoiceFacade preInvoiceFacade;

    /**
     * Facade for operations on previewed pre-invoices and id-based lookups; its update and clear
     * calls report failure as a present Optional.
     */
    private final PreInvoiceOperationFacade preInvoiceOperationFacade;

    /**
     * Delegate for log insertion, bill relation lookups and bulk updates by id.
     */
    private final SellerPreInvoiceAntService sellerPreInvoiceAntService;

    /**
     * Handles only the single red-letter apply endpoint, whose async response is returned
     * unchanged.
     */
    private final RedLetterFacade1 redLetterFacade1;

    /**
     * Constructor injection of the eight final collaborators; Spring supplies each bean.
     * allElectricInvoiceIssueRetryService is absent here because it is injected into its field
     * separately.
     */
    public SellerPreInvoiceController(SellerPreInvoiceService sellerPreInvoiceService,
                                      UserHolderHelper userHolderHelper,
                                      UserInfoHolder<UserInfo> userInfoHolder,
                                      SellerPreInvoiceServiceKt sellerPreInvoiceServiceKt,
                                      PreInvoiceFacade preInvoiceFacade,
                                      PreInvoiceOperationFacade preInvoiceOperationFacade,
                                      SellerPreInvoiceAntService sellerPreInvoiceAntService,
                                      RedLetterFacade1 redLetterFacade1) {
        this.sellerPreInvoiceService = sellerPreInvoiceService;
        this.userHolderHelper = userHolderHelper;
        this.userInfoHolder = userInfoHolder;
        this.sellerPreInvoiceServiceKt = sellerPreInvoiceServiceKt;
        this.preInvoiceFacade = preInvoiceFacade;
        this.preInvoiceOperationFacade = preInvoiceOperationFacade;
        this.sellerPreInvoiceAntService = sellerPreInvoiceAntService;
        this.redLetterFacade1 = redLetterFacade1;
    }

    /**
     * Adjusts pre-invoice detail amounts by passing the item info unchanged to adjustmentAmount
     * and returning its Response as is.
     */
    @ApiOperation(value = "调整预制发票明细金额", response = Response.class, authorizations = {@Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")}, tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/ajustTolerance", produces = {"application/json"}, method = RequestMethod.POST)
    public Response ajustTolerance(@ApiParam(value = "预制发票明细信息", required = true) @RequestBody PreInvoiceItemInfo preInvoiceItemInfo) {
        return sellerPreInvoiceService.adjustmentAmount(preInvoiceItemInfo);
    }

    /**
     * Batch-confirms pre-invoices with the role fixed to SELLER, so callers of this endpoint
     * cannot confirm as the purchaser side.
     */
    @ApiOperation(value = "批量确认预制发票", response = Response.class, authorizations = { @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")}, tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/confirmed", produces = {"application/json"}, method = RequestMethod.POST)
    public Response confirmedPreInvoice(@ApiParam(value = "待确认预制发票信息", required = true) @RequestBody PreInvoiceRequest confirmedPreInvoice) {

        return sellerPreInvoiceService.confirmedPreInvoice(confirmedPreInvoice, UserRole.SELLER);
    }

    /**
     * Returns the operation log of one pre-invoice. Only the id is taken from the body, and the
     * business type is fixed to PRE_INVOICE so other log types are not requested here.
     */
    @ApiOperation(value = "查看预制发票操作日志", response = PreInvoiceOpLog.class, authorizations = { @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")}, tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "预制发票操作历史", response = PreInvoiceOpLog.class)})
    @RequestMapping(value = "/logList", produces = {"application/json"}, method = RequestMethod.POST)
    public PreInvoiceOpLog logList(@NotNull @ApiParam(value = "预制发票id", required = true) @RequestBody PreInvoiceIdParam preInvoiceIdParam) {

        return sellerPreInvoiceService.findLogList(LogBusinessType.PRE_INVOICE, preInvoiceIdParam.getPreInvoiceId());
    }

    /**
     * Adds pre-invoice log records in bulk; the whole list from the body is forwarded in one call.
     */
    @ApiOperation(value = "新增预制发票日志", notes = "", response = Response.class, authorizations = { @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")}, tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/log/add", produces = {"application/json"}, method = RequestMethod.POST)
    public Response logAdd(@NotNull @ApiParam(value = "新增预制历史记录", required = true) @RequestBody List<LogAddRequest> logAddRequest) {

        return sellerPreInvoiceAntService.logAdd(logAddRequest);
    }

    /**
     * Condition query whose role comes from the request: the string "2" selects PURCHASER, and
     * every other value is replaced by "1" with the SELLER role. The user name is truncated before
     * being passed along.
     */
    @ApiOperation(value = "预制发票查询", response = SellerPreInvoiceQueryResponse.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200,
                    message = "查询结果",
                    response = SellerPreInvoiceQueryResponse.class)})
    @RequestMapping(value = "/query-by-condition",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public SellerPreInvoiceQueryResponse queryPreInvoice(@ApiParam(value = "发票查询请求") @RequestBody SellerPreInvoiceQueryByConditionRequest request) {
        UserRole userRole = UserRole.SELLER;
        // The null check guards only the "2" comparison; the else branch writes to the request.
        if (null != request && "2".equals(request.getUserRole())) {
            userRole = UserRole.PURCHASER;
        } else {
            // Normalises the stored role code, so a request sent with role "3" reaches the facade
            // with "1" and the SELLER enum.
            request.setUserRole("1");
        }
        // StringUtils.substring keeps at most the first four characters and returns null for a
        // null name. For example, "abcdef" becomes "abcd" and "ab" stays "ab".
        return preInvoiceFacade.queryPreInvoice(request, userRole, StringUtils.substring(userHolderHelper.getCreateUserName(), 0, 4));
    }

    /**
     * Counts pre-invoices matching the condition for the seller side only. Whatever role the body
     * carries is overwritten before the facade runs.
     */
    @ApiOperation(value = "预制发票统计", response = SellerPreInvoiceQueryResponse.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200,
                    message = "查询结果",
                    response = SellerPreInvoiceQueryResponse.class)})
    @RequestMapping(value = "/summary-by-condition",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public SellerPreInvoiceQueryResponse summaryPreInvoice(@ApiParam(value = "发票查询请求") @RequestBody SellerPreInvoiceQueryByConditionRequest request) {
        // Stores the enum name "SELLER" in the request, whereas query-by-condition stores the code
        // "1" in the same field.
        request.setUserRole(UserRole.SELLER.name());
        return preInvoiceFacade.summaryPreInvoice(request, UserRole.SELLER);
    }

    /**
     * Sums pre-invoice amounts for the seller and wraps the facade's reply in a success Response.
     * No failure path is built here, so any error from the facade propagates as an exception.
     */
    @ApiOperation(value = "预制发票金额统计", authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询结果")
    })
    @RequestMapping(value = "/summary-amount",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response<InvoiceSummaryReply> summaryAmount(@ApiParam(value = "发票查询请求") @RequestBody SellerPreInvoiceQueryByConditionRequest request) {
        // Forces the seller role in the request before summing, as summary-by-condition does.
        request.setUserRole(UserRole.SELLER.name());
        InvoiceSummaryReply reply = preInvoiceFacade.summaryAmountForPreInvoice(request, UserRole.SELLER);
        Response<InvoiceSummaryReply> response = new Response<>();
        // Code 1 with a fixed message marks success; the reply object is placed in result
        // unchanged, even when it is null.
        response.setCode(1);
        response.setMessage("获取成功!");
        response.setResult(reply);
        return response;
    }

    /**
     * Batch-rejects pre-invoices, always acting as SELLER.
     */
    @ApiOperation(value = "批量驳回预制发票", response = Response.class, authorizations = { @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")}, tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/reject", produces = {"application/json"}, method = RequestMethod.POST)
    public Response rejectPreInvoice(@ApiParam(value = "待驳回预制发票信息", required = true) @RequestBody PreInvoiceRequest rejectPreInvoice) {

        return sellerPreInvoiceService.rejectPreInvoice(rejectPreInvoice, UserRole.SELLER);
    }

    /**
     * Sets the lock flag on the selected pre-invoices; it shares updateLock with the unlock
     * endpoint, which differs only in the flag passed.
     */
    @ApiOperation(value = "锁定预制发票", response = Response.class, authorizations = { @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")}, tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/lockPreInvoice", produces = {"application/json"}, method = RequestMethod.POST)
    public Response lockPreInvoice(@ApiParam(value = "锁定预制发请求参数", required = true) @RequestBody PreInvoiceRequest lockPreInvoiceRequest) {

        return sellerPreInvoiceService.updateLock(InvoiceLockFlag.LOCK, lockPreInvoiceRequest, UserRole.SELLER);
    }

    /**
     * Clears the lock flag, using InvoiceLockFlag.UNLOCK with the same service call and SELLER
     * role as lockPreInvoice.
     */
    @ApiOperation(value = "解锁预制发票", response = Response.class, authorizations = { @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")}, tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/unLockPreInvoice", produces = {"application/json"}, method = RequestMethod.POST)
    public Response unLockPreInvoice(@ApiParam(value = "锁定预制发请求参数", required = true) @RequestBody PreInvoiceRequest unLockPreInvoiceRequest) {

        return sellerPreInvoiceService.updateLock(InvoiceLockFlag.UNLOCK, unLockPreInvoiceRequest, UserRole.SELLER);
    }

    /**
     * Starts issuing the selected pre-invoices and returns the asynchronous response produced by
     * the service.
     */
    @ApiOperation(value = "开票", response = BaseAsyncResponse.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = BaseAsyncResponse.class)})
    @RequestMapping(value = "/makeOut",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public BaseAsyncResponse makeOut(@ApiParam(value = "预制发票开票信息") @RequestBody MakeOutPreInvoiceInfo makeOutPreInvoiceInfo) {
        // The drawer backup field is set on the request object before both service calls, so the
        // sort step and makeOut both see the truncated name.
        makeOutPreInvoiceInfo.setBackupDrawer(StringUtils.substring(userHolderHelper.getCreateUserName(), 0, 4));
        // Must run before makeOut: it receives the caller's group id and may set sort-related
        // fields on the same request object. makeOutAndPrint omits this step.
        sellerPreInvoiceService.judgeAndSetSyncMakeOutSort(makeOutPreInvoiceInfo, userInfoHolder.get().getGroupId());
        // MAKE selects plain issuing; the false flag and null argument are the values this
        // endpoint always passes.
        return sellerPreInvoiceService.makeOut(MakeOutType.MAKE, makeOutPreInvoiceInfo, false, null);
    }

    /**
     * Issue-and-print variant: identical to makeOut apart from skipping judgeAndSetSyncMakeOutSort
     * and passing MakeOutType.MAKE_PRINT.
     */
    @ApiOperation(value = "开票并打印", response = BaseAsyncResponse.class, authorizations = { @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token") }, tags = { "SellerPreInvoice" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class) })
    @RequestMapping(value = "/makeOutAndPrint", produces = { "application/json" }, method = RequestMethod.POST)
    public BaseAsyncResponse makeOutAndPrint(@ApiParam(value = "预制发票开票信息") @RequestBody MakeOutPreInvoiceInfo makeOutPreInvoiceInfo) {
        // Stamps the same four-character drawer name as makeOut before delegating.
        makeOutPreInvoiceInfo.setBackupDrawer(StringUtils.substring(userHolderHelper.getCreateUserName(), 0, 4));
        return sellerPreInvoiceService.makeOut(MakeOutType.MAKE_PRINT, makeOutPreInvoiceInfo, false, null);
    }

    /**
     * Returns one page of pre-invoice details, passing the truncated user name alongside the page
     * info.
     */
    @ApiOperation(value = "预制发票明细查询", response = PreInvoiceDetails.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200,
                    message = "查询结果",
                    response = PreInvoiceDetails.class)})
    @RequestMapping(value = "/queryPreInvoiceDetail",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public PreInvoiceDetails queryPreInvoiceDetail(@ApiParam(value = "明细请求参数") @RequestBody PreInvoicePageInfo preInvoicePageInfo) {
        return sellerPreInvoiceService.queryPreInvoiceDetail(preInvoicePageInfo, StringUtils.substring(userHolderHelper.getCreateUserName(), 0, 4));
    }

    /**
     * Builds a preview of one pre-invoice from its id and source value in the body.
     */
    @ApiOperation(value = "预览预制发票", response = PreviewInvoiceResponse.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200,
                    message = "查询结果",
                    response = PreviewInvoiceResponse.class)})
    @RequestMapping(value = "/previewInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public PreviewInvoiceResponse previewInvoice(@ApiParam(value = "预制发票Id") @RequestBody PreInvoiceIdParam preInvoiceIdParam) {

        // The truncated user name is the third argument and the fourth is always null from this
        // endpoint.
        return sellerPreInvoiceService.previewInvoice(preInvoiceIdParam.getPreInvoiceId(),
                preInvoiceIdParam.getInvoiceFrom(), StringUtils.substring(userHolderHelper.getCreateUserName(), 0, 4), null);
    }

    /**
     * Supplies the data for the select-all confirmation box by counting the pre-invoices that
     * match the condition, always as SELLER.
     */
    @ApiOperation(value = "全部选中确认框数据查询", response = AllSelectQueryResponse.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200,
                    message = "查询结果",
                    response = AllSelectQueryResponse.class)})
    @RequestMapping(value = "/allSelectQuery",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public AllSelectQueryResponse allSelectQuery(@ApiParam(value = "全部选中查询条件") @RequestBody PreInvoiceRequest conditionRequest) {

        return sellerPreInvoiceService.queryPreInvoiceCountBy(conditionRequest, UserRole.SELLER);
    }

    /**
     * Pre-issue confirmation check on the selected pre-invoices; the table marker is written into
     * the request before delegating.
     */
    @ApiOperation(value = "开具确认", response = MakeOutBeforeConfirmedResponse.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200,
                    message = "查询结果",
                    response = MakeOutBeforeConfirmedResponse.class)})
    @RequestMapping(value = "/makeOutBeforeConfirmed",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MakeOutBeforeConfirmedResponse makeOutBeforeConfirmed(@ApiParam(value = "全部选中查询条件") @RequestBody PreInvoiceRequest conditionRequest) {
        // Marks the request as targeting the pre-invoice table, overwriting any value the client
        // sent.
        conditionRequest.setTableEnum(TableEnum.PRE_INV_TABLE.getValue());
        // SELLER role and a null last argument are fixed for this endpoint.
        return sellerPreInvoiceService.makeOutBeforeConfirmed(conditionRequest, UserRole.SELLER, null);
    }

    /**
     * Polls the state of a next-invoice-info task by its task id only.
     */
    @ApiOperation(value = "查询下一张发票信息状态", response = NextInvoiceInfoResponse.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200,
                    message = "查询结果",
                    response = NextInvoiceInfoResponse.class)})
    @RequestMapping(value = "/queryNextInvoiceInfoStatus",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public NextInvoiceInfoResponse queryNextInvoiceInfoStatus(@ApiParam(value = "任务id") @RequestBody TaskIdParam taskIdParam) {

        return sellerPreInvoiceService.queryNextInvoiceInfoStatus(taskIdParam.getTaskId());
    }

    /**
     * Polls the issuing status of a task started by makeOut or a related endpoint, keyed by task
     * id.
     */
    @ApiOperation(value = "查询发票开具状态", response = MakeOutStatusResponse.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200,
                    message = "查询结果",
                    response = MakeOutStatusResponse.class)})
    @RequestMapping(value = "/queryMakeOutStatus",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MakeOutStatusResponse queryMakeOutStatus(@ApiParam(value = "任务id") @RequestBody TaskIdParam taskIdParam) {

        return sellerPreInvoiceService.queryMakeOutStatus(taskIdParam.getTaskId());
    }

    /**
     * Sends a request for the next invoice number and code and returns the service's asynchronous
     * response.
     */
    @ApiOperation(value = "查询下一张发票号码代码", response = BaseAsyncResponse.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = BaseAsyncResponse.class)})
    @RequestMapping(value = "/queryNextInvoiceInfo",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public BaseAsyncResponse queryNextInvoiceInfo(@ApiParam(value = "查询参数") @RequestBody NextInvoiceRequest nextInvoiceRequest) {
        // Logging comes before the null assertion, so a null body is still logged as "null".
        log.info("query next invoice params = {}", nextInvoiceRequest);
        // Spring's Assert throws IllegalArgumentException with this message when the body is null,
        // so the service is never called with null.
        Assert.notNull(nextInvoiceRequest, "params must be not null");
        return sellerPreInvoiceService.sendQueryNextInvoiceRequest(nextInvoiceRequest);
    }

    /**
     * Lists invoices not yet issued under the given bill numbers. With the class prefix, the full
     * path is /api/v1/invoice/preInvoice/preInvoice/queryNotMakeOutInvoice.
     */
    @ApiOperation(value = "根据单据号查询该单据号下未开发票", response = NotMakeOutInvoiceResponse.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = NotMakeOutInvoiceResponse.class)})
    @RequestMapping(value = "/preInvoice/queryNotMakeOutInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public NotMakeOutInvoiceResponse queryNotMakeOutInvoice(@ApiParam(value = "查询参数", required = true) @RequestBody BillNoRequest billNoRequest) {

        return sellerPreInvoiceService.queryNotMakeOutInvoice(billNoRequest);
    }

    /**
     * Finds pre-invoices that can still be issued for the given bill numbers, returning the
     * service's Response as is.
     */
    @ApiOperation(value = "根据单据号查询该单据号下未开发票", response = NotMakeOutInvoiceResponse.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = NotMakeOutInvoiceResponse.class)})
    @RequestMapping(value = "/queryCanMakeOutInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response queryNotMakePreInvoice(@ApiParam(value = "查询参数", required = true) @RequestBody BillNoRequest billNoRequest) {

        return sellerPreInvoiceService.queryCanMakeOutInvoice(billNoRequest);
    }

    /**
     * Lists invoices already issued under the given bill numbers; like queryNotMakeOutInvoice, its
     * path also repeats the preInvoice segment after the class prefix.
     */
    @ApiOperation(value = "根据单据号查询该单据号下已开发票", response = MakeOutInvoiceResponse.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = MakeOutInvoiceResponse.class)})
    @RequestMapping(value = "/preInvoice/queryMakeOutInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MakeOutInvoiceResponse queryMakeOutInvoice(@ApiParam(value = "查询参数", required = true) @RequestBody BillNoRequest billNoRequest) {

        return sellerPreInvoiceService.queryMakeOutInvoice(billNoRequest);
    }

    @ApiOperation(value = "查询要重置的预制发票拆票规则", response = SellerPreInvoiceSplitRuleChangeResponse.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200,
                    message = "结果",
                    response = SellerPreInvoiceSplitRuleChangeResponse.class)})
    @RequestMapping(value = "/querySplitRuleChange",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public SellerPreInvoiceSplitRuleChangeResponse querySplitRuleChange(@ApiParam(value = "全部选中查询条件") @RequestBody @Validated PreInvoiceReSplitQueryRequest conditionRequest) {
        log.info("querySplitRuleChange, params = {}", conditionRequest);
        return sellerPreInvoiceService.querySplitRuleChange(conditionRequest, UserRole.SELLER);
    }


    /**
     * Saves a changed split rule configuration after bean validation of the body and returns the
     * service's delete-style response.
     */
    @ApiOperation(value = "保存变更后的预制发票拆票规则", response = PreInvoiceDeleteResponse.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200,
                    message = "结果",
                    response = PreInvoiceDeleteResponse.class)})
    @RequestMapping(value = "/saveSplitRuleChange",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public PreInvoiceDeleteResponse saveSplitRuleChange(@ApiParam(value = "全部选中查询条件") @RequestBody @Validated MsConfigAddRequest msConfigAddRequest) {
        // Serialises the whole configuration request to JSON for the log before delegating.
        log.info("MsConfigAddRequest, params = {}", JsonUtils.writeObjectToJson(msConfigAddRequest));
        return sellerPreInvoiceService.saveSplitRuleChange(msConfigAddRequest);
    }

    /**
     * Updates the remark on previewed pre-invoices. Unlike the drawer fields elsewhere, the full
     * creator name is passed here, not the four-character prefix.
     */
    @ApiOperation(value = "预制发票修改备注", response = Response.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = Response.class)})
    @RequestMapping(value = "/updatePreviewInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response<Object> updatePreviewInvoice(@ApiParam(value = "待修改备注预制发票信息", required = true) @RequestBody UpdPreInvoiceRequest updPreInvoiceRequest) {
        return sellerPreInvoiceService.updatePreviewInvoice(updPreInvoiceRequest, UserRole.SELLER,
                userHolderHelper.getCreateUserName());
    }

    /**
     * Validation step that runs the same request type as updatePreviewInvoice through a check
     * without the user name, always as SELLER.
     */
    @ApiOperation(value = "批量修改预制发票备注发票类型校验", response = Response.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = Response.class)})
    @RequestMapping(value = "/checkPreviewInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response<Object> checkPreviewInvoice(@ApiParam(value = "待校验备注预制发票信息", required = true) @RequestBody UpdPreInvoiceRequest updPreInvoiceRequest) {
        return sellerPreInvoiceService.checkPreviewInvoice(updPreInvoiceRequest, UserRole.SELLER);
    }

    @ApiOperation(value = "根据号码代码查询红字信息",
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = Response.class)})
    @RequestMapping(value = "/redLetter/query",
            produces = {"application/json"},
            method = RequestMethod.GET)
    public Response<RedLetterData> getRedLetterData(@RequestParam("invoiceNo") String invoiceNo,
                                                    @RequestParam("invoiceCode") String invoiceCode) {
        // Left holds an error code and right holds the data, so exactly one branch below applies.
        Either<ErrorCodeEnum, RedLetterData> eitherResult = sellerPreInvoiceServiceKt.getRedLetterData(invoiceNo, invoiceCode);

        // On failure the enum's description becomes the message with code 0 and no data.
        if (eitherResult.isLeft())  // 失败
            return Response.from(0, eitherResult.getLeft().getDescription(), null);

        // On success code 1 carries the red-letter data.
        return Response.from(1, "成功", eitherResult.get());

    }

    /**
     * Submits one red-letter request and returns the facade's asynchronous response unchanged.
     */
    @ApiOperation(value = "申请红字信息表",
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = ApplyRedLetterAsyncResponse.class)})
    @RequestMapping(value = "/redLetter/apply",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public ApplyRedLetterAsyncResponse applyRedLetter(@RequestBody ApplyRedLetterRequest request) {
        return redLetterFacade1.applyRedLetter(request);
    }

    /**
     * Fetches the result of a single red-letter request by the task id in the path.
     */
    @ApiOperation(value = "获取预制发票页面单张申请红字信息表结果", tags = {
            "SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/redLetter/result/{taskId}",
            produces = {"application/json"},
            method = RequestMethod.GET)
    public Response<ApplyRedLetterData> queryApplyRedLetterResult(@PathVariable("taskId") String taskId) {
        Either<Tuple2<ErrorCodeEnum, String>, ApplyRedLetterData> eitherResult = sellerPreInvoiceServiceKt.queryApplyRedLetterResult(taskId);

        if (eitherResult.isLeft()) { // 失败
            Tuple2<ErrorCodeEnum, String> tuple = eitherResult.getLeft();
            // When the error code is null, the raw detail string is used as the message.
            // Otherwise, AssertUtil.formatMsg combines the code's description with that detail.
            String errorMsg = Optional.ofNullable(tuple._1()).map(r -> AssertUtil.formatMsg(r.getDescription(), tuple._2)).orElse(tuple._2);
            // Failure maps to code 0 with the formatted message and no data.
            return Response.from(0, errorMsg, null);
        }

        return Response.from(1, "成功", eitherResult.get());
    }

    /**
     * Pre-check for a batch red-letter request on the selected pre-invoices; error mapping is done
     * by dealWithResult.
     */
    @ApiOperation(value = "批量申请红字信息预检",
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = Response.class)})
    @RequestMapping(value = "/redLetter/batch-apply/check",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response<BatchApplyRedLetterCheckData> batchApplyRedLetterCheck(@ApiParam(value = "全部选中查询条件") @RequestBody PreInvoiceRequest request) {

        return dealWithResult(() -> sellerPreInvoiceServiceKt.batchApplyRedLetterForSellerCheck(request));
    }

    /**
     * Starts a batch red-letter request and answers with a BaseAsyncResponse rather than a
     * Response, so the task model is returned as the async result.
     */
    @ApiOperation(value = "批量申请红字信息",
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = Response.class)})
    @RequestMapping(value = "/redLetter/batch-apply",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public BaseAsyncResponse batchApplyRedLetter(@ApiParam(value = "预制发票批量申请红字信息请求") @RequestBody BatchApplyRedLetterRequest request) {
        Either<Tuple2<ErrorCodeEnum, String>, AsyncModel> eitherResult = sellerPreInvoiceServiceKt.batchApplyRedLetterForSeller(request);

        if (eitherResult.isLeft()) {
            Tuple2<ErrorCodeEnum, String> tuple = eitherResult.getLeft();
            // Same message rule as queryApplyRedLetterResult: fall back to the detail string when
            // there is no error code.
            String errorMsg = Optional.ofNullable(tuple._1()).map(r -> AssertUtil.formatMsg(r.getDescription(), tuple._2)).orElse(tuple._2);
            BaseAsyncResponse response = new BaseAsyncResponse();
            // Failure sets only code and message; result is left unset.
            response.setCode(BaseResponse.Fail);
            response.setMessage(errorMsg);
            return response;
        }

        BaseAsyncResponse response = new BaseAsyncResponse();
        // Success carries the AsyncModel from the service as the result.
        response.setCode(BaseResponse.OK);
        response.setMessage("成功");
        response.setResult(eitherResult.get());

        return response;
    }


    /**
     * Unified issue endpoint. The mode field picks an IssueMode, and the truncated user name is
     * passed as the drawer.
     */
    @ApiOperation(value = "统一开具接口", response = BaseAsyncResponse.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token") },
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询结果", response = BaseAsyncResponse.class) })
    @RequestMapping(value = "/issue-by-preinvoice", produces = { "application/json" }, method = RequestMethod.POST)
    public BaseAsyncResponse issue(@ApiParam(  value = "全部选中查询条件") @RequestBody IssuePreInvoiceRequest request) {

        // getEnumByMode yields an Optional; a mode with no matching enum is passed on as null
        // rather than rejected here.
        return sellerPreInvoiceService.issue(IssueMode.getEnumByMode(request.getMode()).orElse(null), request, getBackUpDrawer());
    }

    /**
     * Shared helper for the four-character drawer name; it yields the same value as the inline
     * substring calls in the other handlers.
     */
    private String getBackUpDrawer() {
        return StringUtils.substring(userHolderHelper.getCreateUserName(), 0, 4);
    }


    /**
     * Returns the stored query condition for a serial number as nested lists of request fields.
     */
    @ApiOperation(value = "根据流水号获取查询条件", response = Response.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token") },
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询结果", response = Response.class) })
    @RequestMapping(value = "/query-condition/{serialNo}", produces = { "application/json" }, method = RequestMethod.GET)
    public Response<List<List<RequestField>>> getConditionBySerialNo(@ApiParam(  value="流水号")@PathVariable String serialNo) {
        Either<String, List<List<RequestField>>> eitherResult = sellerPreInvoiceService.queryConditionBySerialNo(serialNo);

        if (eitherResult.isLeft()) { // 失败
            // The left side here is already a message string, so it is used directly as the
            // failure message.
            return Response.from(Response.Fail, eitherResult.getLeft() , null);
        }

        // Success uses the Response.OK constant with the nested field lists as the result.
        return Response.from(Response.OK, "成功", eitherResult.get());
    }

    /**
     * Batch-deletes pre-invoices as SELLER, logging both the current user and the request first.
     */
    @ApiOperation(value = "批量删除预制发票", response = PreInvoiceDeleteResponse.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200,
                    message = "统一返回",
                    response = PreInvoiceDeleteResponse.class)})
    @RequestMapping(value = "/delete",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public PreInvoiceDeleteResponse deletePreInvoice(@ApiParam(value = "待删除预制发票信息", required = true) @RequestBody PreInvoiceDeleteRequest preInvoiceDeleteRequest) {
        // Both objects are serialised to JSON for the log before the delete runs, so the log
        // records the request even if the delete fails.
        log.info("app deletePreInvoice userInfo {}  preInvoiceDeleteRequest {} ", JsonUtils.writeObjectToFastJson(userInfoHolder.get()), JsonUtils.writeObjectToFastJson(preInvoiceDeleteRequest));
        // The final argument is always true from this endpoint.
        return sellerPreInvoiceService.deletePreInvoiceBy(preInvoiceDeleteRequest, UserRole.SELLER, true);
    }


    /**
     * Checks whether the listed pre-invoices are reverse-cooperated. Only the includes list is
     * read from the request; its other fields are ignored.
     */
    @ApiOperation(value = "判断预制发票是否反向协同", notes = "", response = Response.class, authorizations = { @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")}, tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200,
                    message = "查询结果",
                    response = Response.class)})
    @RequestMapping(value = "/if-revert-cooperate",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response<String> ifRevertCooperate(@ApiParam(value = "流水号") @RequestBody IssuePreInvoiceRequest request) {
        List<Long> includes = request.getIncludes();

        return sellerPreInvoiceService.ifRevertCooperate(includes);


    }
    /**
     * Updates previewed pre-invoices and their bill items for the given batch numbers, email and
     * phone.
     */
    @ApiOperation(value = "更新预览保存的预制发票与业务单明细", response = Response.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")}, tags = { "SellerPreInvoice" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/updatePreviewInvoiceAndBillItem", produces = { "application/json" }, method = RequestMethod.POST)
    public Response<Object> updatePreviewInvoiceAndBillItem(@RequestBody UpdatePreviewInvoiceAndBillItemRequest request) {

        Optional<Tuple2<ErrorCodeEnum, String>> optionalResult = preInvoiceOperationFacade.updatePreviewInvoiceAndBillItem(request.getBatchNoList(), request.getEmail(), request.getPhone());

        // A present Optional signals failure and an empty one success; no data is returned in
        // either case.
        if (optionalResult.isPresent()) {
            Tuple2<ErrorCodeEnum, String> tupleResult = optionalResult.get();

            // The failure message is built by CommonTools.format from the error code's description
            // and the detail string.
            return Response.from(Response.Fail, CommonTools.format(tupleResult._1().getDescription(), tupleResult._2()), null);
        }

        return Response.from(Response.OK, "成功", null);
    }

    /**
     * Paged issue-record list; the facade returns either an error tuple or a count-and-list tuple.
     */
    @ApiOperation(value = "开票记录列表查询", response = Response.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token") }, tags = { "SellerPreInvoice" })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/issue-record/list", produces = { "application/json" }, method = RequestMethod.POST)
    public Response<PageQueryData<IssueRecordData>> queryIssueRecordList(@RequestBody IssueRecordQueryRequest request) {
        Either<Tuple2<ErrorCodeEnum, String>, Tuple2<Long, List<IssueRecordData>>> eitherResult = preInvoiceFacade
                .queryIssueRecordList(request);

        if (eitherResult.isLeft()) {
            Tuple2<ErrorCodeEnum, String> tupleResult = eitherResult.getLeft();

            // Reads the description straight from the error code, so the facade must supply a
            // non-null code on failure.
            return Response.from(Response.Fail, CommonTools.format(tupleResult._1().getDescription(), tupleResult._2()), null);
        }

        Tuple2<Long, List<IssueRecordData>> tupleResult = eitherResult.get();
        // The Long in the first position and the list in the second are passed to PageQueryData in
        // that order.
        return Response.from(Response.OK, "成功", new PageQueryData<>(tupleResult._1(), tupleResult._2()));
    }

    /**
     * Per-status counts for the issue-record tabs, mapped through dealWithResult.
     */
    @ApiOperation(value = "开票记录标签页统计", response = Response.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token") }, tags = { "SellerPreInvoice" })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/issue-record/count", produces = { "application/json" }, method = RequestMethod.POST)
    public Response<List<NewStatusCountData<String>>> summaryIssueRecordStatus(@RequestBody IssueRecordQueryRequest request) {
        return dealWithResult(() -> preInvoiceFacade.summaryIssueRecord(request));
    }

    /**
     * Paged detail of one issue record. The batch number comes from the path and the paging values
     * and organisation id come from required query parameters, so a missing one is rejected by
     * Spring before the body runs.
     */
    @ApiOperation(value = "开票记录详情查询", response = Response.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token") }, tags = { "SellerPreInvoice" })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/issue-record/detail/{batchNo}", produces = { "application/json" }, method = RequestMethod.GET)
    public Response<IssueRecordDetailReply> queryIssueRecordDetail(@PathVariable("batchNo") Long batchNo,
                                                                   @RequestParam("pageNo") Integer pageNo,
                                                                   @RequestParam("pageSize") Integer pageSize, @RequestParam("sysOrgId") Long sysOrgId) {
        return dealWithResult(
                () -> preInvoiceFacade.queryRecordDetailPreInvoiceList(batchNo, pageNo, pageSize, sysOrgId));
    }

    /**
     * Handles failed issue-record details and returns the updated pre-invoice data through
     * dealWithResult.
     */
    @ApiOperation(value = "开票记录失败结果处理", response = Response.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token") }, tags = { "SellerPreInvoice" })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/issue-record/detail/update", produces = { "application/json" }, method = RequestMethod.POST)
    public Response<List<IssueRecordPreInvoiceData>> handleFailIssueRecordDetail(
            @RequestBody UpdateIssueRecordDetailRequest request) {
        return dealWithResult(() -> preInvoiceFacade.handleFailIssueRecordDetail(request));
    }

    /**
     * Common mapper for facade calls that return Either with an error tuple on the left. Taking a
     * Supplier means the facade call runs inside this method, after which the result is split into
     * a failure or a success Response.
     */
    private <T> Response<T> dealWithResult(Supplier<Either<Tuple2<ErrorCodeEnum, String>, T>> supplier) {
        // The supplier is invoked exactly once, here.
        Either<Tuple2<ErrorCodeEnum, String>, T> eitherResult = supplier.get();

        if (eitherResult.isLeft()) {
            Tuple2<ErrorCodeEnum, String> tupleResult = eitherResult.getLeft();

            // A non-null error code is required, because its description is read without a
            // fallback; the detail string is then formatted in by CommonTools.format.
            return Response.from(Response.Fail, CommonTools.format(tupleResult._1().getDescription(), tupleResult._2()), null);
        }
        // Success wraps the right value with the Response.OK constant and the fixed message.
        return Response.from(Response.OK, "成功", eitherResult.get());
    }

    /**
     * Returns pre-invoices and their details for the ids in the search request; the facade's
     * Response is returned as is.
     */
    @ApiOperation(value = "根据预制发票id查询预制发票信息及明细", response = Response.class, authorizations = { @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token") },tags = { "SellerPreInvoice" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/query/byIds", produces = { "application/json" }, method = RequestMethod.POST)
    public Response<List<PreInvoice>> queryPreInvoiceInfo(@ApiParam(value = "查询参数", required = true) @RequestBody PreInvoiceSearchRequest request) {
        return preInvoiceOperationFacade.queryPreInvoiceInfo(request);
    }

    /**
     * Clears stored preview batch numbers when the preview switches tabs. It reuses the preview
     * update request type but reads only its batch number list.
     */
    @ApiOperation(value = "预览的预制发票切换全电税控tab时清空缓存", response = Response.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token") }, tags = { "SellerPreInvoice" })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/clearPreviewBatchNo", produces = { "application/json" }, method = RequestMethod.POST)
    public Response<Object> clearPreviewBatchNo(@RequestBody UpdatePreviewInvoiceAndBillItemRequest request) {

        Optional<Tuple2<ErrorCodeEnum, String>> optionalResult = preInvoiceOperationFacade.clearPreviewBatchNoList(request.getBatchNoList());

        // Same convention as updatePreviewInvoiceAndBillItem: a present Optional means failure.
        if (optionalResult.isPresent()) {
            Tuple2<ErrorCodeEnum, String> tupleResult = optionalResult.get();

            return Response.from(Response.Fail, CommonTools.format(tupleResult._1().getDescription(), tupleResult._2()), null);
        }

        return Response.from(Response.OK, "成功", null);
     }

    /**
     * Runs the retry job for failed electronic-invoice issues on demand; it takes no body and
     * returns the service's Response.
     */
    @ApiOperation(value = "全电开具失败重试test", response = Response.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token") }, tags = { "SellerPreInvoice" })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/issueRetryTest", produces = { "application/json" }, method = RequestMethod.POST)
    public Response<Object> issueRetryTest() {

        return allElectricInvoiceIssueRetryService.allElectricInvoiceIsseRetry();
    }

    /**
     * Issues invoices by business order id, passing the whole request to the service.
     */
    @ApiOperation(value = "根据业务单id开具", response = BaseAsyncResponse.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token") },
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询结果", response = BaseAsyncResponse.class) })
    @RequestMapping(value = "/makeOutByBizOrderId",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public BaseAsyncResponse makeOutByBizOrderId(@ApiParam(  value = "全部选中查询条件") @RequestBody MakeOutByBizOrderIdRequest request) {
       return sellerPreInvoiceService.makeOutByBizOrderId(request);
    }

    /**
     * Lists pre-invoices for one business bill id given as a required query parameter.
     */
    @ApiOperation(value = "根据业务单id查询预制发票", response = BaseAsyncResponse.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token") },
            tags = { "SellerPreInvoice" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询结果", response = BaseAsyncResponse.class) })
    @RequestMapping(value = "/query-by-bill-id",
            produces = {"application/json"},
            method = RequestMethod.GET)
    public Response<List<SellerPreInvoice>>  queryByBillId(@RequestParam("billId") String billId){
        Either<String, List<SellerPreInvoice>> eitherResult = preInvoiceFacade.queryByBillId(billId);

        if (eitherResult.isLeft()) {
            // The left side is a plain message string and is used unchanged as the failure
            // message.
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        return Response.from(Response.OK, "成功", eitherResult.get());
    }

    /**
     * Returns the relation between pre-invoices and bills for the given parameter, delegating
     * entirely.
     */
    @ApiOperation(value = "查询关联关系", response = InvSellerPreBillDetailEntity.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")}, tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200,
                    message = "查询结果",
                    response = InvSellerPreBillDetailEntity.class)})
    @RequestMapping(value = "/bill-relation",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public BillRelationResponse billRelation(@ApiParam(value = "预制发票Id") @RequestBody BillRelationParam billRelationParam) {
        return sellerPreInvoiceAntService.billRelation(billRelationParam);
    }


    /**
     * Bulk update of pre-invoices by id; the whole request goes to updatePreInvoiceByIds.
     */
    @ApiOperation(value = "锁定预制发票", response = Response.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")}, tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/update/preInvoice-by-ids", produces = {"application/json"}, method = RequestMethod.POST)
    public Response updatePreInvoiceByIds(@ApiParam(value = "锁定预制发请求参数", required = true) @RequestBody UpdatePreInvoiceByIdsRequest updatePreInvoiceByIdRequest) {
        return sellerPreInvoiceAntService.updatePreInvoiceByIds(updatePreInvoiceByIdRequest);
    }

    /**
     * Saves the row order of pre-invoice details, passing the request to the service unchanged.
     */
    @ApiOperation(value = "保存预制发票明细顺序", response = Response.class, authorizations = {
            @Authorization("X-Access-Token"),
            @Authorization("X-Operation-Token")}, tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/updatePreInvoiceDetailRowNum", produces = {"application/json"}, method = RequestMethod.POST)
    public Response updatePreInvoiceDetailRowNum(@ApiParam(value = "保存预制发票明细顺序请求参数", required = true) @RequestBody UpdatePreInvoiceDetailRowNumRequest updatePreInvoiceDetailRowNumRequest) {
        return sellerPreInvoiceService.updatePreInvoiceDetailRowNum(updatePreInvoiceDetailRowNumRequest);
    }

}
