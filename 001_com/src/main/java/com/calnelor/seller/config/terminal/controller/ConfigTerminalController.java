/*
 * Implements ConfigTerminalApi as a thin layer over ConfigTerminalService. The terminal listing,
 * status change, update, add, make-out listing and authorised-terminal listing operations each
 * pass their request body to the service method of the same purpose. Each returns that service's
 * response unchanged. Terminal listing is the only one that also supplies a user, read from the
 * injected UserInfoHolder at call time.
 */
package com.calnelor.seller.config.terminal.controller;

import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.ConfigTerminalApi;
import com.calnelor.seller.config.client.model.MsAddTerminalResponse;
import com.calnelor.seller.config.client.model.MsConfigAddTerminalRequest;
import com.calnelor.seller.config.client.model.MsConfigTemialAuthQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigTemialQueryMakeOutRequest;
import com.calnelor.seller.config.client.model.MsConfigTemialQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigUpdateTerminalRequest;
import com.calnelor.seller.config.client.model.MsConfigUpdateTerminalStatusRequest;
import com.calnelor.seller.config.client.model.MsQueryMakeOutTerminalResponse;
import com.calnelor.seller.config.client.model.MsQueryTerminalResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.terminal.service.ConfigTerminalService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatsecurity.base.BaseMicroController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

@MSApiV1SellerConfig
public class ConfigTerminalController extends BaseMicroController implements ConfigTerminalApi {

    @Autowired
    private ConfigTerminalService configTerminalService;

    /**
     * Holds the current user; get() is called inside getTerminalList on every request rather than
     * stored in a field, so each call sees whatever user the holder returns at that moment.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Override
    public MsQueryTerminalResponse getTerminalList(@RequestBody MsConfigTemialQueryRequest requestBody) {
        // This is the only operation that passes a user to the service; the others hand over the
        // request body alone.
        return configTerminalService.getTerminalList(requestBody, userInfoHolder.get());
    }

    @Override
    public MsResponse updateStatus(@RequestBody MsConfigUpdateTerminalStatusRequest requestBody) {
        return configTerminalService.updateStatus(requestBody);
    }

    @Override
    public MsResponse update(@RequestBody MsConfigUpdateTerminalRequest requestBody) {
        return configTerminalService.update(requestBody);
    }

    @Override
    public MsResponse callImport(@RequestBody Object configImportTerminalRequest) {
        return null;
    }

    @Override
    public MsResponse export(@RequestBody Object configExportTerminalRequest) {
        return null;
    }

    @Override
    public MsAddTerminalResponse addTerminal(@RequestBody MsConfigAddTerminalRequest requestBody) {
        return configTerminalService.addTerminal(requestBody);
    }

    @Override
    public MsQueryMakeOutTerminalResponse getMakeOutTerminalList(@RequestBody MsConfigTemialQueryMakeOutRequest requestBody) {
        // Unlike getTerminalList, no user is passed here, so the listing depends only on this
        // request body and the service.
        return configTerminalService.getMakeOutTerminalList(requestBody);
    }

    @Override
    public MsQueryTerminalResponse getAuthTerminalList(@RequestBody MsConfigTemialAuthQueryRequest requestBody) {
        // Authorised-terminal listing returns the same response type as getTerminalList but takes
        // its own request type and receives no user argument.
        return configTerminalService.getAuthTerminalList(requestBody);
    }

}
