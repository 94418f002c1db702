/*
 * Exposes red-notification operations over HTTP. Each POST route takes a JSON request body and
 * hands that same object to RedNotificationClient, then returns the client's reply unchanged as
 * the response body. The controller keeps no state of its own apart from the injected client, so
 * requests do not affect each other here and this layer enforces no call order. No validation,
 * paging, business rules or error mapping happens in this class, so anything the client throws
 * goes straight out of the handler to Spring's exception handling. Some routes share a request
 * type, which lets one filter body drive both a list and its counts or statistics.
 */
package com.calnelor.seller.invoice.app.controller;

import com.calnelor.phoenix.collaborative.client.model.SuccRedPreInvoiceRequest;
import com.calnelor.seller.invoice.app.client.RedNotificationClient;
import com.calnelor.seller.invoice.app.config.annotation.ApiV1SellerInvoice;
import com.calnelor.seller.invoice.client.model.MakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.client.model.MsApplyForRedNoResponse;
import com.calnelor.seller.invoice.client.model.MsDeleteBillRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.MsDeleteBillRedNoAllResponse;
import com.calnelor.seller.invoice.client.model.MsDeleteRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.MsDeleteRedNoAllResponse;
import com.calnelor.seller.invoice.client.model.MsEditRedNoDetailRequest;
import com.calnelor.seller.invoice.client.model.MsEditRedNoDetailResponse;
import com.calnelor.seller.invoice.client.model.MsExportBillRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.MsExportBillRedNoAllResponse;
import com.calnelor.seller.invoice.client.model.MsExportRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.MsExportRedNoAllResponse;
import com.calnelor.seller.invoice.client.model.MsGenerateRedNoPdfByBillRequest;
import com.calnelor.seller.invoice.client.model.MsGenerateRedNoPdfByBillResponse;
import com.calnelor.seller.invoice.client.model.MsGenerateRedNoPdfByInvoiceRequest;
import com.calnelor.seller.invoice.client.model.MsGenerateRedNoPdfByInvoiceResponse;
import com.calnelor.seller.invoice.client.model.MsGetApplyResultRequest;
import com.calnelor.seller.invoice.client.model.MsGetApplyResultResponse;
import com.calnelor.seller.invoice.client.model.MsGetBillRedNoTerminalRequest;
import com.calnelor.seller.invoice.client.model.MsGetInvRedNoTerminalRequest;
import com.calnelor.seller.invoice.client.model.MsGetInvoiceRedNoByBillRequest;
import com.calnelor.seller.invoice.client.model.MsGetInvoiceRedNoByBillResponse;
import com.calnelor.seller.invoice.client.model.MsGetRedNoAmountResponse;
import com.calnelor.seller.invoice.client.model.MsGetRedNoDetailRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoDetailResponse;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByByBillRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByByBillResponse;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByInvoiceRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByInvoiceResponse;
import com.calnelor.seller.invoice.client.model.MsGetRedNoUploadResultRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoUploadResultResponse;
import com.calnelor.seller.invoice.client.model.MsSubmitBillRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.MsSubmitBillRedNoAllResponse;
import com.calnelor.seller.invoice.client.model.MsSubmitRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.MsSubmitRedNoAllResponse;
import com.calnelor.seller.invoice.client.model.RedNoApplyRequest;
import com.calnelor.seller.temporary.invoice.client.model.redNotification.MsGetRedNoListByInvoiceTemporaryRequest;
import com.calnelor.seller.temporary.invoice.client.model.redNotification.MsGetRedNoListByInvoiceTemporaryResponseResult;
import com.calnelor.seller.temporary.invoice.client.model.redNotification.MsRedNoCooperationResultStatisticsDto;
import com.calnelor.seller.temporary.invoice.client.model.redNotification.RedNotificationUpdateRequest;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@ApiV1SellerInvoice
public class RedNotificationController extends BaseController{

    /**
     * Set by Spring field injection, so it is filled only when the container creates the
     * controller; an instance built with new would throw NullPointerException on the first handler
     * call. One client instance serves every concurrent request, because the controller is a
     * singleton by default.
     */
    @Autowired
    private RedNotificationClient redNotificationClient;

