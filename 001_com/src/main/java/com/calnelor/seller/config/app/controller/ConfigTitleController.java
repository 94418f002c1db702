/*
 * Serves invoice title configuration for the logged-in seller group: querying, summarising,
 * saving, updating and deleting. Each handler reads the current user from UserInfoHolder and goes
 * on only when a user exists and its group id is non-zero. Otherwise it replies with a failure
 * saying the user is not logged in. On success the caller's group id replaces any group id in the
 * body, or for delete is passed as a separate argument. The request then goes to
 * ConfigTitleService together with the user, so the client cannot choose which seller group it
 * acts on.
 */
package com.calnelor.seller.config.app.controller;

import com.calnelor.seller.config.app.annotation.APIV1ConfigTitle;
import com.calnelor.seller.config.app.api.ConfigTitleApi;
import com.calnelor.seller.config.client.model.InvoiceTitleDTO;
import com.calnelor.seller.config.client.model.MsConfigTitleSummaryResponse;
import com.calnelor.seller.config.client.model.MsQueryInvoiceTitleRequest;
import com.calnelor.seller.config.client.model.MsQueryInvoiceTitleResponse;
import com.calnelor.seller.config.title.service.ConfigTitleService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatsecurity.base.BaseAppController;

import io.swagger.annotations.ApiParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

@APIV1ConfigTitle
public class ConfigTitleController extends BaseAppController implements ConfigTitleApi {

    @Autowired
    private ConfigTitleService configTitleService;

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * 查询抬头配置
     */
    @Override
    public MsQueryInvoiceTitleResponse queryInvoiceTitle(@ApiParam(value = "查询业务规则配置", required = true) @RequestBody MsQueryInvoiceTitleRequest msQueryInvoiceTitleRequest) {
        UserInfo userInfo = userInfoHolder.get();
        MsQueryInvoiceTitleResponse response = new MsQueryInvoiceTitleResponse();
        // A group id of 0 is treated like a missing user. For example, a user whose getGroupId()
        // returns 0 gets code Response.Fail and no service call is made.
        if (userInfo != null && userInfo.getGroupId() != 0) {
            // Overwrites any sellerGroupId sent in the body with the caller's own group.
            msQueryInvoiceTitleRequest.setSellerGroupId(userInfo.getGroupId());
            return configTitleService.queryInvoiceTitle(msQueryInvoiceTitleRequest, userInfo);
        } else {
            // The failure is built by hand because this method must return
            // MsQueryInvoiceTitleResponse rather than the generic Response.
            response.setCode(Response.Fail);
            response.setMessage("当前用户未登录");
            return response;
        }
    }

    /**
     * 用户配置摘要
     */
    @Override
    public MsConfigTitleSummaryResponse queryTitleSummary(@ApiParam(value = "用户查询配置摘要", required = true) @RequestBody MsQueryInvoiceTitleRequest msQueryInvoiceTitleRequest) {
        UserInfo userInfo = userInfoHolder.get();
        // The response object is created up front but is used only on the failure branch; the
        // success branch returns the service's own object.
        MsConfigTitleSummaryResponse response = new MsConfigTitleSummaryResponse();
        if (userInfo != null && userInfo.getGroupId() != 0) {
            msQueryInvoiceTitleRequest.setSellerGroupId(userInfo.getGroupId());
            return configTitleService.queryTitleSummary(msQueryInvoiceTitleRequest, userInfo);
        } else {
            response.setCode(Response.Fail);
            response.setMessage("当前用户未登录");
            return response;
        }
    }

    /**
     * 用户配置保存
     */
    @Override
    public Response saveInvoiceTitle(@ApiParam(value = "保存抬头配置信息", required = true) @RequestBody InvoiceTitleDTO invoiceTitleDTO) {
        // 登录校验
        UserInfo userInfo = userInfoHolder.get();
        // The same login rule applies: the user must be non-null and the group id non-zero.
        if (userInfo != null && userInfo.getGroupId() != 0) {
            invoiceTitleDTO.setSellerGroupId(userInfo.getGroupId());
            return configTitleService.saveInvoiceTitle(invoiceTitleDTO, userInfo);
        } else {
            // Response.failed produces the generic failure that the save, update and delete
            // handlers share.
            return Response.failed("当前用户未登录");
        }
    }

    /**
     * 用户配置更新，与保存走同一服务方法
     */
    @Override
    public Response updateInvoiceTitle(@ApiParam(value = "修改抬头配置信息", required = true) @RequestBody InvoiceTitleDTO invoiceTitleDTO) {
        UserInfo userInfo = userInfoHolder.get();
        if (userInfo != null && userInfo.getGroupId() != 0) {
            invoiceTitleDTO.setSellerGroupId(userInfo.getGroupId());
            // The arguments match the save handler exactly, so the service cannot tell an update
            // from a save made through this controller.
            return configTitleService.saveInvoiceTitle(invoiceTitleDTO, userInfo);
        } else {
            return Response.failed("当前用户未登录");
        }
    }

    /**
     * 配置删除
     */
    @Override
    public Response deleteInvoiceTitle(@ApiParam(value = "配置删除", required = true) @RequestBody List<Long> titleId) {
        // 登录校验
        UserInfo userInfo = userInfoHolder.get();
        if (userInfo != null && userInfo.getGroupId() != 0) {
            // A List<Long> has no group field, so the group id is passed as its own argument; the
            // list of title ids is forwarded unchanged, including when it is empty.
            return configTitleService.deleteInvoiceTitle(titleId, userInfo.getGroupId(), userInfo);
        } else {
            return Response.failed("当前用户未登录");
        }
    }

}
