/*
 * Exposes the seller-side pre-invoice operations as JSON endpoints under /ms/api/v1/preInvoice.
 * Each handler logs its input through the logger inherited from BaseController, then delegates in
 * a single call to the injected SellerPreInvoiceService. The controller keeps no state beyond that
 * service reference, so all rules about locking, confirming, issuing, rejecting or splitting live
 * in the service. Most batch handlers fix the acting role to UserRole.SELLER, while
 * queryPreInvoice reads the role from the request body. Issuing and next-invoice lookups answer
 * with asynchronous responses, and separate endpoints report status by task id.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.model.AllSelectQueryResponse;
import com.calnelor.seller.invoice.client.model.BillNoRequest;
import com.calnelor.seller.invoice.client.model.MakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.client.model.MakeOutInvoiceResponse;
import com.calnelor.seller.invoice.client.model.MakeOutPreInvoiceInfo;
import com.calnelor.seller.invoice.client.model.MakeOutStatusResponse;
import com.calnelor.seller.invoice.client.model.MsConfigAddRequest;
import com.calnelor.seller.invoice.client.model.NextInvoiceInfoResponse;
import com.calnelor.seller.invoice.client.model.NextInvoiceRequest;
import com.calnelor.seller.invoice.client.model.NotMakeOutInvoiceResponse;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetails;
import com.calnelor.seller.invoice.client.model.PreInvoiceItemInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceOpLog;
import com.calnelor.seller.invoice.client.model.PreInvoicePageInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.PreviewInvoiceResponse;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceQueryResponse;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceSplitRuleChangeResponse;
import com.calnelor.seller.invoice.constant.enums.LockStatus;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.constant.enums.MakeOutType;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.service.SellerPreInvoiceService;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ms/api/v1/preInvoice")
@Validated
public class SellerPreInvoiceController extends BaseController {

    /**
     * Field-injected service that does all the work; every handler below is a log line plus one
     * call to it, so changes to behaviour belong in the service rather than here.
     */
    @Autowired
    private SellerPreInvoiceService sellerPreInvoiceService;

    /**
     * Locks the pre-invoices chosen by the request by calling updateLock with LockStatus.LOCK and
     * the SELLER role. unLockPreInvoice below calls the same service method with the same request
     * type, so the two endpoints differ only in the LockStatus value passed.
     */
    @ApiOperation(value = "锁定预制发票",
            response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/lockPreInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response lockPreInvoice(@ApiParam(value = "锁定预制发请求参数", required = true)
                                   @RequestBody @Validated PreInvoiceRequest lockPreInvoiceRequest) {
        // Logging happens after Spring has bound and validated the body, so a request that fails
        // @Validated never reaches this line or the service.
        logger.info("lock pre invoice params = {}", lockPreInvoiceRequest);
        return sellerPreInvoiceService.updateLock(LockStatus.LOCK, lockPreInvoiceRequest, UserRole.SELLER);
    }

    /**
     * Releases the lock through the same updateLock path as lockPreInvoice, passing
     * LockStatus.UN_LOCK; both endpoints act as SELLER.
     */
    @ApiOperation(value = "锁定预制发票",
            response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/unLockPreInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response unLockPreInvoice(@ApiParam(value = "锁定预制发请求参数", required = true)
                                     @RequestBody @Validated PreInvoiceRequest unLockPreInvoiceRequest) {
        logger.info("unLock pre invoice params = {}", unLockPreInvoiceRequest);
        return sellerPreInvoiceService.updateLock(LockStatus.UN_LOCK, unLockPreInvoiceRequest, UserRole.SELLER);
    }

    /**
     * Changes the amount of one pre-invoice line through adjustmentAmount. Unlike the batch
     * operations, no role is passed, and the body is a single PreInvoiceItemInfo rather than a
     * selection request. Clients must call the path exactly as spelled, ajustTolerance, while the
     * service method is named adjustmentAmount.
     */
    @ApiOperation(value = "调整预制发票明细金额",
            response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/ajustTolerance",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response ajustTolerance(@ApiParam(value = "预制发票明细信息", required = true)
                                   @RequestBody @Validated PreInvoiceItemInfo preInvoiceItemInfo) {
        logger.info("update preInvoice item amount param = {}", preInvoiceItemInfo);
        return sellerPreInvoiceService.adjustmentAmount(preInvoiceItemInfo);
    }

    /**
     * Returns the figures for the confirmation dialog shown when everything is selected. It takes
     * the same PreInvoiceRequest shape as lock, confirm, reject, delete and
     * makeOutBeforeConfirmed, so a client can send one identical body here first and then to a
     * batch endpoint. The count comes from queryPreInvoiceCountBy with the SELLER role.
     */
    @ApiOperation(value = "全部选中确认框数据查询",
            response = AllSelectQueryResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "查询结果",
                    response = AllSelectQueryResponse.class)})
    @RequestMapping(value = "/allSelectQuery",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public AllSelectQueryResponse allSelectQuery(@ApiParam("全部选中查询条件")
                                                 @RequestBody @Validated PreInvoiceRequest preInvoiceRequest) {
        logger.info("all select query params = {}", preInvoiceRequest);
        // The role is fixed here rather than read from the request, so any role field the body may
        // carry does not affect this query.
        return sellerPreInvoiceService.queryPreInvoiceCountBy(preInvoiceRequest, UserRole.SELLER);
    }

    /**
     * Batch confirmation of the pre-invoices selected by the request, acting as SELLER. The
     * outcome is a plain Response, so per-item results are whatever the service places in it.
     */
    @ApiOperation(value = "批量确认预制发票",
            response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/confirmed",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response confirmedPreInvoice(@ApiParam(value = "待确认预制发票信息", required = true)
                                        @RequestBody @Validated PreInvoiceRequest confirmedPreInvoice) {
        logger.info("confirmed preInvoice param = {}", confirmedPreInvoice);
        return sellerPreInvoiceService.confirmedPreInvoice(confirmedPreInvoice, UserRole.SELLER);
    }

    /**
     * Batch deletion of the selected pre-invoices through deletePreInvoiceBy, acting as SELLER,
     * with the same request type as confirm and reject.
     */
    @ApiOperation(value = "批量删除预制发票",
            response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/delete",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response deletePreInvoice(@ApiParam(value = "待删除预制发票信息", required = true)
                                     @RequestBody @Validated PreInvoiceRequest preInvoiceInfo) {
        logger.info("delete preInvoice, params = {}", preInvoiceInfo);
        return sellerPreInvoiceService.deletePreInvoiceBy(preInvoiceInfo, UserRole.SELLER);
    }

    @ApiOperation(value = "查看预制发票操作日志",
            response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/logList",
            produces = {"application/json"},
            method = RequestMethod.GET)
    public PreInvoiceOpLog logList(@NotNull @ApiParam(value = "预制发票id", required = true)
                                      @RequestParam(value="preInvoiceId") Long preInvoiceId) {
        logger.info("find pre invoice log preInvoiceId = {}", preInvoiceId);
        return sellerPreInvoiceService.findLogList(LogBusinessType.PRE_INVOICE, preInvoiceId);
    }

    /**
     * Starts issuing the given pre-invoices and returns a BaseAsyncResponse rather than the issued
     * invoice. makeOutAndPrint sends the same body type to the same service method with
     * MakeOutType.MAKE_PRINT instead of MAKE, so the two paths share all service logic apart from
     * that flag.
     */
    @ApiOperation(value = "开票",
            response = BaseAsyncResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class)})
    @RequestMapping(value = "/makeOut",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public BaseAsyncResponse makeOut(@ApiParam("预制发票开票信息")
                                     @RequestBody @Validated MakeOutPreInvoiceInfo makeOutPreInvoiceInfo) {
        logger.info("make out preInvoice params = {}", makeOutPreInvoiceInfo);
        return sellerPreInvoiceService.makeOut(MakeOutType.MAKE, makeOutPreInvoiceInfo);
    }

    /**
     * Same as makeOut, but passes MakeOutType.MAKE_PRINT so the service handles issuing and
     * printing in one request.
     */
    @ApiOperation(value = "开票并打印",
            response = BaseAsyncResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class)})
    @RequestMapping(value = "/makeOutAndPrint",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public BaseAsyncResponse makeOutAndPrint(@ApiParam("预制发票开票信息")
                                             @RequestBody @Validated MakeOutPreInvoiceInfo makeOutPreInvoiceInfo) {
        // The log text is identical to makeOut's, so in logs the two calls are told apart only by
        // the request path.
        logger.info("make out preInvoice params = {}", makeOutPreInvoiceInfo);
        return sellerPreInvoiceService.makeOut(MakeOutType.MAKE_PRINT, makeOutPreInvoiceInfo);
    }

    /**
     * Unlike the batch endpoints, the role here is taken from the request body's userRole string
     * and converted by UserRole.fromNameIgnoreCase, so the same endpoint can serve whichever role
     * the caller names. The result is a SellerPreInvoiceQueryResponse built by the service.
     */
    @ApiOperation(value = "预制发票查询",
            response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/queryInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public SellerPreInvoiceQueryResponse queryPreInvoice(@ApiParam("发票查询请求")
                                                              @RequestBody @Validated SellerPreInvoiceQueryByConditionRequest sellerPreInvoiceQueryByConditionRequest) {
        logger.info("query preInvoice params = {}", sellerPreInvoiceQueryByConditionRequest);
        // The role conversion runs in the controller before the service call, so whatever
        // fromNameIgnoreCase does with a missing or unrecognised string happens here, ahead of any
        // query.
        return sellerPreInvoiceService.queryPreInvoice(sellerPreInvoiceQueryByConditionRequest,
                UserRole.fromNameIgnoreCase(sellerPreInvoiceQueryByConditionRequest.getUserRole()));
    }

    /**
     * Batch rejection of the selected pre-invoices, acting as SELLER, with the same
     * PreInvoiceRequest type as confirm and delete.
     */
    @ApiOperation(value = "批量驳回预制发票",
            response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/reject",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response rejectPreInvoice(@ApiParam(value = "待驳回预制发票信息", required = true)
                                     @RequestBody @Validated PreInvoiceRequest rejectPreInvoice) {
        logger.info("reject preInvoice param = {}", rejectPreInvoice);
        return sellerPreInvoiceService.rejectPreInvoice(rejectPreInvoice, UserRole.SELLER);
    }


    /**
     * Paged detail query driven by PreInvoicePageInfo; the page and filter values in the body go
     * straight to queryPreInvoiceDetail and no role is passed.
     */
    @ApiOperation(value = "预制发票明细查询",
            response = PreInvoiceDetails.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "查询结果",
                    response = PreInvoiceDetails.class)})
    @RequestMapping(value = "/queryPreInvoiceDetail",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public PreInvoiceDetails queryPreInvoiceDetail(@ApiParam("明细请求参数")
                                                                             @RequestBody @Validated PreInvoicePageInfo preInvoicePageInfo) {
        logger.info("query pre invoice detail params = {}", preInvoicePageInfo);
        return sellerPreInvoiceService.queryPreInvoiceDetail(preInvoicePageInfo);
    }

    @ApiOperation(value = "预览预制发票",
            response = PreviewInvoiceResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "查询结果",
                    response = PreviewInvoiceResponse.class)})
    @RequestMapping(value = "/previewInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public PreviewInvoiceResponse previewInvoice(@ApiParam("预制发票Id")
                              @RequestParam(value = "preInvoiceId") Long preInvoiceId) {
        logger.info("preview invoice, params = {}", preInvoiceId);
        return sellerPreInvoiceService.previewInvoice(preInvoiceId);
    }

    /**
     * Check step run before issuing. It takes the same selection request as allSelectQuery and
     * passes the SELLER role, and the service returns its findings in a
     * MakeOutBeforeConfirmedResponse.
     */
    @ApiOperation(value = "开具确认",
            response = MakeOutBeforeConfirmedResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "查询结果",
                    response = MakeOutBeforeConfirmedResponse.class)})
    @RequestMapping(value = "/makeOutBeforeConfirmed",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MakeOutBeforeConfirmedResponse makeOutBeforeConfirmed(@ApiParam("全部选中查询条件")
            @RequestBody @Validated PreInvoiceRequest conditionRequest) {
        logger.info("makeOutBeforeConfirmed, params = {}", conditionRequest);
        return sellerPreInvoiceService.makeOutBeforeConfirmed(conditionRequest, UserRole.SELLER);
    }

    @ApiOperation(value = "查询下一张发票信息状态",
            response = NextInvoiceInfoResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "查询结果",
                    response = NextInvoiceInfoResponse.class)})
    @RequestMapping(value = "/queryNextInvoiceInfoStatus",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public NextInvoiceInfoResponse queryNextInvoiceInfoStatus(@ApiParam("任务id")
                                            @RequestParam(value = "taskId") @NotBlank String taskId) {
        logger.info("queryNextInvoiceInfoStatus params = {}", taskId);
        return sellerPreInvoiceService.queryNextInvoiceInfoStatus(taskId);
    }

    @ApiOperation(value = "查询发票开具状态",
            response = MakeOutStatusResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "查询结果",
                    response = MakeOutStatusResponse.class)})
    @RequestMapping(value = "/queryMakeOutStatus",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MakeOutStatusResponse queryMakeOutStatus(@ApiParam("任务id")
                                     @RequestParam(value = "taskId") @NotBlank String taskId) {
        logger.info("queryMakeOutStatus params = {}", taskId);
        return sellerPreInvoiceService.queryMakeOutStatus(taskId);
    }

    /**
     * Hands the next-invoice-number request to sendQueryNextInvoiceRequest and returns a
     * BaseAsyncResponse. The invoice number and code themselves are therefore not in this response
     * type.
     */
    @ApiOperation(value = "查询下一张发票号码代码",
            response = BaseAsyncResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回",
                    response = BaseAsyncResponse.class)})
    @RequestMapping(value = "/queryNextInvoiceInfo",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public BaseAsyncResponse queryNextInvoiceInfo(@ApiParam("查询参数")
                                         @RequestBody @Validated NextInvoiceRequest nextInvoiceRequest) {
        logger.info("query next invoice params = {}", nextInvoiceRequest);
        return sellerPreInvoiceService.sendQueryNextInvoiceRequest(nextInvoiceRequest);
    }

    /**
     * The mapping repeats the segment, so the full path is
     * /ms/api/v1/preInvoice/preInvoice/queryNotMakeOutInvoice. The same doubling applies to
     * queryMakeOutInvoice below, and clients must include it. The body is a BillNoRequest, and no
     * role is passed to the service.
     */
    @ApiOperation(value = "根据单据号查询该单据号下未开发票",
            response = NotMakeOutInvoiceResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回",
                    response = NotMakeOutInvoiceResponse.class)})
    @RequestMapping(value = "/preInvoice/queryNotMakeOutInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public NotMakeOutInvoiceResponse queryNotMakeOutInvoice(@ApiParam(value = "查询参数", required = true)
                                                  @RequestBody @Validated BillNoRequest billNoRequest) {
        logger.info("queryNotMakeOutInvoice params = {}", billNoRequest);
        return sellerPreInvoiceService.queryNotMakeOutInvoice(billNoRequest);
    }

    /**
     * Counterpart of queryNotMakeOutInvoice with the same BillNoRequest body and the same doubled
     * path prefix, returning a MakeOutInvoiceResponse from queryMakeOutInvoice.
     */
    @ApiOperation(value = "根据单据号查询该单据号下已开发票",
            response = MakeOutInvoiceResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回",
                    response = MakeOutInvoiceResponse.class)})
    @RequestMapping(value = "/preInvoice/queryMakeOutInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MakeOutInvoiceResponse queryMakeOutInvoice(@ApiParam(value = "查询参数", required = true)
                                                  @RequestBody @Validated BillNoRequest billNoRequest) {
        logger.info("queryMakeOutInvoice params = {}", billNoRequest);
        return sellerPreInvoiceService.queryMakeOutInvoice(billNoRequest);
    }

    /**
     * Reads the split rules to be reset for the pre-invoices chosen by the selection request,
     * acting as SELLER, and returns them in a SellerPreInvoiceSplitRuleChangeResponse.
     */
    @ApiOperation(value = "查询要重置的预制发票拆票规则",
            response = SellerPreInvoiceSplitRuleChangeResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "结果",
                    response = SellerPreInvoiceSplitRuleChangeResponse.class)})
    @RequestMapping(value = "/querySplitRuleChange",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public SellerPreInvoiceSplitRuleChangeResponse querySplitRuleChange(@ApiParam("全部选中查询条件")
                                                         @RequestBody @Validated PreInvoiceRequest conditionRequest) {
        logger.info("querySplitRuleChange, params = {}", conditionRequest);
        return sellerPreInvoiceService.querySplitRuleChange(conditionRequest, UserRole.SELLER);
    }

    /**
     * Persists a split-rule change. Unlike querySplitRuleChange, it takes an MsConfigAddRequest
     * rather than a pre-invoice selection and passes no role, so the request itself must carry
     * everything the service needs to save.
     */
    @ApiOperation(value = "保存变更后的预制发票拆票规则",
            response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "结果",
                    response = Response.class)})
    @RequestMapping(value = "/saveSplitRuleChange",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response saveSplitRuleChange(@ApiParam("全部选中查询条件")
                                         @RequestBody @Validated MsConfigAddRequest msConfigAddRequest) {
        logger.info("saveSplitRuleChange, params = {}", msConfigAddRequest);
        return sellerPreInvoiceService.saveSplitRuleChange(msConfigAddRequest);
    }
    
}
