/*
 * Exposes POST endpoints that query, summarise, save, update and delete invoice title
 * configurations for the logged-in seller's group. Every handler first reads the current user from
 * the shared UserInfoHolder. It rejects the call with a "not logged in" failure when there is no
 * user or when the group id is 0. Otherwise it stamps the user's group id onto the request body,
 * or passes it alongside the id list for deletion. It then hands the request and the user to
 * ConfigTitleService and returns that service's response unchanged.
 */
package com.calnelor.seller.config.controllers.app;

import com.calnelor.seller.config.client.model.InvoiceTitleDTO;
import com.calnelor.seller.config.client.model.MsConfigTitleSummaryResponse;
import com.calnelor.seller.config.client.model.MsQueryInvoiceTitleRequest;
import com.calnelor.seller.config.client.model.MsQueryInvoiceTitleResponse;
import com.calnelor.seller.config.config.annotation.APIV1ConfigTitle;
import com.calnelor.seller.config.services.ConfigTitleService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatsecurity.base.BaseAppController;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@APIV1ConfigTitle
public class ConfigTitleController extends BaseAppController {

    @Autowired
    private ConfigTitleService configTitleService;

    /**
     * Supplies the user bound to the current request; each handler reads it once on entry and uses
     * that one snapshot for both the login check and the group id.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @ApiOperation(
            value = "用户查询抬头信息",
            notes = "",
            response = MsQueryInvoiceTitleResponse.class,
            authorizations = {@Authorization(value = "x-access-token")},
            tags = {"SellerConfigTitle",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = MsQueryInvoiceTitleResponse.class)})
    @RequestMapping(value = "/configTitle/queryInvoiceTitle",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsQueryInvoiceTitleResponse queryInvoiceTitle(@ApiParam(value = "查询业务规则配置", required = true) @RequestBody MsQueryInvoiceTitleRequest msQueryInvoiceTitleRequest){
        UserInfo userInfo = userInfoHolder.get();
        MsQueryInvoiceTitleResponse response = new MsQueryInvoiceTitleResponse();
        // A null user and a group id of 0 both count as not logged in; the check runs before the
        // request body is touched, so a rejected call never reaches the service.
        if(Objects.isNull(userInfo) ||userInfo.getGroupId() == 0 ){
            // The query endpoints build their own typed response and set a fail code and message
            // on it, unlike the Response-returning endpoints below, which use Response.failed.
            response.setCode(Response.Fail);
            response.setMessage("当前用户未登录");
            return response;
        }
        // Overwrites any seller group id the client put in the body, so the service query is
        // scoped to the caller's own group; for example, a user in group 1001 yields sellerGroupId
        // 1001 whatever the body held.
        msQueryInvoiceTitleRequest.setSellerGroupId(userInfo.getGroupId());

        return configTitleService.queryInvoiceTitle(msQueryInvoiceTitleRequest,userInfo);
    }


    @ApiOperation(
            value = "用户查询配置摘要",
            notes = "",
            response = MsConfigTitleSummaryResponse.class,
            authorizations = {@Authorization(value = "x-access-token")},
            tags = {"SellerConfigTitle",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = MsConfigTitleSummaryResponse.class)})
    @RequestMapping(value = "/configTitle/queryTitleSummary",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsConfigTitleSummaryResponse queryTitleSummary(@ApiParam(value = "用户查询配置摘要", required = true) @RequestBody MsQueryInvoiceTitleRequest msQueryInvoiceTitleRequest){
        UserInfo userInfo = userInfoHolder.get();
        MsConfigTitleSummaryResponse response = new MsConfigTitleSummaryResponse();
        if(Objects.isNull(userInfo) ||userInfo.getGroupId() == 0 ){
            response.setCode(Response.Fail);
            response.setMessage("当前用户未登录");
            return response;
        }
        // Same scoping as in queryInvoiceTitle: the summary is built from a request carrying the
        // session's group id, not one supplied by the client.
        msQueryInvoiceTitleRequest.setSellerGroupId(userInfo.getGroupId());

        return configTitleService.queryTitleSummary(msQueryInvoiceTitleRequest,userInfo);
    }


    @ApiOperation(
            value = "保存抬头配置信息",
            notes = "",
            response = Response.class,
            authorizations = {@Authorization(value = "x-access-token")},
            tags = {"SellerConfigTitle",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/configTitle/saveInvoiceTitle",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response saveInvoiceTitle(@ApiParam(value = "保存抬头配置信息", required = true) @RequestBody InvoiceTitleDTO invoiceTitleDTO){
        UserInfo userInfo = userInfoHolder.get();
        if(Objects.isNull(userInfo) ||userInfo.getGroupId() == 0 ){
            return Response.failed("当前用户未登录");
        }
        // The DTO's seller group id is replaced with the session's before saving, so a saved title
        // is tied to the caller's group.
        invoiceTitleDTO.setSellerGroupId(userInfo.getGroupId());

        return configTitleService.saveInvoiceTitle(invoiceTitleDTO,userInfo);
    }

    @ApiOperation(
            value = "修改抬头配置信息",
            notes = "",
            response = Response.class,
            authorizations = {@Authorization(value = "x-access-token")},
            tags = {"SellerConfigTitle",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/configTitle/updateInvoiceTitle",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response updateInvoiceTitle(@ApiParam(value = "修改抬头配置信息", required = true) @RequestBody InvoiceTitleDTO invoiceTitleDTO){
        UserInfo userInfo = userInfoHolder.get();
        if(Objects.isNull(userInfo) ||userInfo.getGroupId() == 0 ){
            return Response.failed("当前用户未登录");
        }
        invoiceTitleDTO.setSellerGroupId(userInfo.getGroupId());

        // Uses the same saveInvoiceTitle service call as the save endpoint; this controller draws
        // no distinction between creating and updating, so anything that differs has to come from
        // the DTO contents.
        return configTitleService.saveInvoiceTitle(invoiceTitleDTO,userInfo);
    }


    @ApiOperation(
            value = "配置删除",
            notes = "",
            response = Response.class,
            authorizations = {@Authorization(value = "x-access-token")},
            tags = {"SellerConfigTitle",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/configTitle/deleteInvoiceTitle",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response deleteInvoiceTitle(@ApiParam(value = "配置删除", required = true) @RequestBody List<Long> titleId){
        UserInfo userInfo = userInfoHolder.get();
        if(Objects.isNull(userInfo) ||userInfo.getGroupId() == 0 ){
            return Response.failed("当前用户未登录");
        }

        // The body is a bare list of title ids with no group field, so the group id is passed as a
        // separate argument rather than set on the request; an empty list is forwarded as is.
        return configTitleService.deleteInvoiceTitle(titleId,userInfo.getGroupId(),userInfo);
    }

}
