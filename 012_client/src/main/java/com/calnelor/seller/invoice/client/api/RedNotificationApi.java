/*
 * Declares a stateless Spring MVC contract for managing red-letter information (红字信息) on invoices
 * and on business bills (业务单). Every operation is a POST under the /redNotification prefix. Each
 * one binds one JSON request body and returns one response model serialized as application/json.
 * Each also carries Swagger metadata that names the X-Access-Token and X-Operation-Token
 * authorizations and documents a single 200 response. The interface has no fields and shares no
 * state between calls, so any order of calls, such as submitting before polling a result, is left
 * to implementations and callers.
 */
package com.calnelor.seller.invoice.client.api;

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
import com.calnelor.seller.invoice.client.model.PdfUrlRequest;
import com.calnelor.seller.invoice.client.model.PdfUrlResponse;
import com.calnelor.seller.invoice.client.model.RedNoApplyRequest;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 红字信息管理
 *
 */
@Api(value = "redNotification", description = "the redNotification API")
public interface RedNotificationApi {

    @ApiOperation(value = "获取PDF的URL", notes = "----获取PDF的URL----", response = PdfUrlResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"),
        @Authorization(value = "X-Operation-Token")
    }, tags={ "redNotification", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "response", response = PdfUrlResponse.class) })
    @RequestMapping(value = "/redNotification/getPdfUrl",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    PdfUrlResponse getPdfUrl(@RequestBody PdfUrlRequest request);


    /**
     * The Swagger label reads "pre-made invoice application interface", while the path and method
     * name say applyForRedNo. Only the path in value decides routing; the label affects
     * documentation alone. The body type is RedNoApplyRequest, the only request model here without
     * the Ms prefix, so changes to it affect no other endpoint in this interface.
     */
    @ApiOperation(value = "预制发票申请接口", notes = "", response = MsApplyForRedNoResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"),
        @Authorization(value = "X-Operation-Token")
    }, tags={ "redNotification", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "response", response = MsApplyForRedNoResponse.class) })
    @RequestMapping(value = "/redNotification/applyForRedNo",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsApplyForRedNoResponse applyForRedNo(@ApiParam(value = "request" ,required=true )  @RequestBody RedNoApplyRequest request);


    /**
     * Deletes all red-letter information belonging to a business bill, with the bill chosen by
     * fields of the request. The mapping sets produces but no consumes, so it does not narrow the
     * request Content-Type. Any registered message converter that accepts the incoming type
     * decodes the body.
     */
    @ApiOperation(value = "删除业务单所有红字信息", notes = "", response = MsDeleteBillRedNoAllResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"),
        @Authorization(value = "X-Operation-Token")
    }, tags={ "redNotification", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "response", response = MsDeleteBillRedNoAllResponse.class) })
    @RequestMapping(value = "/redNotification/deleteBillRedNoAll",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsDeleteBillRedNoAllResponse deleteBillRedNoAll(@ApiParam(value = "request" ,required=true )  @RequestBody MsDeleteBillRedNoAllRequest request);


    /**
     * Counterpart of deleteBillRedNoAll whose path and request type have no bill scope. What "all"
     * covers depends on how an implementation reads the fields of MsDeleteRedNoAllRequest. This
     * interface sets no limit on that scope.
     */
    @ApiOperation(value = "删除所有红字信息", notes = "", response = MsDeleteRedNoAllResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"),
        @Authorization(value = "X-Operation-Token")
    }, tags={ "redNotification", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "response", response = MsDeleteRedNoAllResponse.class) })
    @RequestMapping(value = "/redNotification/deleteRedNoAll",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsDeleteRedNoAllResponse deleteRedNoAll(@ApiParam(value = "request" ,required=true )  @RequestBody MsDeleteRedNoAllRequest request);


    /**
     * Edits one red-letter detail record. Because produces lists only application/json, Spring
     * answers 406 to a caller whose Accept header rules out JSON, before the method is reached.
     * The same applies to every mapping in this interface.
     */
    @ApiOperation(value = "编辑红字信息详情", notes = "", response = MsEditRedNoDetailResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"),
        @Authorization(value = "X-Operation-Token")
    }, tags={ "redNotification", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "response", response = MsEditRedNoDetailResponse.class) })
    @RequestMapping(value = "/redNotification/editRedNoDetail",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsEditRedNoDetailResponse editRedNoDetail(@ApiParam(value = "request" ,required=true )  @RequestBody MsEditRedNoDetailRequest request);


    /**
     * Exports all red-letter information of a business bill. The answer is still a JSON
     * MsExportBillRedNoAllResponse and not a raw file stream, because produces is fixed to
     * application/json. Any file content or download reference has to travel inside that model.
     */
    @ApiOperation(value = "导出业务单所有红字信息", notes = "", response = MsExportBillRedNoAllResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"),
        @Authorization(value = "X-Operation-Token")
    }, tags={ "redNotification", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "response", response = MsExportBillRedNoAllResponse.class) })
    @RequestMapping(value = "/redNotification/exportBillRedNoAll",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsExportBillRedNoAllResponse exportBillRedNoAll(@ApiParam(value = "request" ,required=true )  @RequestBody MsExportBillRedNoAllRequest request);


    /**
     * Invoice-side counterpart of exportBillRedNoAll, with its own request and response types. The
     * two exports share no model, so changing one export format leaves the other unchanged.
     */
    @ApiOperation(value = "导出所有红字信息", notes = "", response = MsExportRedNoAllResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"),
        @Authorization(value = "X-Operation-Token")
    }, tags={ "redNotification", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "response", response = MsExportRedNoAllResponse.class) })
    @RequestMapping(value = "/redNotification/exportRedNoAll",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsExportRedNoAllResponse exportRedNoAll(@ApiParam(value = "request" ,required=true )  @RequestBody MsExportRedNoAllRequest request);


    /**
     * The label reads "red-letter information terminal for all of a business bill". The return
     * type MakeOutBeforeConfirmedResponse is shared with getInvRedNoTerminal, so changing that
     * model changes the JSON returned by both paths.
     */
    @ApiOperation(value = "业务单所有红字信息终端", notes = "", response = MakeOutBeforeConfirmedResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"),
        @Authorization(value = "X-Operation-Token")
    }, tags={ "redNotification", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "response", response = MakeOutBeforeConfirmedResponse.class) })
    @RequestMapping(value = "/redNotification/getBillRedNoTerminal",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MakeOutBeforeConfirmedResponse getBillRedNoTerminal(@ApiParam(value = "request" ,required=true )  @RequestBody MsGetBillRedNoTerminalRequest request);


    /**
     * Invoice-side twin of getBillRedNoTerminal. It takes MsGetInvRedNoTerminalRequest but returns
     * the same MakeOutBeforeConfirmedResponse shape, so callers of either path can parse the
     * result with the same code.
     */
    @ApiOperation(value = "所有红字信息终端", notes = "", response = MakeOutBeforeConfirmedResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"),
        @Authorization(value = "X-Operation-Token")
    }, tags={ "redNotification", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "response", response = MakeOutBeforeConfirmedResponse.class) })
    @RequestMapping(value = "/redNotification/getInvRedNoTerminal",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MakeOutBeforeConfirmedResponse getInvRedNoTerminal(@ApiParam(value = "request" ,required=true )  @RequestBody MsGetInvRedNoTerminalRequest request);


    /**
     * Fetches the red-letter information that sits under one business bill. Like every read here
     * it uses POST, not GET, because the query parameters travel in a JSON body instead of the
     * URL.
     */
    @ApiOperation(value = "获取业务单下红字信息", notes = "", response = MsGetInvoiceRedNoByBillResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"),
        @Authorization(value = "X-Operation-Token")
    }, tags={ "redNotification", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "response", response = MsGetInvoiceRedNoByBillResponse.class) })
    @RequestMapping(value = "/redNotification/getInvoiceRedNoByBill",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsGetInvoiceRedNoByBillResponse getInvoiceRedNoByBill(@ApiParam(value = "request" ,required=true )  @RequestBody MsGetInvoiceRedNoByBillRequest request);


    /**
     * Returns counts of red-letter records per status. It accepts MsGetRedNoListByInvoiceRequest,
     * the same body type that getRedNoListByInvoice takes, so the filter a client sends for the
     * invoice list can also be sent here for the matching counts. Any change to that request class
     * changes both endpoints.
     */
    @ApiOperation(value = "获取红字信息各状态数量", notes = "", response = MsGetRedNoAmountResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"),
        @Authorization(value = "X-Operation-Token")
    }, tags={ "redNotification", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "response", response = MsGetRedNoAmountResponse.class) })
    @RequestMapping(value = "/redNotification/getRedNoAmount",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsGetRedNoAmountResponse getRedNoAmount(@ApiParam(value = "request" ,required=true )  @RequestBody MsGetRedNoListByInvoiceRequest request);


    /**
     * Reads a single red-letter detail. editRedNoDetail writes a detail through separate request
     * and response types. No model in this interface links a read to the later edit, so an
     * implementation has to match records by the fields the requests carry.
     */
    @ApiOperation(value = "获取红字信息详情", notes = "", response = MsGetRedNoDetailResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"),
        @Authorization(value = "X-Operation-Token")
    }, tags={ "redNotification", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "response", response = MsGetRedNoDetailResponse.class) })
    @RequestMapping(value = "/redNotification/getRedNoDetail",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsGetRedNoDetailResponse getRedNoDetail(@ApiParam(value = "request" ,required=true )  @RequestBody MsGetRedNoDetailRequest request);


    /**
     * The label reads "get business bill list". Callers must send the path exactly as written in
     * value. Renaming the Java method leaves the URL unchanged, but editing value breaks every
     * existing caller of this route.
     */
    @ApiOperation(value = "获取业务单列表", notes = "", response = MsGetRedNoListByByBillResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"),
        @Authorization(value = "X-Operation-Token")
    }, tags={ "redNotification", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "response", response = MsGetRedNoListByByBillResponse.class) })
    @RequestMapping(value = "/redNotification/getRedNoListByByBill",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsGetRedNoListByByBillResponse getRedNoListByByBill(@ApiParam(value = "request" ,required=true )  @RequestBody MsGetRedNoListByByBillRequest request);


    /**
     * The label reads "get invoice list". It is the invoice-side counterpart of
     * getRedNoListByByBill. Its request type also feeds getRedNoAmount, so list filtering and
     * status counting are driven by the same body shape.
     */
    @ApiOperation(value = "获取发票列表", notes = "", response = MsGetRedNoListByInvoiceResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"),
        @Authorization(value = "X-Operation-Token")
    }, tags={ "redNotification", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "response", response = MsGetRedNoListByInvoiceResponse.class) })
    @RequestMapping(value = "/redNotification/getRedNoListByInvoice",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsGetRedNoListByInvoiceResponse getRedNoListByInvoice(@ApiParam(value = "request" ,required=true )  @RequestBody MsGetRedNoListByInvoiceRequest request);


    /**
     * Queries the result of an upload through its own request and response pair. Nothing in this
     * interface starts an upload or ties this call to one, so callers need some other way to learn
     * what to poll for.
     */
    @ApiOperation(value = "获取上传结果", notes = "", response = MsGetRedNoUploadResultResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"),
        @Authorization(value = "X-Operation-Token")
    }, tags={ "redNotification", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "response", response = MsGetRedNoUploadResultResponse.class) })
    @RequestMapping(value = "/redNotification/getRedNoUploadResult",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsGetRedNoUploadResultResponse getRedNoUploadResult(@ApiParam(value = "request" ,required=true )  @RequestBody MsGetRedNoUploadResultRequest request);


    /**
     * The label reads "apply for all red-letter information of a business bill". It submits at
     * bill scope, and submitRedNoAll is its counterpart without bill scope. Each returns a
     * distinct response type.
     */
    @ApiOperation(value = "申请业务单所有红字信息", notes = "", response = MsSubmitBillRedNoAllResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"),
        @Authorization(value = "X-Operation-Token")
    }, tags={ "redNotification", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "response", response = MsSubmitBillRedNoAllResponse.class) })
    @RequestMapping(value = "/redNotification/submitBillRedNoAll",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsSubmitBillRedNoAllResponse submitBillRedNoAll(@ApiParam(value = "request" ,required=true )  @RequestBody MsSubmitBillRedNoAllRequest request);


    /**
     * The label reads "batch submit red-letter information details". All records travel in one
     * MsSubmitRedNoAllRequest body, so batch size is limited only by what the server accepts for a
     * single request body.
     */
    @ApiOperation(value = "批量提交红字信息详情", notes = "", response = MsSubmitRedNoAllResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"),
        @Authorization(value = "X-Operation-Token")
    }, tags={ "redNotification", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "response", response = MsSubmitRedNoAllResponse.class) })
    @RequestMapping(value = "/redNotification/submitRedNoAll",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsSubmitRedNoAllResponse submitRedNoAll(@ApiParam(value = "request" ,required=true )  @RequestBody MsSubmitRedNoAllRequest request);


    /**
     * The label reads "get application result". It returns MsGetApplyResultResponse. Nothing here
     * links it to applyForRedNo or the submit endpoints, so which application it reports on
     * depends entirely on the fields of MsGetApplyResultRequest.
     */
    @ApiOperation(value = "获取申请结果", notes = "", response = MsGetApplyResultResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"),
        @Authorization(value = "X-Operation-Token")
    }, tags={ "redNotification", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "response", response = MsGetApplyResultResponse.class) })
    @RequestMapping(value = "/redNotification/getApplyResult",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsGetApplyResultResponse getApplyResult(@ApiParam(value = "request" ,required=true )  @RequestBody MsGetApplyResultRequest request);


    /**
     * Generates a PDF of the red-letter information form for an invoice. The return value is the
     * JSON MsGenerateRedNoPdfByInvoiceResponse, not PDF bytes, because produces allows only
     * application/json.
     */
    @ApiOperation(value = "生成红字信息表pdf（根据发票）", notes = "", response = MsGenerateRedNoPdfByInvoiceResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"),
        @Authorization(value = "X-Operation-Token")
    }, tags={ "redNotification", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "response", response = MsGenerateRedNoPdfByInvoiceResponse.class) })
    @RequestMapping(value = "/redNotification/generateRedNoPdfByInvoice",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsGenerateRedNoPdfByInvoiceResponse generateRedNoPdfByInvoice(@ApiParam(value = "request" ,required=true )  @RequestBody MsGenerateRedNoPdfByInvoiceRequest request);


    /**
     * Bill-scoped counterpart of generateRedNoPdfByInvoice, with separate request and response
     * models. Both PDF generators, like getPdfUrl, return JSON, so callers read the document
     * reference from the response model instead of the HTTP body bytes.
     */
    @ApiOperation(value = "生成红字信息表pdf（根据业务单）", notes = "", response = MsGenerateRedNoPdfByBillResponse.class, authorizations = {
        @Authorization(value = "X-Access-Token"),
        @Authorization(value = "X-Operation-Token")
    }, tags={ "redNotification", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "response", response = MsGenerateRedNoPdfByBillResponse.class) })
    @RequestMapping(value = "/redNotification/generateRedNoPdfByBill",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsGenerateRedNoPdfByBillResponse generateRedNoPdfByBill(@ApiParam(value = "request" ,required=true )  @RequestBody MsGenerateRedNoPdfByBillRequest request);

}
