/*
 * Exposes red-notification (红字信息) operations under the /ms/api/v1/invoice prefix. Each handler
 * passes the request to RedNotificationApiService, often after RedNotificationMapper turns it into
 * the service's own request type. Export and export-condition handlers also pass a four-argument
 * callback, which the service calls when it needs a search condition. Bill-side handlers pair
 * buildCondition with the bill converter, and invoice-side ones pair buildConditionOnlyId with the
 * invoice converter. Where the service's answer is not the declared return type, the private reply
 * helper copies it across by Jackson conversion.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.api.RedNotificationApi;
import com.calnelor.seller.invoice.client.model.GetRedNoTerminalResponse;
import com.calnelor.seller.invoice.client.model.MsApplyForRedNoResponse;
import com.calnelor.seller.invoice.client.model.MsExportBillRedNoAllResponse;
import com.calnelor.seller.invoice.client.model.MsExportRedNoAllResponse;
import com.calnelor.seller.invoice.client.model.MsGenerateRedNoPdfByBillResponse;
import com.calnelor.seller.invoice.client.model.MsGenerateRedNoPdfByInvoiceResponse;
import com.calnelor.seller.invoice.client.model.MsGetApplyResultRequest;
import com.calnelor.seller.invoice.client.model.MsGetApplyResultResponse;
import com.calnelor.seller.invoice.client.model.MsSubmitBillRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.MsSubmitBillRedNoAllResponse;
import com.calnelor.seller.invoice.client.model.PdfUrlRequest;
import com.calnelor.seller.invoice.client.model.PdfUrlResponse;
import com.calnelor.seller.invoice.client.model.RedNoApplyRequest;
import com.calnelor.seller.invoice.client.model.MsDeleteBillRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.MsDeleteBillRedNoAllRequestExcludes;
import com.calnelor.seller.invoice.client.model.MsDeleteBillRedNoAllResponse;
import com.calnelor.seller.invoice.client.model.MsDeleteRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.MsDeleteRedNoAllResponse;
import com.calnelor.seller.invoice.client.model.MsEditRedNoDetailRequest;
import com.calnelor.seller.invoice.client.model.MsEditRedNoDetailResponse;
import com.calnelor.seller.invoice.client.model.MsExportBillRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.MsExportRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.MsGenerateRedNoPdfByBillRequest;
import com.calnelor.seller.invoice.client.model.MsGenerateRedNoPdfByInvoiceRequest;
import com.calnelor.seller.invoice.client.model.MsGetBillRedNoTerminalRequest;
import com.calnelor.seller.invoice.client.model.MsGetInvRedNoTerminalRequest;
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
import com.calnelor.seller.invoice.client.model.RedLetterOperationRequest;
import com.calnelor.seller.invoice.client.model.RedNotificationOpenConditionVo;
import com.calnelor.seller.invoice.client.model.collaborative.SuccRedPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.redNotification.RedNotificationCooperationBackFillRequest;
import com.calnelor.seller.invoice.client.model.redNotification.RedNotificationUpdateRequest;
import com.calnelor.seller.invoice.converters.RedNotificationMapper;
import com.calnelor.seller.invoice.service.red.RedNotificationApiService;
import com.calnelor.xplatframework.model.Response;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping({"/ms/api/v1/invoice"})
public class MsRedNotificationApiController extends BaseController implements RedNotificationApi {

    // One mapper is built when the class loads and is shared by every request, since a configured
    // Jackson ObjectMapper may be used from many threads. With FAIL_ON_UNKNOWN_PROPERTIES turned
    // off, reply drops any service field the target type lacks instead of throwing.
    private static final ObjectMapper REPLY_MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    // Every handler in this class ends in a call on this service.
    @Autowired
    private RedNotificationApiService redNotificationApiService;

    // Converts API request types into service request types. It also supplies the bill-side and
    // invoice-side search converters used inside the condition callbacks.
    @Autowired
    private RedNotificationMapper redNotificationMapper;

    /**
     * (非发票下全部)删除红字信息
     *
     * @param request 操作请求参数
     * @return MsDeleteBillRedNoAllResponse
     */
    @Override
    public MsDeleteBillRedNoAllResponse deleteBillRedNoAll(
            @ApiParam(value = "操作请求参数", required = true) @RequestBody MsDeleteBillRedNoAllRequest request) {
        // The request is converted before the service sees it. The invoice-side twin below uses
        // convertDeleteRequest instead of convertBillDeleteRequest.
        return redNotificationApiService.deleteBillRedNoAll(redNotificationMapper.convertBillDeleteRequest(request));
    }

    /**
     * (非发票下全部)删除红字信息
     *
     * @param request 操作请求参数
     * @return MsDeleteRedNoAllResponse
     */
    @Override
    public MsDeleteRedNoAllResponse deleteRedNoAll(
            @ApiParam(value = "操作请求参数", required = true) @RequestBody MsDeleteRedNoAllRequest request) {
        return redNotificationApiService.deleteRedNoAll(redNotificationMapper.convertDeleteRequest(request));
    }

    /**
     * (非发票下明细)编辑红字信息
     *
     * @param request 操作请求参数
     * @return MsEditRedNoDetailResponse
     */
    @Override
    public MsEditRedNoDetailResponse editRedNoDetail(
            @ApiParam(value = "操作请求参数", required = true) @RequestBody MsEditRedNoDetailRequest request) {
        // The request goes to the service unconverted, and the service's result already has the
        // declared type, so reply is not needed.
        return redNotificationApiService.editRedNoDetail(request);
    }

    /**
     * (发票下全部)获取红字详情响应的红字信息
     *
     * @param request 操作请求参数
     * @return MsGetInvoiceRedNoByBillResponse
     */
    @Override
    public MsGetInvoiceRedNoByBillResponse getInvoiceRedNoByBill(
            @ApiParam(value = "操作请求参数", required = true) @RequestBody MsGetInvoiceRedNoByBillRequest request) {
        return redNotificationApiService.getInvoiceRedNoByBill(request);
    }

    /**
     * (发票下全部)获取红字信息金额
     *
     * @param request 操作请求参数
     * @return MsGetRedNoAmountResponse
     */
    @Override
    public MsGetRedNoAmountResponse getRedNoAmount(
            @ApiParam(value = "操作请求参数", required = true) @RequestBody MsGetRedNoListByInvoiceRequest request) {
        // Shares its request type with getRedNoListByInvoice and the two cooperation-result
        // queries further down.
        return redNotificationApiService.getRedNoAmount(request);
    }

    /**
     * (非发票下明细)获取红字明细
     *
     * @param request 操作请求参数
     * @return MsGetRedNoDetailResponse
     */
    @Override
    public MsGetRedNoDetailResponse getRedNoDetail(
            @ApiParam(value = "操作请求参数", required = true) @RequestBody MsGetRedNoDetailRequest request) {
        return redNotificationApiService.getRedNoDetail(request);
    }

    /**
     * (发票下全部)根据清单获取红字信息列表
     *
     * @param request 操作请求参数
     * @return MsGetRedNoListByByBillResponse
     */
    @Override
    public MsGetRedNoListByByBillResponse getRedNoListByByBill(
            @ApiParam(value = "操作请求参数", required = true) @RequestBody MsGetRedNoListByByBillRequest request) {
        return redNotificationApiService.getRedNoListByByBill(request);
    }

    /**
     * (发票明细)根据发票获取红字信息列表
     *
     * @param request 操作请求参数
     * @return MsGetRedNoListByInvoiceResponse
     */
    @Override
    public MsGetRedNoListByInvoiceResponse getRedNoListByInvoice(
            @ApiParam(value = "操作请求参数", required = true) @RequestBody MsGetRedNoListByInvoiceRequest request) {
        return redNotificationApiService.getRedNoListByInvoice(request);
    }

    /**
     * 根据红字id查找开票信息
     *
     * @param request 操作请求参数
     * @return MsGetRedNoIssueInfoResponse
     */
    public MsGetRedNoIssueInfoResponse getRedNoIssueInfoById(
            @ApiParam(value = "操作请求参数", required = true) @RequestBody MsGetPreInvoiceByRedNoRequest request) {
        return redNotificationApiService.getRedNoIssueInfoById(request);
    }

    /**
     * (发票下全部)红字申请前获取终端方式
     *
     * @param request 操作请求参数
     * @return GetRedNoTerminalResponse
     */
    @Override
    public GetRedNoTerminalResponse getBillRedNoTerminal(
            @ApiParam(value = "操作请求参数", required = true) @RequestBody MsGetBillRedNoTerminalRequest request) {
        // The bill-side and invoice-side terminal lookups both call the service's ...New methods.
        // They convert first with convertBillTerminalRequest and convertTerminalRequest
        // respectively.
        return redNotificationApiService.getBillRedNoTerminalNew(redNotificationMapper.convertBillTerminalRequest(request));
    }

    /**
     * (发票明细)红字申请前获取终端方式
     *
     * @param request 操作请求参数
     * @return GetRedNoTerminalResponse
     */
    @Override
    public GetRedNoTerminalResponse getInvRedNoTerminal(
            @ApiParam(value = "操作请求参数", required = true) @RequestBody MsGetInvRedNoTerminalRequest request) {
        return redNotificationApiService.getInvRedNoTerminalNew(redNotificationMapper.convertTerminalRequest(request));
    }

    /**
     * 获取红字上传结果
     *
     * @param request 操作请求参数
     * @return MsGetRedNoUploadResultResponse
     */
    @Override
    public MsGetRedNoUploadResultResponse getRedNoUploadResult(
            @ApiParam(value = "操作请求参数", required = true) @RequestBody MsGetRedNoUploadResultRequest request) {
        return redNotificationApiService.getRedNoUploadResult(request);
    }

    /**
     * 导出拆票信息
     *
     * @param request 请求参数
     * @return response 返回异常码和消息
     */
    @Override
    public MsExportBillRedNoAllResponse exportBillRedNoAll(
            @ApiParam(value = "操作请求参数", required = true) @RequestBody MsExportBillRedNoAllRequest request) {

        // The service gets the converted request plus a callback. When it needs the search
        // condition, it calls the callback with a request, an all-selected flag and
        // include/exclude lists, which here becomes buildCondition with the bill-to-search
        // converter. The service's result is then mapped into MsExportBillRedNoAllResponse by
        // reply.
        return reply(redNotificationApiService.exportRedNoAll(redNotificationMapper.convertExportRequest(request),
                (tempRequest, isAllSelected, includes, excludes) -> redNotificationApiService.buildCondition(tempRequest, isAllSelected,
                        redNotificationMapper::convertOperationInBillToSearch, includes, excludes)), MsExportBillRedNoAllResponse.class);

    }


    /**
     * 导出发票信息
     *
     * @param request 请求参数
     * @return response 返回异常码和消息
     */
    @Override
    public MsExportRedNoAllResponse exportRedNoAll(
            @ApiParam(value = "操作请求参数", required = true) @RequestBody MsExportRedNoAllRequest request) {

        // Same service method and same request conversion as exportBillRedNoAll. Only the callback
        // differs, using buildConditionOnlyId with the invoice-to-search converter, so the two
        // exports can be changed apart by editing the lambda.
        return reply(redNotificationApiService.exportRedNoAll(redNotificationMapper.convertExportRequest(request),
                (tempRequest, isAllSelected, includes, excludes) -> redNotificationApiService.buildConditionOnlyId(tempRequest, isAllSelected,
                        redNotificationMapper::convertOperationInInvoiceToSearch, includes, excludes)), MsExportRedNoAllResponse.class);

    }

    /**
     * (发票下全部)红字申请提交
     *
     * @param request 操作请求参数
     * @return element
     */
    @Override
    public MsSubmitRedNoAllResponse submitRedNoAll(
            @ApiParam(value = "操作请求参数", required = true) @RequestBody MsSubmitRedNoAllRequest request) {
        // Returned directly. applyForRedNo and submitBillRedNoAll reuse this same service method
        // with their own request types and convert its reply.
        return redNotificationApiService.submitRedNoAll(request);
    }

    /**
     * (发票明细)生成pdf
     *
     * @param request 操作请求参数
     * @return element
     */
    @Override
    public MsGenerateRedNoPdfByInvoiceResponse generateRedNoPdfByInvoice(
            @ApiParam(value = "操作请求参数", required = true) @RequestBody MsGenerateRedNoPdfByInvoiceRequest request) {
        // Both PDF handlers use the mapper's convertPdfRequest, and which service method runs
        // decides the side. The result goes through reply to become the declared response type.
        return reply(redNotificationApiService.generateRedNoPdfByInvoice(redNotificationMapper.convertPdfRequest(request)), MsGenerateRedNoPdfByInvoiceResponse.class);
    }

    /**
     * (发票下全部)生成pdf
     *
     * @param request 操作请求参数
     * @return element
     */
    @Override
    public MsGenerateRedNoPdfByBillResponse generateRedNoPdfByBill(
            @ApiParam(value = "操作请求参数", required = true) @RequestBody MsGenerateRedNoPdfByBillRequest request) {
        return reply(redNotificationApiService.generateRedNoPdfByBill(redNotificationMapper.convertPdfRequest(request)), MsGenerateRedNoPdfByBillResponse.class);
    }

    /**
     * 红字信息协同推送
     */
    @RequestMapping(value = "/redNotification/cooperation", produces = {"application/json"}, method = RequestMethod.POST)
    public Response deliverRedNotification(@ApiParam(value = "操作请求参数", required = true) @RequestBody SuccRedPreInvoiceRequest request){
        // Explicitly mapped POST endpoint; the service's Response is returned as is, with no reply
        // conversion.
        return redNotificationApiService.deliverRedNotification(request);
    }

    /**
     * 红字信息协同回填
     */
    public Response cooperationBackFill(@ApiParam(value = "操作请求参数", required = true)
                                                    @Valid @RequestBody RedNotificationCooperationBackFillRequest request) {
        return redNotificationApiService.cooperationBackFill(request);
    }

    /**
     * 红字信息销方清单单号及清单类型变更
     */
    @RequestMapping(value = "/redNotification/updateBillNoAndType", produces = {"application/json"}, method = RequestMethod.POST)
    public Response updateRedNotificationBillNoAndType(@ApiParam(value = "操作请求参数", required = true)
                                                               @Valid @RequestBody RedNotificationUpdateRequest request){
        // Because of @Valid, Spring runs bean validation on the body before this method is
        // entered. A request that fails validation never reaches updateSalesBillNoAndType.
        return redNotificationApiService.updateSalesBillNoAndType(request);
    }

    /**
     * 红字信息协同回填结果查询
     */
    @RequestMapping(value = "/redNotification/getRedNosByCooperationResult", produces = {"application/json"}, method = RequestMethod.POST)
    public Response<MsGetRedNoListByInvoiceResponseResult> getRedNosByCooperationResult(
            @ApiParam(value = "操作请求参数", required = true) @RequestBody MsGetRedNoListByInvoiceRequest request){
        // Uses the invoice list request type as its filter and returns the invoice list result
        // type wrapped in Response.
        return redNotificationApiService.getRedNosByCooperationResult(request);
    }

    @RequestMapping(value = "/redNotification/getCooperationResultStatistics", produces = {"application/json"}, method = RequestMethod.POST)
    public Response<MsRedNoCooperationResultStatisticsDto> getCooperationResultStatistics(
            @ApiParam(value = "操作请求参数", required = true) @RequestBody MsGetRedNoListByInvoiceRequest request){
        // Statistics counterpart of getRedNosByCooperationResult, taking the same request type.
        return redNotificationApiService.getCooperationResultStatistics(request);
    }


    /**
     * 导出红字信息参数
     *
     * @param request 请求参数
     * @return response 返回异常码和消息
     */
    public Response<RedNotificationOpenConditionVo> queryExportRedNotificationCondition(
            @ApiParam(value = "操作请求参数", required = true) @RequestBody RedLetterOperationRequest<Long> request) {

        // exportRedNoAllParam takes the same callback shape as exportRedNoAll, here building an
        // id-only invoice-side condition, and returns the resulting
        // RedNotificationOpenConditionVo.
        RedNotificationOpenConditionVo redNotificationOpenCondition = redNotificationApiService.exportRedNoAllParam(request,
                (tempRequest, isAllSelected, includes, excludes) -> redNotificationApiService.buildConditionOnlyId(tempRequest, isAllSelected,
                        redNotificationMapper::convertOperationInInvoiceToSearch, includes, excludes));

        // Wrapped with Response.OK and the message 成功 whenever the service call returns; an
        // exception from the service propagates instead.
        return Response.from(Response.OK, "成功", redNotificationOpenCondition);
    }

    /**
     * 导出红字信息参数（根据清单ID）
     *
     * @param request 请求参数
     * @return response 返回异常码和消息
     */
    public Response<RedNotificationOpenConditionVo> queryExportRedNotificationConditionByBill(@RequestBody RedLetterOperationRequest<MsDeleteBillRedNoAllRequestExcludes> request) {

        // Bill-side twin of the method above. The exclusion items are
        // MsDeleteBillRedNoAllRequestExcludes, and the callback uses buildCondition with the
        // bill-to-search converter.
        RedNotificationOpenConditionVo redNotificationOpenCondition = redNotificationApiService.exportRedNoAllParam(request,
                (tempRequest, isAllSelected, includes, excludes) -> redNotificationApiService.buildCondition(tempRequest, isAllSelected,
                        redNotificationMapper::convertOperationInBillToSearch, includes, excludes));

        return Response.from(Response.OK, "成功", redNotificationOpenCondition);
    }

    /**
     * 预制发票申请红字信息: the pre-invoices' red notifications are submitted like submitRedNoAll.
     */
    @Override
    public MsApplyForRedNoResponse applyForRedNo(@ApiParam(value = "request", required = true) @RequestBody RedNoApplyRequest request) {
        // RedNoApplyRequest is passed to submitRedNoAll without mapper conversion. The service's
        // reply is copied into MsApplyForRedNoResponse by property name.
        return reply(redNotificationApiService.submitRedNoAll(request), MsApplyForRedNoResponse.class);
    }

    /**
     * 申请业务单所有红字信息: submitted like submitRedNoAll.
     */
    @Override
    public MsSubmitBillRedNoAllResponse submitBillRedNoAll(@ApiParam(value = "request", required = true) @RequestBody MsSubmitBillRedNoAllRequest request) {
        // Same pattern for the bill-side request type, converted into
        // MsSubmitBillRedNoAllResponse.
        return reply(redNotificationApiService.submitRedNoAll(request), MsSubmitBillRedNoAllResponse.class);
    }

    /**
     * 获取申请结果: the result of the import task, as getRedNoUploadResult.
     */
    @Override
    public MsGetApplyResultResponse getApplyResult(@ApiParam(value = "request", required = true) @RequestBody MsGetApplyResultRequest request) {
        // Reuses the upload-result lookup with the apply-result request type, mapping its reply by
        // property name.
        return reply(redNotificationApiService.getRedNoUploadResult(request), MsGetApplyResultResponse.class);
    }

    /**
     * 获取PDF的URL: the red notifications' PDF of the invoice-side selection, as generateRedNoPdfByInvoice.
     */
    @Override
    public PdfUrlResponse getPdfUrl(@RequestBody PdfUrlRequest request) {
        // PdfUrlRequest goes straight to generateRedNoPdfByInvoice, without the convertPdfRequest
        // step used by the handler above.
        return reply(redNotificationApiService.generateRedNoPdfByInvoice(request), PdfUrlResponse.class);
    }

    /**
     * The service answers in its own reply types; the API's reply types carry the same code,
     * message and result under the same names.
     */
    private static <R> R reply(Object serviceReply, Class<R> type) {
        // convertValue serialises serviceReply and binds the result onto type. Matching property
        // names are copied, extra ones are dropped and absent ones keep the type's defaults. A
        // null serviceReply yields null. A property renamed on only one side is lost silently
        // instead of raising an error.
        return REPLY_MAPPER.convertValue(serviceReply, type);
    }

}
