/*
 * Exposes red-letter notification operations as JSON POST endpoints under /redNotification. Each
 * handler passes its deserialized body to RedNotificationApiService and returns what that service
 * gives back. Most endpoints come in pairs keyed by the request's type argument:
 * RedLetterOperationRequest or RedLetterGeneratePdfRequest parameterized with
 * MsDeleteBillRedNoAllRequestExcludes for the bill-based variant, and with Long for the
 * invoice-based one. The two export handlers also give the service a callback that builds a search
 * condition through RedNotificationMapper. Only the add and time-based sync handlers turn a vavr
 * Either from the service into a Response themselves.
 */
package com.calnelor.seller.invoice.controller.app;

import com.calnelor.seller.invoice.client.model.GetRedNoTerminalResponse;
import com.calnelor.seller.invoice.client.model.MakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.client.model.MsDeleteBillRedNoAllRequestExcludes;
import com.calnelor.seller.invoice.client.model.MsDeleteBillRedNoAllResponse;
import com.calnelor.seller.invoice.client.model.MsDeleteRedNoAllResponse;
import com.calnelor.seller.invoice.client.model.MsEditRedNoDetailRequest;
import com.calnelor.seller.invoice.client.model.MsEditRedNoDetailResponse;
import com.calnelor.seller.invoice.client.model.MsGetInvoiceRedNoByBillRequest;
import com.calnelor.seller.invoice.client.model.MsGetInvoiceRedNoByBillResponse;
import com.calnelor.seller.invoice.client.model.MsGetPreInvoiceByRedNoRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoAmountResponse;
import com.calnelor.seller.invoice.client.model.MsGetRedNoDetailRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoDetailResponse;
import com.calnelor.seller.invoice.client.model.MsGetRedNoIssueInfoResponse;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByByBillRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByByBillResponse;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByInvoiceRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByInvoiceResponse;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByInvoiceResponseResult;
import com.calnelor.seller.invoice.client.model.MsGetRedNoUploadResultRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoUploadResultResponse;
import com.calnelor.seller.invoice.client.model.MsRedNoCooperationResultStatisticsDto;
import com.calnelor.seller.invoice.client.model.MsSubmitRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.MsSubmitRedNoAllResponse;
import com.calnelor.seller.invoice.client.model.MsSyncRedAllRequest;
import com.calnelor.seller.invoice.client.model.RedLetterGeneratePdfRequest;
import com.calnelor.seller.invoice.client.model.RedLetterOperationRequest;
import com.calnelor.seller.invoice.client.model.collaborative.SuccRedPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.redNotification.RedNotificationRevokeRequest;
import com.calnelor.seller.invoice.client.model.redNotification.RedNotificationUpdateRequest;
import com.calnelor.seller.invoice.config.annotation.ApiV1SellerInvoice;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.converters.RedNotificationMapper;
import com.calnelor.seller.invoice.models.RedLetterHandleSaveRequest;
import com.calnelor.seller.invoice.service.red.RedNotificationApiService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;
import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.List;
import java.util.function.Supplier;

import javax.validation.Valid;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * This is the only class-level annotation; each handler method declares its full path, every one
 * starting at /redNotification.
 */
@ApiV1SellerInvoice
public class RedNotificationController {

    private final RedNotificationApiService redNotificationApiService;

    /**
     * Used only by the two export handlers, where its convertOperationInBillToSearch and
     * convertOperationInInvoiceToSearch methods are handed on as method references inside the
     * condition-building callbacks.
     */
    private final RedNotificationMapper redNotificationMapper;

    /**
     * Constructor injection keeps both collaborators final; the controller holds no mutable state
     * of its own.
     */
    public RedNotificationController(RedNotificationApiService redNotificationApiService, RedNotificationMapper redNotificationMapper) {
        this.redNotificationApiService = redNotificationApiService;
        this.redNotificationMapper = redNotificationMapper;
    }

