/*
 * Declares the HTTP contract for seller-side pre-invoice work: voiding unissued invoices, editing
 * title, operator and company fields by business bill id, red-letter notices, deleting and
 * counting by batch number, issuing, previewing and looking up the next invoice. Every method is a
 * POST mapping that produces JSON, so a Spring MVC controller implementing the interface inherits
 * these routes, while the Swagger annotations only shape the generated API documentation. Most
 * methods take one JSON body; applyRedNoByBatch and queryNextInvoiceInfoStatus instead read a
 * single request parameter. Results come back in three forms: the generic Response wrapper, the
 * BaseAsyncResponse type, or plain response objects with no wrapper.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.AbandonOrDelPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.AbandonUnissuedRequest;
import com.calnelor.seller.invoice.client.model.AutoIssueRequest;
import com.calnelor.seller.invoice.client.model.BatchApplyRedLetterRequest;
import com.calnelor.seller.invoice.client.model.BillInfo;
import com.calnelor.seller.invoice.client.model.BillIssueSituationDto;
import com.calnelor.seller.invoice.client.model.CheckPreInvoicesBeforeDelAndNoDelete;
import com.calnelor.seller.invoice.client.model.DeletePreInvoiceByBatchNoRequest;
import com.calnelor.seller.invoice.client.model.NextInvoiceInfoResponse;
import com.calnelor.seller.invoice.client.model.NextInvoiceRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceCompanyNameRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceIdParam;
import com.calnelor.seller.invoice.client.model.PreInvoiceOperatorRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceSearchRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceTtitleRequest;
import com.calnelor.seller.invoice.client.model.PreviewInvoiceResponse;
import com.calnelor.seller.invoice.client.model.QueryBillItemAllowSplitRequest;
import com.calnelor.seller.invoice.client.model.RedConfirmationRelatedPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.RedConfirmationRelatedPreInvoiceResult;
import com.calnelor.seller.invoice.client.model.SaveQueryCondtionRequest;
import com.calnelor.seller.invoice.client.model.ValidOrDelRedNotificationRequest;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;

import javax.validation.constraints.NotBlank;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Groups every endpoint under the sellerPreInvoice Swagger resource; no interface-level path is
 * declared, so a value such as /abandonUnissuedInvoice is relative to whatever base path the
 * implementing controller or servlet context adds. The token names listed in the operations are
 * documentation entries and do not by themselves check any header. Five methods
 * (applyRedNoByBatch, applyRedNoByPreInvoice, checkPreInvoicesBeforeDelAndNoDeleteResponse,
 * batchApplyRedLetter, queryBillIssueSituation) declare no authorizations, and the others differ
 * in which tokens they name.
 */
@Api(value = "sellerPreInvoice", description = "the sellerPreInvoice API")
public interface SellerPreInvoiceApi {


