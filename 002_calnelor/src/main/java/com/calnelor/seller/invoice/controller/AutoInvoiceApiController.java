/*
 * REST endpoints for automatic invoice issuing and for resending an issuing request. Each hands
 * its request body to AutoInvoiceService and returns the service's Response unchanged.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.annotation.MsPhoenixInvoiceApi;
import com.calnelor.seller.invoice.client.api.AutoInvoiceApi;
import com.calnelor.seller.invoice.client.model.AutoInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ResendMakeOutInvoiceRequest;
import com.calnelor.seller.invoice.service.preinvoice.AutoInvoiceService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.swagger.annotations.ApiParam;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@MsPhoenixInvoiceApi
public class AutoInvoiceApiController implements AutoInvoiceApi {

    @Autowired
    private AutoInvoiceService autoInvoiceService;
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Override
    public Response autoInvoice(@ApiParam(value = "自动开具请求", required = true) @RequestBody AutoInvoiceRequest autoInvoiceRequest) {
        // The group id comes from the current user in UserInfoHolder. If no user is held, or the
        // user has no group id, the service receives null, since Optional avoids a
        // NullPointerException here.
        return autoInvoiceService.autoInvoice(autoInvoiceRequest, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
    }

    @Override
    public Response resendMakeOutInvoice(@ApiParam(value = "重新发起开具请求", required = true) @RequestBody ResendMakeOutInvoiceRequest request) {

        // Unlike autoInvoice, the resend passes no group id; the request body alone goes to the
        // service.
        return autoInvoiceService.resendAutoInvoiceRequest(request);
    }
}