    /**
     * Bill-based bulk delete. The MsDeleteBillRedNoAllRequestExcludes type argument is what
     * separates it from the Long-keyed deleteRedNoAll below; the service alone decides which
     * records are affected.
     */
    @ApiOperation(value = "删除业务单所有红字信息", notes = "", response = MsDeleteBillRedNoAllResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"redNotification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsDeleteBillRedNoAllResponse.class)})
    @RequestMapping(value = "/redNotification/deleteBillRedNoAll",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsDeleteBillRedNoAllResponse deleteBillRedNoAll(@ApiParam(value = "request", required = true) @RequestBody
            RedLetterOperationRequest<MsDeleteBillRedNoAllRequestExcludes> request) {
        // The whole request, including its generic selection data, goes to the service unchanged.
        return redNotificationApiService.deleteBillRedNoAll(request);
    }

    /**
     * Invoice-based counterpart of deleteBillRedNoAll; the operation request is parameterized with
     * Long instead of the bill exclusion type.
     */
    @ApiOperation(value = "删除所有红字信息", notes = "", response = MsDeleteRedNoAllResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"redNotification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsDeleteRedNoAllResponse.class)})
    @RequestMapping(value = "/redNotification/deleteRedNoAll",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsDeleteRedNoAllResponse deleteRedNoAll(@ApiParam(value = "request", required = true) @RequestBody
            RedLetterOperationRequest<Long> request) {
        // Returns the service's MsDeleteRedNoAllResponse as is; no wrapping into Response happens
        // here.
        return redNotificationApiService.deleteRedNoAll(request);
    }

    /**
     * Edits one record's details; unlike the bulk handlers it takes a dedicated
     * MsEditRedNoDetailRequest rather than a RedLetterOperationRequest.
     */
    @ApiOperation(value = "编辑红字信息详情", notes = "", response = MsEditRedNoDetailResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"redNotification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsEditRedNoDetailResponse.class)})
    @RequestMapping(value = "/redNotification/editRedNoDetail",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsEditRedNoDetailResponse editRedNoDetail(@ApiParam(value = "request", required = true) @RequestBody
            MsEditRedNoDetailRequest request) {
        // No @Valid here, so any bean constraints declared on the request class are not enforced
        // by Spring before this call.
        return redNotificationApiService.editRedNoDetail(request);
    }

    /**
     * Bill-based export. It shares the service's exportRedNoAll method with the invoice export
     * below; only the condition callback differs.
     */
    @ApiOperation(value = "导出业务单所有红字信息", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"redNotification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = Response.class)})
    @RequestMapping(value = "/redNotification/exportBillRedNoAll",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response<String> exportBillRedNoAll(@ApiParam(value = "request", required = true) @RequestBody
                                                       RedLetterOperationRequest<MsDeleteBillRedNoAllRequestExcludes> request) {
        // The service calls back with four values: the working request, the all-selected flag and
        // the include and exclude selections. The callback passes them to buildCondition together
        // with the bill-to-search converter. The (List) casts hand the selections over as raw
        // lists, so their element type is not checked at compile time at this point.
        return redNotificationApiService.exportRedNoAll(request, (tempRequest, isAllSelected, includes, excludes)
                -> redNotificationApiService.buildCondition(tempRequest, isAllSelected, redNotificationMapper::convertOperationInBillToSearch, (List) includes, (List) excludes));
    }


    /**
     * Invoice-based export. It goes through the same exportRedNoAll path as exportBillRedNoAll,
     * and its callback also receives the Long-typed request.
     */
    @ApiOperation(value = "导出所有红字信息", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"redNotification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = Response.class)})
    @RequestMapping(value = "/redNotification/exportRedNoAll",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response<String> exportRedNoAll(@ApiParam(value = "request", required = true) @RequestBody
                                                   RedLetterOperationRequest<Long> request) {
        // Here the callback calls buildConditionOnlyId with the invoice-to-search converter
        // instead of buildCondition; with Long as the type argument, the selections being cast are
        // Long-typed rather than MsDeleteBillRedNoAllRequestExcludes objects.
        return redNotificationApiService.exportRedNoAll(request, (tempRequest, isAllSelected, includes, excludes)
                -> redNotificationApiService.buildConditionOnlyId(tempRequest, isAllSelected, redNotificationMapper::convertOperationInInvoiceToSearch, (List) includes, (List) excludes));
    }

    /**
     * Bill-based terminal lookup. The Swagger metadata names MakeOutBeforeConfirmedResponse, while
     * the method returns GetRedNoTerminalResponse, and the returned object is what gets
     * serialized.
     */
    @ApiOperation(value = "业务单所有红字信息终端", notes = "", response = MakeOutBeforeConfirmedResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"redNotification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MakeOutBeforeConfirmedResponse.class)})
    @RequestMapping(value = "/redNotification/getBillRedNoTerminal",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public GetRedNoTerminalResponse getBillRedNoTerminal(@ApiParam(value = "request", required = true) @RequestBody
                                                                 RedLetterOperationRequest<MsDeleteBillRedNoAllRequestExcludes> request) {
        // Delegates to getBillRedNoTerminalNew, the variant with the New suffix.
        return redNotificationApiService.getBillRedNoTerminalNew(request);
    }

    /**
     * Invoice-based counterpart of getBillRedNoTerminal, taking a Long-typed operation request.
     */
    @ApiOperation(value = "所有红字信息终端", notes = "", response = MakeOutBeforeConfirmedResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"redNotification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MakeOutBeforeConfirmedResponse.class)})
    @RequestMapping(value = "/redNotification/getInvRedNoTerminal",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public GetRedNoTerminalResponse getInvRedNoTerminal(@ApiParam(value = "request", required = true) @RequestBody
                                                                RedLetterOperationRequest<Long> request) {
        // Delegates to getInvRedNoTerminalNew, mirroring the bill variant's choice of service
        // method.
        return redNotificationApiService.getInvRedNoTerminalNew(request);
    }

    /**
     * Returns the red-letter records attached to a business bill, using a request type of its own
     * rather than the operation wrapper.
     */
    @ApiOperation(value = "获取业务单下红字信息", notes = "", response = MsGetInvoiceRedNoByBillResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"redNotification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsGetInvoiceRedNoByBillResponse.class)})
    @RequestMapping(value = "/redNotification/getInvoiceRedNoByBill",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsGetInvoiceRedNoByBillResponse getInvoiceRedNoByBill(@ApiParam(value = "request", required = true) @RequestBody
                                                                         MsGetInvoiceRedNoByBillRequest request) {
        // Result passes through unchanged.
        return redNotificationApiService.getInvoiceRedNoByBill(request);
    }

    /**
     * Per-status counts. It takes MsGetRedNoListByInvoiceRequest, the same filter type as
     * getRedNoListByInvoice, so both endpoints accept the same filter shape.
     */
    @ApiOperation(value = "获取红字信息各状态数量", notes = "", response = MsGetRedNoAmountResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"redNotification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsGetRedNoAmountResponse.class)})
    @RequestMapping(value = "/redNotification/getRedNoAmount",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsGetRedNoAmountResponse getRedNoAmount(@ApiParam(value = "request", required = true) @RequestBody
                                                           MsGetRedNoListByInvoiceRequest request) {
        // Any counting is done by the service; nothing here touches the request's fields.
        return redNotificationApiService.getRedNoAmount(request);
    }

    /**
     * Detail lookup for one record, driven by MsGetRedNoDetailRequest.
     */
    @ApiOperation(value = "获取红字信息详情", notes = "", response = MsGetRedNoDetailResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"redNotification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsGetRedNoDetailResponse.class)})
    @RequestMapping(value = "/redNotification/getRedNoDetail",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsGetRedNoDetailResponse getRedNoDetail(@ApiParam(value = "request", required = true) @RequestBody
                                                           MsGetRedNoDetailRequest request) {
        // Passes through to the service.
        return redNotificationApiService.getRedNoDetail(request);
    }

    /**
     * Bill-oriented list query; the doubled "ByBy" in the path and type names is matched exactly
     * by the service method, so clients must use the same spelling.
     */
    @ApiOperation(value = "获取业务单列表", notes = "", response = MsGetRedNoListByByBillResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"redNotification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsGetRedNoListByByBillResponse.class)})
    @RequestMapping(value = "/redNotification/getRedNoListByByBill",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsGetRedNoListByByBillResponse getRedNoListByByBill(@ApiParam(value = "request", required = true) @RequestBody
                                                                       MsGetRedNoListByByBillRequest request) {
        // Returns the service's response object directly.
        return redNotificationApiService.getRedNoListByByBill(request);
    }

    /**
     * Invoice-oriented list query. Its request type is reused by getRedNoAmount,
     * getRedNosByCooperationResult and getCooperationResultStatistics.
     */
    @ApiOperation(value = "获取发票列表", notes = "", response = MsGetRedNoListByInvoiceResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"redNotification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsGetRedNoListByInvoiceResponse.class)})
    @RequestMapping(value = "/redNotification/getRedNoListByInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsGetRedNoListByInvoiceResponse getRedNoListByInvoice(@ApiParam(value = "request", required = true) @RequestBody
                                                                         MsGetRedNoListByInvoiceRequest request) {
        // Delegates to the service and returns its response as is.
        return redNotificationApiService.getRedNoListByInvoice(request);
    }

    /**
     * Looks up issuing info by red notification number. Its Swagger metadata lists a single
     * lower-case x-access-token authorization instead of the two tokens the other endpoints list.
     * It shares MsGetPreInvoiceByRedNoRequest with getRedConfirmationIssueInfoById, which calls a
     * different service method.
     */
    @ApiOperation(value = "根据红字信息编号获取开票信息", notes = "", response = MsGetRedNoIssueInfoResponse.class, authorizations = {
            @Authorization(value = "x-access-token"),
    }, tags = {"redNotification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = MsGetRedNoIssueInfoResponse.class)})
    @RequestMapping(value = "/redNotification/getRedNoIssueInfoById",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsGetRedNoIssueInfoResponse getRedNoIssueInfoById(@ApiParam(value = "request", required = true) @RequestBody
                                                                      MsGetPreInvoiceByRedNoRequest request) {
        // The service returns the issue info; the controller adds nothing.
        return redNotificationApiService.getRedNoIssueInfoById(request);
    }

    /**
     * Reports upload results for the records named in MsGetRedNoUploadResultRequest.
     */
    @ApiOperation(value = "获取上传结果", notes = "", response = MsGetRedNoUploadResultResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"redNotification"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsGetRedNoUploadResultResponse.class)})
    @RequestMapping(value = "/redNotification/getRedNoUploadResult",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsGetRedNoUploadResultResponse getRedNoUploadResult(@ApiParam(value = "request", required = true) @RequestBody
                                                                       MsGetRedNoUploadResultRequest request) {
        // Returned as the service's own MsGetRedNoUploadResultResponse.
        return redNotificationApiService.getRedNoUploadResult(request);
    }

    /**
     * Batch submission of details; the request is the dedicated MsSubmitRedNoAllRequest, not the
     * generic operation wrapper used by delete and export.
     */
    @ApiOperation(value = "批量提交红字信息详情", notes = "", response = MsSubmitRedNoAllResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"redNotification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsSubmitRedNoAllResponse.class)})
    @RequestMapping(value = "/redNotification/submitRedNoAll",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsSubmitRedNoAllResponse submitRedNoAll(@ApiParam(value = "request", required = true) @RequestBody
                                                           MsSubmitRedNoAllRequest request) {
        // Passes the request to the service without validation here.
        return redNotificationApiService.submitRedNoAll(request);
    }

    /**
     * Invoice-based PDF generation using RedLetterGeneratePdfRequest parameterized with Long; the
     * service's Response<String> is returned unchanged.
     */
    @ApiOperation(value = "生成红字信息表pdf（根据发票）", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"redNotification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = Response.class)})
    @RequestMapping(value = "/redNotification/generateRedNoPdfByInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response<String> generateRedNoPdfByInvoice(@ApiParam(value = "request", required = true) @RequestBody
                                                              RedLetterGeneratePdfRequest<Long> request) {
        // The String payload is whatever the service puts in the Response.
        return redNotificationApiService.generateRedNoPdfByInvoice(request);
    }

    /**
     * Bill-based PDF generation; the only change from the invoice variant is the
     * MsDeleteBillRedNoAllRequestExcludes type argument and the service method it calls.
     */
    @ApiOperation(value = "生成红字信息表pdf（根据业务单）", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"redNotification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = Response.class)})
    @RequestMapping(value = "/redNotification/generateRedNoPdfByBill",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response<String> generateRedNoPdfByBill(@ApiParam(value = "request", required = true) @RequestBody
                                                           RedLetterGeneratePdfRequest<MsDeleteBillRedNoAllRequestExcludes> request) {
        // Delegates to generateRedNoPdfByBill.
        return redNotificationApiService.generateRedNoPdfByBill(request);
    }


    /**
     * Declared package-private and returning a raw Response, unlike the public, typed handlers;
     * its body is a SuccRedPreInvoiceRequest from the collaborative model package.
     */
    @ApiOperation(value = "红字信息下发", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"redNotification"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = Response.class)})
    @RequestMapping(value = "/redNotification/cooperation",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response deliverRedNotification(@ApiParam(value = "request", required = true) @RequestBody SuccRedPreInvoiceRequest request) {
        // The service's Response is returned without being rewrapped.
        return redNotificationApiService.deliverRedNotification(request);
    }

    @ApiOperation(value = "红字信息修改业务单号和类型(红字信息运维模块)", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"redNotification"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = Response.class)})
    @RequestMapping(value = "/redNotification/updateBillNoAndType",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response updateRedNotificationBillNoAndType(@ApiParam(value = "request", required = true) @Valid @RequestBody RedNotificationUpdateRequest request) {
        // The handler name says RedNotification while the service method is
        // updateSalesBillNoAndType; both handle the same request object.
        return redNotificationApiService.updateSalesBillNoAndType(request);
    }

    /**
     * Returns records filtered by their cooperation delivery result, reusing the invoice list
     * request type.
     */
    @ApiOperation(value = "根据下发结果获取红字信息", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"redNotification"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = Response.class)})
    @RequestMapping(value = "/redNotification/getRedNosByCooperationResult",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response<MsGetRedNoListByInvoiceResponseResult>getRedNosByCooperationResult(@ApiParam(value = "request", required = true) @RequestBody MsGetRedNoListByInvoiceRequest request) {
        // Response is typed with MsGetRedNoListByInvoiceResponseResult and built by the service.
        return redNotificationApiService.getRedNosByCooperationResult(request);
    }

    /**
     * Statistics over delivery results, again driven by MsGetRedNoListByInvoiceRequest.
     */
    @ApiOperation(value = "红字信息下发结果统计", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"redNotification"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = Response.class)})
    @RequestMapping(value = "/redNotification/getCooperationResultStatistics",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response<MsRedNoCooperationResultStatisticsDto>getCooperationResultStatistics(@ApiParam(value = "request", required = true) @RequestBody MsGetRedNoListByInvoiceRequest request) {
        // The service fills an MsRedNoCooperationResultStatisticsDto inside the Response it
        // returns.
        return redNotificationApiService.getCooperationResultStatistics(request);
    }

    @ApiOperation(value = "红字信息在线撤销", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"redNotification"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = Response.class)})
    @RequestMapping(value = "/redNotification/revocation",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response revokeRedNotification(@ApiParam(value = "request", required = true) @Valid @RequestBody RedNotificationRevokeRequest request) {
        // Package-private handler returning a raw Response straight from the service.
        return redNotificationApiService.revokeRedNotification(request);
    }

    /**
     * Saves a new record. It is the only handler that goes through dealWithResult, so the service
     * returns an Either and this controller builds the Response.
     */
    @ApiOperation(value = "红字信息保存", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"redNotification"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = Response.class)})
    @RequestMapping(value = "/redNotification/add",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response<Long> redNotificationAdd(@RequestBody RedLetterHandleSaveRequest request) {
        // The service call is wrapped in a Supplier, so it runs only when dealWithResult calls
        // get().
        return dealWithResult(() -> redNotificationApiService.redNotificationAdd(request));
    }

    /**
     * Converts a vavr Either into the framework Response: Left holds an ErrorCodeEnum and a detail
     * string, Right holds the payload. The supplier is evaluated exactly once, here, and an
     * exception thrown by the service propagates out unconverted.
     */
    private <T> Response<T> dealWithResult(Supplier<Either<Tuple2<ErrorCodeEnum, String>, T>> supplier) {
        // The service is invoked at this point.
        Either<Tuple2<ErrorCodeEnum, String>, T> eitherResult = supplier.get();
        // Left means failure; Right falls through to the success path below.
        if (eitherResult.isLeft()) {
            Tuple2<ErrorCodeEnum, String> tupleResult = eitherResult.getLeft();
            // The enum's description and the Tuple2's detail string go to CommonTools.format, and
            // the result becomes the message. The status is Response.Fail and the data is null.
            return Response.from(Response.Fail, CommonTools.format(tupleResult._1().getDescription(), tupleResult._2()), null);
        }
        // On success the status is Response.OK with a fixed message, and get() on the Right yields
        // the payload; for redNotificationAdd that is the Long the service produced.
        return Response.from(Response.OK, "成功", eitherResult.get());
    }

    /**
     * Same lookup as getRedNoIssueInfoById, same request and response types and same single
     * authorization entry, but routed to getRedConfirmationIssueInfoById in the service.
     */
    @ApiOperation(value = "根据红字确认单编号获取开票信息", notes = "", response = MsGetRedNoIssueInfoResponse.class, authorizations = {
            @Authorization(value = "x-access-token"),
    }, tags = {"redNotification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = MsGetRedNoIssueInfoResponse.class)})
    @RequestMapping(value = "/redNotification/getRedConfirmationIssueInfoById",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsGetRedNoIssueInfoResponse getRedConfirmationIssueInfoById(@ApiParam(value = "request", required = true) @RequestBody
                                                                      MsGetPreInvoiceByRedNoRequest request) {
        // Delegates to the confirmation-number variant of the issue-info lookup.
        return redNotificationApiService.getRedConfirmationIssueInfoById(request);
    }

    /**
     * Time-based sync of red-letter status. It does not use dealWithResult because the service
     * returns Either<String,String> rather than the error-tuple form.
     */
    @ApiOperation(value = "按时间同步红字信息", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")
    }, tags = {"redNotification"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = Response.class)})
    @RequestMapping(value = "/redNotification/syncRedStatusByTimeNew",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response <Object> syncRedStatusByTimeNew(@RequestBody MsSyncRedAllRequest request) {
        // Both sides of this Either are plain text, so the outcome is told apart by side, not by
        // payload type.
        Either<String,String> eitherResult = redNotificationApiService.syncRedStatusByTimeNew(request);
        if(eitherResult.isLeft()){
            // Left maps to numeric code 0 with the left string as the message and no data.
            return Response.from(0,eitherResult.getLeft(), null);
        }
        // Right maps to numeric code 1 with the right string as the message. Data stays null here
        // too, so callers read the result only from the code and the message.
        return  Response.from(1,eitherResult.get(),null);

    }

}
