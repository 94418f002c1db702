/*
 * Serves lookups of the business documents behind a pre-invoice: one endpoint returns the document
 * header information and the other returns the line items. Both accept the same
 * BillOfPreInvoiceRequest, hand it unchanged to BillOfPreInvoiceService and return that service's
 * Response directly. The controller itself has no state beyond the injected service.
 */
package com.calnelor.seller.invoice.controller.app;

import com.calnelor.seller.invoice.client.model.BillOfPreInvoiceRequest;
import com.calnelor.seller.invoice.config.annotation.ApiV1SellerInvoice;
import com.calnelor.seller.invoice.service.bill.BillOfPreInvoiceService;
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
public class BillOfPreInvoiceController extends BaseController {

	@Autowired
	private BillOfPreInvoiceService billOfPreInvoiceService;
	
	/**
	 * Header query. The service decides what the Response payload holds and how empty or unmatched
	 * requests are reported.
	 */
	@ApiOperation(value = "查询预制发票所属单据主信息", notes = "", response = Response.class, authorizations = {
			@Authorization(value = "X-Access-Token"),
			@Authorization(value = "X-Operation-Token") }, tags = { "SellerPreInvoice", })
	@ApiResponses(value = {@ApiResponse(code = 200, message = "查询结果", response = Response.class)})
	@RequestMapping(value = "/billOfPreInvoice/queryBillOfPreInvoiceMain", produces = {
			"application/json" }, method = RequestMethod.POST)
	public Response queryBillOfPreInvoiceMain(@ApiParam(value = "明细请求参数") @RequestBody BillOfPreInvoiceRequest billOfPreInvoiceRequest) {
		return billOfPreInvoiceService.queryBillOfPreInvoiceMain(billOfPreInvoiceRequest);
	}
	
	/**
	 * Item query, served by the service's querySalesbillItemByIds. It returns sales bill items
	 * looked up from the same request type that the header query uses.
	 */
	@ApiOperation(value = "查询预制发票所属单据明细信息", notes = "", response = Response.class, authorizations = {
			@Authorization(value = "X-Access-Token"),
			@Authorization(value = "X-Operation-Token") }, tags = { "SellerPreInvoice", })
	@ApiResponses(value = {@ApiResponse(code = 200, message = "查询结果", response = Response.class)})
	@RequestMapping(value = "/billOfPreInvoice/queryBillOfPreInvoiceItem", produces = {
			"application/json" }, method = RequestMethod.POST)
	public Response queryBillOfPreInvoiceItem(@ApiParam(value = "明细请求参数") @RequestBody BillOfPreInvoiceRequest billOfPreInvoiceRequest) {
		return billOfPreInvoiceService.querySalesbillItemByIds(billOfPreInvoiceRequest);
	}
}
