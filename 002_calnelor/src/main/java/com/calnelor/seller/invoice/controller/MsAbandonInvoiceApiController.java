/*
 * Handles invoice abandonment behind the MsPhoenixInvoiceApi annotation. The pre-abandon check
 * goes through InvoiceOperationFacade. Both abandon endpoints call AbandonInvoiceService with the
 * current user from UserInfoHolder and true as the third argument. The offline variant differs
 * from the normal one only in setting offFlag on the request before that same call.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.annotation.MsPhoenixInvoiceApi;
import com.calnelor.seller.invoice.client.api.AbandonInvoiceApi;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckResponse;
import com.calnelor.seller.invoice.client.model.AbandonSellerInvoiceRequest;
import com.calnelor.seller.invoice.facade.InvoiceOperationFacade;
import com.calnelor.seller.invoice.service.invoice.abandon.AbandonInvoiceCheckService;
import com.calnelor.seller.invoice.service.invoice.abandon.AbandonInvoiceService;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 * The AbandonInvoice Api Controller based on MS-Phoenix authentication
 */
@RestController
@MsPhoenixInvoiceApi
public class MsAbandonInvoiceApiController implements AbandonInvoiceApi {

    @Autowired
    private AbandonInvoiceCheckService abandonInvoiceCheckService;

    @Autowired
    private AbandonInvoiceService abandonInvoiceService;

    /**
     * get() is called inside each handler, so every call passes whatever user the holder returns
     * at that moment; nothing is cached in this controller.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * The facade arrives through the constructor and is final, unlike the other field-injected
     * dependencies, so it is always set once the bean exists.
     */
    private final InvoiceOperationFacade invoiceOperationFacade;

    public MsAbandonInvoiceApiController(InvoiceOperationFacade invoiceOperationFacade) {
        this.invoiceOperationFacade = invoiceOperationFacade;
    }

    @Override
    public AbandonInvoiceCheckResponse abandonInvoiceCheck(
            @ApiParam(value = "打印发票号列表", required = true) @RequestBody AbandonInvoiceCheckRequest
                    abandonInvoiceCheckRequest) {
        return invoiceOperationFacade.checkBeforeAbandonInvoice(abandonInvoiceCheckRequest, userInfoHolder.get());
    }

    @Override
    public BaseAsyncResponse abandonInvoice(
            @ApiParam(value = "废弃发票id列表", required = true) @RequestBody  AbandonSellerInvoiceRequest
                    abandonSellerInvoiceRequest) {
        return abandonInvoiceService.abandonInvoice(abandonSellerInvoiceRequest, userInfoHolder.get(), true);
    }

    @Override
    public BaseAsyncResponse abandonInvoiceOffline(@RequestBody AbandonSellerInvoiceRequest body) {
        // The incoming request object itself is changed, so the service sees the offline flag as
        // part of the request rather than as a separate argument.
        body.setOffFlag(true);
        return abandonInvoiceService.abandonInvoice(body, userInfoHolder.get(), true);
    }
}
