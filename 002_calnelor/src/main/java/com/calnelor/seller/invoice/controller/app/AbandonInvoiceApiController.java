/*
 * Serves the invoice void (abandon) endpoints: a pre-check that reports whether the given invoices
 * can be voided, and the void itself by invoice number. Both endpoints read the current user from
 * UserInfoHolder and pass it along with the request body. The check goes through
 * InvoiceOperationFacade, and the void call goes straight to AbandonInvoiceService.
 */
package com.calnelor.seller.invoice.controller.app;

import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckResponse;
import com.calnelor.seller.invoice.client.model.AbandonSellerInvoiceRequest;
import com.calnelor.seller.invoice.config.annotation.ApiV1SellerInvoice;
import com.calnelor.seller.invoice.facade.InvoiceOperationFacade;
import com.calnelor.seller.invoice.service.invoice.abandon.AbandonInvoiceCheckService;
import com.calnelor.seller.invoice.service.invoice.abandon.AbandonInvoiceService;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@ApiV1SellerInvoice
public class AbandonInvoiceApiController {

    private static final Logger log = LoggerFactory.getLogger(AbandonInvoiceApiController.class);

    @Autowired
    private AbandonInvoiceCheckService abandonInvoiceCheckService;

    @Autowired
    private AbandonInvoiceService abandonInvoiceService;

    /**
     * Read on each call and never stored in a field, so every invocation uses whatever user the
     * holder returns at that moment.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * The only dependency injected through the constructor. It is final, so it is set once when
     * the bean is built, while the other collaborators come in by field injection.
     */
    private final InvoiceOperationFacade invoiceOperationFacade;

    public AbandonInvoiceApiController(InvoiceOperationFacade invoiceOperationFacade) {
        this.invoiceOperationFacade = invoiceOperationFacade;
    }

    @ApiOperation(value = "作废 - 通用校验接口", response = AbandonInvoiceCheckResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")}, tags = {"AbandonInvoice",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "作废校验接口返回", response = AbandonInvoiceCheckResponse.class)})
    @RequestMapping(value = "invoice/abandonInvoiceCheck",
            produces = {"application/json"},
            method = RequestMethod.POST)
    /**
     * 作废 - 根据发票参数，发票是否可以作废校验
     * @return 校验通过信息 or 失败信息集合
     */
    public AbandonInvoiceCheckResponse abandonInvoiceCheck(@RequestBody AbandonInvoiceCheckRequest abandonInvoiceCheckRequest) {
        // The facade receives both the request and the user, and its AbandonInvoiceCheckResponse
        // goes back to the caller unchanged.
        return invoiceOperationFacade.checkBeforeAbandonInvoice(abandonInvoiceCheckRequest, userInfoHolder.get());
    }

    @ApiOperation(value = "发票作废 - 按照发票号作废", response = BaseAsyncResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")}, tags = {"AbandonInvoice",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class)})
    @RequestMapping(value = "/invoice/abandonInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    /**
     * 作废 - 按照发票号作废
     */
    public BaseAsyncResponse abandonInvoice(@RequestBody AbandonSellerInvoiceRequest abandonSellerInvoiceRequest) {
        // Logs the user at info level before voiding. The holder is then read a second time for
        // the service call.
        log.info("-----当前userinfo信息{}----", userInfoHolder.get());
        // The trailing true is a fixed flag sent on every call from this endpoint.
        // AbandonInvoiceService defines what it means.
        return abandonInvoiceService.abandonInvoice(abandonSellerInvoiceRequest, userInfoHolder.get(),true);
    }

}
