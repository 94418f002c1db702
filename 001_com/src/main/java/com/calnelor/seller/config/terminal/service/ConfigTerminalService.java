/*
 * Declares the terminal operations that the controller calls: list, status update, update, add,
 * and the make-out and authorized terminal queries. Add and update each have two forms. The short
 * form serves the logged-in user. The long form takes the group and user ids explicitly, and the
 * short form delegates to it.
 */
package com.calnelor.seller.config.terminal.service;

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
import com.calnelor.xplatframework.apimodel.UserInfo;

public interface ConfigTerminalService {
    /**
     * userInfo may be null; the implementation then substitutes a user with ids -1 before looking
     * up the company tax numbers.
     */
    MsQueryTerminalResponse getTerminalList(MsConfigTemialQueryRequest request, UserInfo userInfo);

    MsResponse updateStatus(MsConfigUpdateTerminalStatusRequest request);

    MsResponse update(MsConfigUpdateTerminalRequest request);

    MsAddTerminalResponse addTerminal(MsConfigAddTerminalRequest request);

    MsQueryMakeOutTerminalResponse getMakeOutTerminalList(MsConfigTemialQueryMakeOutRequest request);

    MsQueryTerminalResponse getAuthTerminalList(MsConfigTemialAuthQueryRequest request);

    /**
     * Checks that groupId owns the company named in the request and records userId as the creator,
     * so callers without a session can still add terminals.
     */
    MsAddTerminalResponse addTerminal(MsConfigAddTerminalRequest request, long groupId, String groupName, long userId);

    /**
     * userId becomes the recorded updater, and groupId is passed to the device service with the
     * update.
     */
    MsResponse update(MsConfigUpdateTerminalRequest request, long userId, long groupId);
}