    /**
     *
     * 作废未开具的发票
     */
    @ApiOperation(value = "根据业务单id作废未开具的发票", notes = "", response = Response.class, authorizations = {
			@Authorization(value = "X-Access-Token"),@Authorization(value = "X-Operation-Token") }, tags={ "SellerPreInvoice", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = Response.class) })
    @RequestMapping(value = "/abandonUnissuedInvoice",
            produces = { "application/json" }, 
            method = RequestMethod.POST)
    Response abandonUnissuedInvoice(@RequestBody AbandonUnissuedRequest abandonUnissuedRequest);
    /**
     *
     * 根据业务单id查询拆票结果
     */
    @ApiOperation(value = "根据业务单id查询拆票结果", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),@Authorization(value = "X-Operation-Token") }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = Response.class) })
    @RequestMapping(value = "/countPreBillByBillId",
            produces = { "application/json" }, 
            method = RequestMethod.POST)
    Response countPreBillByBillId(@RequestBody BillInfo billInfo);
    /**
     *
     * 根据票面抬头信息和业务单id更新预制发票票面抬头
     */
    @ApiOperation(value = "根据票面抬头信息和业务单id更新预制发票票面抬头", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),@Authorization(value = "X-Operation-Token") }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = Response.class) })
    @RequestMapping(value = "/updatePreInvoiceByTtitle",
            produces = { "application/json" }, 
            method = RequestMethod.POST)
    Response updatePreInvoiceByTtitle(@RequestBody PreInvoiceTtitleRequest preInvoiceTtitleRequest);
    /**
     *
     * 根据票面人信息和业务单id更新预制发票票面人
     */
    @ApiOperation(value = "根据票面人信息和业务单id更新预制发票票面人", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),@Authorization(value = "X-Operation-Token") }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = Response.class) })
    @RequestMapping(value = "/updatePreInvoiceByOperator",
            produces = { "application/json" }, 
            method = RequestMethod.POST)
    Response updatePreInvoiceByOperator(@RequestBody PreInvoiceOperatorRequest preInvoiceOperatorRequest);

    /**
     *
     * 根据公司信息和业务单id更新预制发票公司名称
     */
    @ApiOperation(value = "根据公司信息和业务单id更新预制发票公司名称", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),@Authorization(value = "X-Operation-Token") }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = Response.class) })
    @RequestMapping(value = "/updatePreInvoiceByCompanyName",
            produces = { "application/json" }, 
            method = RequestMethod.POST)
    Response updatePreInvoiceByCompanyName(@RequestBody PreInvoiceCompanyNameRequest preInvoiceCompanyNameRequest);

    /**
     *
     * 根据批次号预制发票开具红字信息通知单
     */
    @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = Response.class) })
    @RequestMapping(value = "/ApplyRedNoByBatch",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response applyRedNoByBatch(@RequestParam("batchNo") Long batchNo);

    /**
     *
     * 根据预制发票id进行开具红字信息通知单
     */
    @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = Response.class) })
    @RequestMapping(value = "/applyRedNoByPreInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response applyRedNoByPreInvoice(@RequestBody List<Long> preInvoiceIds);

    /**
     *
     * 检验或者删除红字信息
     */
    @ApiOperation(value = "检验或者删除红字信息", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),@Authorization(value = "X-Operation-Token") }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = Response.class) })
    @RequestMapping(value = "/validOrDelRedNotification",
            produces = { "application/json" }, 
            method = RequestMethod.POST)
    Response validOrDelRedNotification(@RequestBody ValidOrDelRedNotificationRequest validOrDelRedNotificationRequest);
    /**
     *
     * 作废或者删除预制发票
     */
    @ApiOperation(value = "作废或者删除预制发票", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),@Authorization(value = "X-Operation-Token") }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = Response.class) })
    @RequestMapping(value = "/abandonOrDelPreInvoice",
            produces = { "application/json" }, 
            method = RequestMethod.POST)
    Response abandonOrDelPreInvoice(@RequestBody AbandonOrDelPreInvoiceRequest abandonOrDelPreInvoiceRequest);
    /**
     *
     * 作废业务单前检验预制发票状态
     */
    @ApiOperation(value = "作废业务单前检验预制发票状态", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),@Authorization(value = "X-Operation-Token") }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = Response.class) })
    @RequestMapping(value = "/checkPreInvoiceBeforeDel",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response checkPreInvoiceBeforeDel(@RequestBody AbandonOrDelPreInvoiceRequest abandonOrDelPreInvoiceRequest);

    /**
     *
     * 作废业务单前检验预制发票状态
     */
    @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = Response.class) })
    @RequestMapping(value = "/checkPreInvoicesBeforeDelAndNoDeleteResponse",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response<CheckPreInvoicesBeforeDelAndNoDelete> checkPreInvoicesBeforeDelAndNoDeleteResponse(@RequestBody AbandonOrDelPreInvoiceRequest abandonOrDelPreInvoiceRequest);

    /**
     *
     * 根据批次号删除预制发票
     */
    @ApiOperation(value = "根据批次号删除预制发票", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),@Authorization(value = "X-Operation-Token") }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = Response.class) })
    @RequestMapping(value = "/delPreInvoiceByBatchNos",
            produces = { "application/json" }, 
            method = RequestMethod.POST)
    Response delPreInvoiceByBatchNos(@RequestBody List<Long> batchNos);
    /**
     *
     * 根据批次号删除预制发票v2
     */
    @ApiOperation(value = "根据批次号删除预制发票v2", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),@Authorization(value = "X-Operation-Token") }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = Response.class) })
    @RequestMapping(value = "/two/delPreInvoiceByBatchNos",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response<Integer> delPreInvoiceByBatchNosV2(@RequestBody DeletePreInvoiceByBatchNoRequest deletePreInvoiceByBatchNoRequest);

    /**
     *
     * 根据批次号查询预制发票数量
     */
    @ApiOperation(value = "根据批次号查询预制发票数量", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),@Authorization(value = "X-Operation-Token") }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = Response.class) })
    @RequestMapping(value = "/queryPreInvoiceCountByBatchNos",
            produces = { "application/json" }, 
            method = RequestMethod.POST)
    Response queryPreInvoiceCountByBatchNos(@RequestBody List<Long> batchNos);


    /**
     * Saves a set of query conditions posted as a SaveQueryCondtionRequest body and wraps the
     * result in Response<String>, unlike the endpoints above that return a Response with no
     * payload type. Its route is hyphenated, as are the later bill-item-split-check and
     * auto-issue-by-pids routes.
     */
    @ApiOperation(value = "保存查询条件", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),@Authorization(value = "X-Operation-Token") }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "查询结果", response = Response.class) })
    @RequestMapping(value = "/save-condition",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response<String> saveQueryCondition(@ApiParam(value = "流水号") @RequestBody SaveQueryCondtionRequest saveQueryCondtionRequest);


    /**
     * Per its operation text, checks by batch number whether pre-invoices are in preview and
     * whether no valid pre-invoice remains, so that issuing can be redone, while the Java name and
     * route speak of allowing a bill-item split. The answer is typed only as a list of Long values
     * inside Response, with no boolean field.
     */
    @ApiOperation(value = "根据批次号查询预制发票是否在预览中，是否无有效预制发票可重新开票", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),@Authorization(value = "X-Operation-Token") }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "查询结果", response = Response.class) })
    @RequestMapping(value = "/bill-item-split-check",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response<List<Long>> queryBillItemAllowSplit(@RequestBody QueryBillItemAllowSplitRequest queryBillItemAllowSplitRequest);

    /**
     * Returns the ids of pre-invoices still waiting to be issued for the given batch numbers.
     * Unlike delPreInvoiceByBatchNos and queryPreInvoiceCountByBatchNos, which take a bare JSON
     * array of batch numbers, this method takes its criteria in a PreInvoiceSearchRequest, so the
     * body must be a JSON object rather than an array.
     */
    @ApiOperation(value = "根据批次号查询待开的预制发票", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),@Authorization(value = "X-Operation-Token") }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "查询结果", response = Response.class) })
    @RequestMapping(value = "/queryIds/byBatchNos",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response<List<Long>> getPreIdsByBatchNos(@RequestBody PreInvoiceSearchRequest preInvoiceSearchRequest);

	/**
	 * Issues pre-invoices described by an AutoIssueRequest; the route names pre-invoice ids as the
	 * selector. The outcome is a Response with a String payload, not a per-invoice result list.
	 */
	@ApiOperation(value = "预制发票开具", response = Response.class, authorizations = {
			@Authorization(value = "X-Access-Token"),@Authorization(value = "X-Operation-Token") }, tags={ "SellerPreInvoice", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "查询结果", response = Response.class) })
	@RequestMapping(value = "/auto-issue-by-pids",
			produces = { "application/json" },
			method = RequestMethod.POST)
	Response<String> autoIssueByPidList(@RequestBody AutoIssueRequest autoIssueRequest);

	/**
	 * Tells whether a red-letter confirmation form is linked to a valid pre-invoice and returns a
	 * typed RedConfirmationRelatedPreInvoiceResult inside Response. Its Swagger entry names one
	 * authorization, written in lower case as x-access-token, and no operation token.
	 */
	@ApiOperation(value = "红字确认单是否关联了有效的预制发票",
			response = Response.class, authorizations = @Authorization(value = "x-access-token"), tags={"SellerPreInvoice",})
	@ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
	@RequestMapping(value = "/related/red-confirmation",
			produces = {"application/json"},
			method = RequestMethod.POST)
	Response<RedConfirmationRelatedPreInvoiceResult> redConfirmationRelatedPreInvoice(@RequestBody RedConfirmationRelatedPreInvoiceRequest redConfirmationRelatedPreInvoiceRequest);

	@ApiOperation(value = "查询下一张发票号码代码", notes = "", response = BaseAsyncResponse.class, authorizations = {
			@Authorization(value = "X-Access-Token") }, tags={ "SellerPreInvoice", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class) })
	@RequestMapping(value = "/queryNextInvoiceInfo",
			produces = { "application/json" },
			method = RequestMethod.POST)
	BaseAsyncResponse queryNextInvoiceInfo(@Validated  @ApiParam(value = "查询参数" )  @RequestBody NextInvoiceRequest nextInvoiceRequest);

	@ApiOperation(value = "查询下一张发票信息状态", notes = "", response = NextInvoiceInfoResponse.class, authorizations = {
			@Authorization(value = "X-Access-Token"),@Authorization(value = "X-Operation-Token") }, tags={ "SellerPreInvoice", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "查询结果", response = NextInvoiceInfoResponse.class) })
	@RequestMapping(value = "/queryNextInvoiceInfoStatus",
			produces = { "application/json" },
			method = RequestMethod.POST)
	NextInvoiceInfoResponse queryNextInvoiceInfoStatus(@NotBlank @ApiParam(value = "任务id" )  @RequestParam(value = "taskId") String taskId);



	/**
	 * Builds a preview of one pre-invoice whose id arrives in a PreInvoiceIdParam body, and
	 * returns PreviewInvoiceResponse directly, so clients read its fields from the top-level JSON
	 * object rather than from a Response payload.
	 */
	@ApiOperation(value = "预览预制发票", notes = "", response = PreviewInvoiceResponse.class, authorizations = {
			@Authorization(value = "X-Access-Token"),@Authorization(value = "X-Operation-Token") }, tags={ "SellerPreInvoice", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "查询结果", response = PreviewInvoiceResponse.class) })
	@RequestMapping(value = "/preInvoice/previewInvoice",
			produces = { "application/json" },
			method = RequestMethod.POST)
	PreviewInvoiceResponse previewInvoice(@ApiParam(value = "预制发票Id" ) @RequestBody PreInvoiceIdParam param);

	/**
	 * Applies for red-letter information for many pre-invoices in one call, with the whole batch
	 * in a BatchApplyRedLetterRequest body. It returns a BaseAsyncResponse, the same type as
	 * queryNextInvoiceInfo, and its Swagger entry lists no authorizations.
	 */
	@ApiOperation(value = "批量申请红字信息", tags={ "SellerPreInvoice", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
	@RequestMapping(value = "/redLetter/batch-apply",
			produces = { "application/json" },
			method = RequestMethod.POST)
	BaseAsyncResponse batchApplyRedLetter(@ApiParam(value = "预制发票批量申请红字信息请求" ) @RequestBody BatchApplyRedLetterRequest request);

	/**
	 * Reports what data is linked to a business bill. Request and response are the nested
	 * RequestDto and ResponseDto types of BillIssueSituationDto, so both shapes live in one model
	 * class; the response comes back without the Response wrapper.
	 */
	@ApiOperation(value = "查询业务单关联的数据情况", tags={ "SellerPreInvoice", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = BillIssueSituationDto.ResponseDto.class) })
	@RequestMapping(value = "/query-bill-issue-situation",
			produces = { "application/json" },
			method = RequestMethod.POST)
	BillIssueSituationDto.ResponseDto queryBillIssueSituation(@RequestBody BillIssueSituationDto.RequestDto request);
}