    /**
     * Like every handler in this class, it accepts only POST and declares application/json output,
     * so Spring answers 406 when the caller's Accept header excludes JSON. The X-Access-Token and
     * X-Operation-Token entries only feed the Swagger description; no line in this class reads or
     * checks those headers.
     */
    @ApiOperation(value = "预制发票申请接口", notes = "", response = MsApplyForRedNoResponse.class , authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")}, tags={ "redNotification", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsApplyForRedNoResponse.class) })
    @RequestMapping(value = "/redNotification/applyForRedNo",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MsApplyForRedNoResponse applyForRedNo(
            @ApiParam(value = "request" ,required=true ) @RequestBody RedNoApplyRequest request) {
        // @RequestBody is required by default, so a missing body or a JSON null is rejected with
        // 400 before this line runs, and request is never null here. The RedNoApplyRequest is
        // forwarded as is, with no field defaults filled in.
        return redNotificationClient.applyForRedNo(request);
    }

    /**
     * The bill-level delete has its own MsDeleteBillRedNoAllRequest, separate from the
     * deleteRedNoAll body below, so the two routes are not interchangeable by changing only the
     * path.
     */
    @ApiOperation(value = "删除业务单所有红字信息", notes = "", response = MsDeleteBillRedNoAllResponse.class , authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")}, tags={ "redNotification", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsDeleteBillRedNoAllResponse.class) })
    @RequestMapping(value = "/redNotification/deleteBillRedNoAll",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MsDeleteBillRedNoAllResponse deleteBillRedNoAll(
            @ApiParam(value = "request" ,required=true ) @RequestBody MsDeleteBillRedNoAllRequest request) {
        // The handler makes no existence or state check first, so the client alone decides the
        // outcome for an unknown or already-deleted item, and its reply is passed back unchanged.
        return redNotificationClient.deleteBillRedNoAll(request);
    }
    /**
     * This delete route takes MsDeleteRedNoAllRequest, not the bill-level type above. Any scoping
     * of which records are removed comes only from the body's fields as the client reads them.
     */
    @ApiOperation(value = "删除所有红字信息", notes = "", response = MsDeleteRedNoAllResponse.class , authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")}, tags={ "redNotification", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsDeleteRedNoAllResponse.class) })
    @RequestMapping(value = "/redNotification/deleteRedNoAll",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MsDeleteRedNoAllResponse deleteRedNoAll(
            @ApiParam(value = "request" ,required=true ) @RequestBody MsDeleteRedNoAllRequest request) {
        // Whatever the client returns, success or failure payload, becomes the response body. An
        // exception from the client is not caught here.
        return redNotificationClient.deleteRedNoAll(request);
    }
    /**
     * MsEditRedNoDetailRequest passes through untouched, so any partial-update or merge rules
     * belong to the client call, not this handler.
     */
    @ApiOperation(value = "编辑红字信息详情", notes = "", response = MsEditRedNoDetailResponse.class , authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")}, tags={ "redNotification", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsEditRedNoDetailResponse.class) })
    @RequestMapping(value = "/redNotification/editRedNoDetail",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MsEditRedNoDetailResponse editRedNoDetail(
            @ApiParam(value = "request" ,required=true ) @RequestBody MsEditRedNoDetailRequest request) {
        // The edited state reaches the caller only through the MsEditRedNoDetailResponse the
        // client builds. This method does not re-read the record after the edit.
        return redNotificationClient.editRedNoDetail(request);
    }
    /**
     * The output type is application/json, so the export result reaches the caller as a serialized
     * MsExportBillRedNoAllResponse object, not as a raw file stream written by this method.
     */
    @ApiOperation(value = "导出业务单所有红字信息", notes = "", response = MsExportBillRedNoAllResponse.class , authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")}, tags={ "redNotification", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsExportBillRedNoAllResponse.class) })
    @RequestMapping(value = "/redNotification/exportBillRedNoAll",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MsExportBillRedNoAllResponse exportBillRedNoAll(
            @ApiParam(value = "request" ,required=true ) @RequestBody MsExportBillRedNoAllRequest request) {
        // Any file content or file reference the export yields must travel inside the response
        // object the client returns.
        return redNotificationClient.exportBillRedNoAll(request);
    }
    /**
     * This is the non-bill counterpart of exportBillRedNoAll, with its own request and response
     * types. The same rule holds: the result comes back as JSON, not as a stream.
     */
    @ApiOperation(value = "导出所有红字信息", notes = "", response = MsExportRedNoAllResponse.class , authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")}, tags={ "redNotification", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsExportRedNoAllResponse.class) })
    @RequestMapping(value = "/redNotification/exportRedNoAll",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MsExportRedNoAllResponse exportRedNoAll(
            @ApiParam(value = "request" ,required=true ) @RequestBody MsExportRedNoAllRequest request) {
        return redNotificationClient.exportRedNoAll(request);
    }
    /**
     * This route and getInvRedNoTerminal both return MakeOutBeforeConfirmedResponse, so one model
     * can parse either reply even though their request types differ (MsGetBillRedNoTerminalRequest
     * versus MsGetInvRedNoTerminalRequest).
     */
    @ApiOperation(value = "业务单所有红字信息终端", notes = "", response = MakeOutBeforeConfirmedResponse.class , authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")}, tags={ "redNotification", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MakeOutBeforeConfirmedResponse.class) })
    @RequestMapping(value = "/redNotification/getBillRedNoTerminal",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MakeOutBeforeConfirmedResponse getBillRedNoTerminal(
            @ApiParam(value = "request" ,required=true ) @RequestBody MsGetBillRedNoTerminalRequest request) {
        // The request is forwarded without inspection, so any rule that picks the terminal from
        // the request lives in the client.
        return redNotificationClient.getBillRedNoTerminal(request);
    }
    /**
     * This route shares its response type with getBillRedNoTerminal above. A change to
     * MakeOutBeforeConfirmedResponse therefore affects both routes at once.
     */
    @ApiOperation(value = "所有红字信息终端", notes = "", response = MakeOutBeforeConfirmedResponse.class , authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")}, tags={ "redNotification", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MakeOutBeforeConfirmedResponse.class) })
    @RequestMapping(value = "/redNotification/getInvRedNoTerminal",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MakeOutBeforeConfirmedResponse getInvRedNoTerminal(
            @ApiParam(value = "request" ,required=true ) @RequestBody MsGetInvRedNoTerminalRequest request) {
        // The response is returned as is, with no merging or defaulting of terminal data in this
        // layer.
        return redNotificationClient.getInvRedNoTerminal(request);
    }
    /**
     * Looks up red-notification data through getInvoiceRedNoByBill on the client and returns
     * MsGetInvoiceRedNoByBillResponse. This method does no filtering or sorting.
     */
    @ApiOperation(value = "获取业务单下红字信息", notes = "", response = MsGetInvoiceRedNoByBillResponse.class , authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")}, tags={ "redNotification", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsGetInvoiceRedNoByBillResponse.class) })
    @RequestMapping(value = "/redNotification/getInvoiceRedNoByBill",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MsGetInvoiceRedNoByBillResponse getInvoiceRedNoByBill(
            @ApiParam(value = "request" ,required=true ) @RequestBody MsGetInvoiceRedNoByBillRequest request) {
        return redNotificationClient.getInvoiceRedNoByBill(request);
    }
    /**
     * This route takes the same MsGetRedNoListByInvoiceRequest as getRedNoListByInvoice. A front
     * end can therefore post one filter body to both routes and get a list and its counts from the
     * same criteria.
     */
    @ApiOperation(value = "获取红字信息各状态数量", notes = "", response = MsGetRedNoAmountResponse.class , authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")}, tags={ "redNotification", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsGetRedNoAmountResponse.class) })
    @RequestMapping(value = "/redNotification/getRedNoAmount",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MsGetRedNoAmountResponse getRedNoAmount(
            @ApiParam(value = "request" ,required=true ) @RequestBody MsGetRedNoListByInvoiceRequest request) {
        // The counts come only from the client's getRedNoAmount. Nothing here derives them from a
        // list call, so the two routes are computed separately.
        return redNotificationClient.getRedNoAmount(request);
    }
    /**
     * Detail lookup. The request goes to the client as is, and an unknown record is handled
     * however the client reports it.
     */
    @ApiOperation(value = "获取红字信息详情", notes = "", response = MsGetRedNoDetailResponse.class , authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")}, tags={ "redNotification", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsGetRedNoDetailResponse.class) })
    @RequestMapping(value = "/redNotification/getRedNoDetail",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MsGetRedNoDetailResponse getRedNoDetail(
            @ApiParam(value = "request" ,required=true ) @RequestBody MsGetRedNoDetailRequest request) {
        return redNotificationClient.getRedNoDetail(request);
    }
    /**
     * The path and method name keep the doubled "ByBy". Callers must post to
     * /redNotification/getRedNoListByByBill exactly, because the mapping is a literal string.
     */
    @ApiOperation(value = "获取业务单列表", notes = "", response = MsGetRedNoListByByBillResponse.class , authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")}, tags={ "redNotification", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsGetRedNoListByByBillResponse.class) })
    @RequestMapping(value = "/redNotification/getRedNoListByByBill",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MsGetRedNoListByByBillResponse getRedNoListByByBill(
            @ApiParam(value = "request" ,required=true ) @RequestBody MsGetRedNoListByByBillRequest request) {
        return redNotificationClient.getRedNoListByByBill(request);
    }
    /**
     * This route pairs with getRedNoAmount through the shared request type. Renaming or reshaping
     * fields of MsGetRedNoListByInvoiceRequest changes both endpoints at once.
     */
    @ApiOperation(value = "获取发票列表", notes = "", response = MsGetRedNoListByInvoiceResponse.class , authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")}, tags={ "redNotification", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsGetRedNoListByInvoiceResponse.class) })
    @RequestMapping(value = "/redNotification/getRedNoListByInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MsGetRedNoListByInvoiceResponse getRedNoListByInvoice(
            @ApiParam(value = "request" ,required=true ) @RequestBody MsGetRedNoListByInvoiceRequest request) {
        // Any paging or ordering in MsGetRedNoListByInvoiceResponse is produced by the client. The
        // handler returns it unmodified.
        return redNotificationClient.getRedNoListByInvoice(request);
    }
    /**
     * Takes MsGetRedNoUploadResultRequest and returns the client's MsGetRedNoUploadResultResponse.
     * This method neither waits nor retries, so each call gives the client's current answer.
     */
    @ApiOperation(value = "获取上传结果", notes = "", response = MsGetRedNoUploadResultResponse.class , authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")}, tags={ "redNotification", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsGetRedNoUploadResultResponse.class) })
    @RequestMapping(value = "/redNotification/getRedNoUploadResult",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MsGetRedNoUploadResultResponse getRedNoUploadResult(
            @ApiParam(value = "request" ,required=true ) @RequestBody MsGetRedNoUploadResultRequest request) {
        return redNotificationClient.getRedNoUploadResult(request);
    }
    /**
     * Bill-level submit, separate from submitRedNoAll, with its own request and response types.
     * Both are plain POST forwards with no duplicate-submission guard in this class.
     */
    @ApiOperation(value = "申请业务单所有红字信息", notes = "", response = MsSubmitBillRedNoAllResponse.class , authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")}, tags={ "redNotification", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsSubmitBillRedNoAllResponse.class) })
    @RequestMapping(value = "/redNotification/submitBillRedNoAll",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MsSubmitBillRedNoAllResponse submitBillRedNoAll(
            @ApiParam(value = "request" ,required=true ) @RequestBody MsSubmitBillRedNoAllRequest request) {
        // A repeated identical POST reaches the client again. Whether resubmission is rejected or
        // repeated is decided there.
        return redNotificationClient.submitBillRedNoAll(request);
    }

    /**
     * Batch submit of red-notification details. The MsSubmitRedNoAllRequest body is sent to the
     * client in a single call rather than split into items here.
     */
    @ApiOperation(value = "批量提交红字信息详情", notes = "", response = MsSubmitRedNoAllResponse.class , authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")}, tags={ "redNotification", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsSubmitRedNoAllResponse.class) })
    @RequestMapping(value = "/redNotification/submitRedNoAll",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MsSubmitRedNoAllResponse submitRedNoAll(
            @ApiParam(value = "request" ,required=true ) @RequestBody MsSubmitRedNoAllRequest request) {
        // Partial success or failure of the batch can only be reported through the
        // MsSubmitRedNoAllResponse the client returns, because the handler adds no per-item
        // status.
        return redNotificationClient.submitRedNoAll(request);
    }
    /**
     * Nothing in this class links this call to applyForRedNo. Any identifier the caller needs to
     * pass from one to the other travels in the request bodies.
     */
    @ApiOperation(value = "获取申请结果", notes = "", response = MsGetApplyResultResponse.class , authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")}, tags={ "redNotification", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsGetApplyResultResponse.class) })
    @RequestMapping(value = "/redNotification/getApplyResult",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MsGetApplyResultResponse getApplyResult(
            @ApiParam(value = "request" ,required=true ) @RequestBody MsGetApplyResultRequest request) {
        // The result is whatever the client reports at call time. There is no polling or waiting
        // in this handler.
        return redNotificationClient.getApplyResult(request);
    }
    /**
     * PDF generation keyed by invoice. Because the output is application/json, any PDF content or
     * location the client produces is carried inside MsGenerateRedNoPdfByInvoiceResponse.
     */
    @ApiOperation(value = "生成红字信息表pdf（根据发票）", notes = "", response = MsGenerateRedNoPdfByInvoiceResponse.class , authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")}, tags={ "redNotification", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsGenerateRedNoPdfByInvoiceResponse.class) })
    @RequestMapping(value = "/redNotification/generateRedNoPdfByInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    MsGenerateRedNoPdfByInvoiceResponse generateRedNoPdfByInvoice(
            @ApiParam(value = "request" ,required=true ) @RequestBody MsGenerateRedNoPdfByInvoiceRequest request) {
        // This is a straight pass-through. The PDF is not built or streamed in this class.
        return redNotificationClient.generateRedNoPdfByInvoice(request);
    }
    /**
     * Bill-keyed counterpart of generateRedNoPdfByInvoice, with its own request and response
     * types. The result is likewise returned as a JSON object.
     */
    @ApiOperation(value = "生成红字信息表pdf（根据业务单）", notes = "", response = MsGenerateRedNoPdfByBillResponse.class , authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")}, tags={ "redNotification", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = MsGenerateRedNoPdfByBillResponse.class) })
    @RequestMapping(value = "/redNotification/generateRedNoPdfByBill",
            produces = { "application/json" },
            method = RequestMethod.POST)
    MsGenerateRedNoPdfByBillResponse generateRedNoPdfByBill(
            @ApiParam(value = "request" ,required=true ) @RequestBody MsGenerateRedNoPdfByBillRequest request) {
        // The reply from the client's generateRedNoPdfByBill is returned without change.
        return redNotificationClient.generateRedNoPdfByBill(request);
    }
    /**
     * The path segment is /cooperation while the Java method is deliverRedNotification, so a
     * search by path will not find the method name. The body type SuccRedPreInvoiceRequest comes
     * from a different model package than the other requests in this class.
     */
    @ApiOperation(value = "红字信息下发", notes = "", response = Response.class , authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")}, tags={ "redNotification", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = Response.class)
    })
    @RequestMapping(value = "/redNotification/cooperation",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response deliverRedNotification(
            @ApiParam(value = "request" ,required = true) @RequestBody SuccRedPreInvoiceRequest request) {
        // The raw Response type leaves the payload's generic type unchecked at compile time.
        // Callers see whatever the client puts inside it.
        return redNotificationClient.deliverRedNotification(request);
    }
    /**
     * Takes RedNotificationUpdateRequest and returns the raw Response. Which records are updated,
     * and how missing ones are treated, depends on the request fields as the client reads them.
     */
    @ApiOperation(value = "红字信息修改业务单号和类型", notes = "", response = Response.class , authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")}, tags={ "redNotification", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = Response.class)
    })
    @RequestMapping(value = "/redNotification/updateBillNoAndType",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response updateRedNotificationBillNoAndType(
            @ApiParam(value = "request" ,required = true) @RequestBody RedNotificationUpdateRequest request) {
        // The update is forwarded in one call, with no read-before-write check here.
        return redNotificationClient.updateRedNotificationBillNoAndType(request);
    }
    /**
     * This route shares MsGetRedNoListByInvoiceTemporaryRequest with
     * getCooperationResultStatistics. Posting the same body to both returns the records and their
     * statistics for the same criteria.
     */
    @ApiOperation(value = "根据下发结果获取红字信息", notes = "", response = Response.class , authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")}, tags={ "redNotification", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = Response.class)
    })
    @RequestMapping(value = "/redNotification/getRedNosByCooperationResult",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response<MsGetRedNoListByInvoiceTemporaryResponseResult> getRedNosByCooperationResult(
            @ApiParam(value = "request" ,required = true) @RequestBody MsGetRedNoListByInvoiceTemporaryRequest request) {
        // The client already returns the Response wrapper, so this handler adds no wrapping or
        // status code of its own.
        return redNotificationClient.getRedNosByCooperationResult(request);
    }
    /**
     * Returns Response<MsRedNoCooperationResultStatisticsDto>. The statistics come from the client
     * call, not from counting the list route's results in this class.
     */
    @ApiOperation(value = "红字信息下发结果统计", notes = "", response = Response.class , authorizations = {@Authorization("X-Access-Token"),@Authorization("X-Operation-Token")}, tags={ "redNotification", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "response", response = Response.class)
    })
    @RequestMapping(value = "/redNotification/getCooperationResultStatistics",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response<MsRedNoCooperationResultStatisticsDto> getCooperationResultStatistics(
            @ApiParam(value = "request" ,required = true) @RequestBody MsGetRedNoListByInvoiceTemporaryRequest request) {
        // An empty match set is reported however the client fills the DTO. The handler passes the
        // result on unchanged.
        return redNotificationClient.getCooperationResultStatistics(request);
    }
}
