/*
 * Declares the HTTP contract for batch-based invoice work after a split: polling a split-and-issue
 * task for its result, cancelling a split by batch number, and issuing the invoices of a batch.
 * Each of the three operations is a POST that binds its whole JSON body to one request model and
 * answers with JSON, so a caller sends the request object as the body rather than as query
 * parameters. The interface holds no state and enforces no call order of its own. Per the doc
 * comments, polling is keyed by a task id, while cancel and issue are keyed by a batch number.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.MsCancelSplitRequest;
import com.calnelor.seller.invoice.client.model.MsCancelSplitResponse;
import com.calnelor.seller.invoice.client.model.MsMakeOutBeforeConfirmedRequest;
import com.calnelor.seller.invoice.client.model.MsMakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutRequest;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutResponse;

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
 * Every operation lists both X-Access-Token and X-Operation-Token as authorization schemes and
 * carries the tag SplitAndMakeOutInvoice. These Swagger annotations only describe the API in
 * generated documentation; they do not read or check the headers, so any enforcement has to be
 * done by other code. The polling operation shares its request and response types with
 * querySplitResult in SplitApi.
 */
@Api(value = "splitAndMakeOutInvoice", description = "the splitAndMakeOutInvoice API")
public interface SplitAndMakeOutInvoiceApi {

	/**
	 * /splitAndMakeOutInvoice/pollingMakeOutResponse 拆票开票轮询接口
	 * 
	 * @param msPollingSplitAndMakeOutRequest 任务id
	 * @return 拆票开票轮询结果
	 */
	@ApiOperation(value = "拆票开票结果轮询", notes = "", response = MsPollingSplitAndMakeOutResponse.class, authorizations = {
			@Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token") }, tags = {
					"SplitAndMakeOutInvoice" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "拆票开票轮询结果", response = MsPollingSplitAndMakeOutResponse.class) })
	@RequestMapping(value = "/splitAndMakeOutInvoice/pollingMakeOutResponse", produces = { "application/json" }, method = RequestMethod.POST)
	MsPollingSplitAndMakeOutResponse pollingMakeOutResponse(
			@ApiParam(value = "任务id", required = true) @RequestBody MsPollingSplitAndMakeOutRequest msPollingSplitAndMakeOutRequest);

	/**
	 * /splitAndMakeOutInvoice/cancelSplitByBatchNo 拆票取消
	 * 
	 * @param cancelSplitRequest 批次号
	 * @return 拆票取消结果
	 */
	@ApiOperation(value = "取消拆票", notes = "", response = MsCancelSplitResponse.class, authorizations = {
			@Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token") }, tags = {
					"SplitAndMakeOutInvoice" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "取消拆票结果", response = MsCancelSplitResponse.class) })
	@RequestMapping(value = "/splitAndMakeOutInvoice/cancelSplitByBatchNo", produces = { "application/json" }, method = RequestMethod.POST)
	MsCancelSplitResponse cancelSplitByBatchNo(
			@ApiParam(value = "批次号", required = true) @RequestBody MsCancelSplitRequest cancelSplitRequest);

	/**
	 * /splitAndMakeOutInvoice/makeOutByBatchNo 通过批次号开具
	 * 
	 * @param msMakeOutBeforeConfirmedRequest 批次号相关信息
	 * @return 开具结果
	 */
	@ApiOperation(value = "通过批次号开具", notes = "", response = MsMakeOutBeforeConfirmedResponse.class, authorizations = {
			@Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token") }, tags = {
					"SplitAndMakeOutInvoice" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "通过批次号开具", response = MsMakeOutBeforeConfirmedResponse.class) })
	@RequestMapping(value = "/splitAndMakeOutInvoice/makeOutByBatchNo", produces = { "application/json" }, method = RequestMethod.POST)
	MsMakeOutBeforeConfirmedResponse makeOutByBatchNo(
			@ApiParam(value = "批次号", required = true) @RequestBody MsMakeOutBeforeConfirmedRequest msMakeOutBeforeConfirmedRequest);

}
