/*
 * Exposes the seller terminal configuration API and hands each typed request to
 * ConfigTerminalService, returning whatever the service builds. Only the terminal list query
 * passes the logged-in user taken from UserInfoHolder; the update and add calls use the service's
 * single-argument overloads, which look up the current user themselves. There is no state beyond
 * the two injected collaborators.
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

/**
 * The class-level annotation attaches these endpoints under the seller-config API, and
 * ConfigTerminalApi declares the request mappings that the overrides implement.
 */
@MSApiV1SellerConfig
public class MsConfigTerminalController extends BaseMicroController implements ConfigTerminalApi {
    /**
     * Holds the terminal logic; the controller does no mapping or validation of its own.
     */
    @Autowired
    private ConfigTerminalService configTerminalService;

	/**
	 * Supplies the logged-in user for the list query only.
	 */
	@Autowired
	private UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * userInfoHolder.get() may give null; the service then queries with a placeholder user whose
     * user and group ids are -1.
     */
    @Override
    public MsQueryTerminalResponse getTerminalList(@RequestBody MsConfigTemialQueryRequest request) {
        return configTerminalService.getTerminalList(request,userInfoHolder.get());
    }



	/**
	 * The request goes to the service unchanged, with no user passed.
	 */
	@Override
	public MsResponse updateStatus(@RequestBody MsConfigUpdateTerminalStatusRequest request) {
		return configTerminalService.updateStatus(request);
	}

	/**
	 * The service's one-argument update reads the current user's id and group id and forwards them
	 * to its explicit-user overload.
	 */
	@Override
	public MsResponse update(@RequestBody MsConfigUpdateTerminalRequest request) {
		return configTerminalService.update(request);
	}

	@Override
	public MsResponse callImport(@RequestBody Object configImportTerminalRequest) {
		return null;
	}

	@Override
	public MsResponse export(@RequestBody Object configExportTerminalRequest) {
		return null;
	}

	/**
	 * The one-argument service method fills in the current user's group id, group name and user id
	 * before running its company and organization checks.
	 */
	@Override
	public MsAddTerminalResponse addTerminal(@RequestBody MsConfigAddTerminalRequest request) {
		return configTerminalService.addTerminal(request);
	}

	/**
	 * The service splits the authorized terminals into a print list and a make-out list.
	 */
	@Override
	public MsQueryMakeOutTerminalResponse getMakeOutTerminalList(@RequestBody MsConfigTemialQueryMakeOutRequest request) {
		return configTerminalService.getMakeOutTerminalList(request);
	}

	@Override
	public MsQueryTerminalResponse getAuthTerminalList(@RequestBody MsConfigTemialAuthQueryRequest request) {
		return configTerminalService.getAuthTerminalList(request);
	}
}
