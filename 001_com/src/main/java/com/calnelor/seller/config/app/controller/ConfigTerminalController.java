/*
 * Exposes terminal configuration operations as JSON POST endpoints. Each working handler converts
 * an app-layer request into its Ms-prefixed service counterpart and then converts the result back.
 * The shape is always the same: build an empty service request, fill it from the body through
 * BeanMapper.copy, call ConfigTerminalService, and copy the service result onto a fresh app-layer
 * response. Only the terminal list query also hands the service the current user from
 * UserInfoHolder. It also logs the request, the service response and the mapped response as JSON.
 * The handlers keep no state between calls apart from the two injected beans.
 */
package com.calnelor.seller.config.app.controller;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.config.app.annotation.APIV1ConfigTerminal;
import com.calnelor.seller.config.app.model.AddTerminalResponse;
import com.calnelor.seller.config.app.model.ConfigAddTerminalRequest;
import com.calnelor.seller.config.app.model.ConfigTemialAuthQueryRequest;
import com.calnelor.seller.config.app.model.ConfigTemialQueryMakeOutRequest;
import com.calnelor.seller.config.app.model.ConfigTemialQueryRequest;
import com.calnelor.seller.config.app.model.ConfigUpdateTerminalRequest;
import com.calnelor.seller.config.app.model.ConfigUpdateTerminalStatusRequest;
import com.calnelor.seller.config.app.model.QueryMakeOutTerminalResponse;
import com.calnelor.seller.config.app.model.QueryTerminalResponse;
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
import com.calnelor.seller.config.util.BeanMapper;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatsecurity.base.BaseAppController;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The logger used in getTerminalList is not declared in this class, so it comes from
 * BaseAppController.
 */
@APIV1ConfigTerminal
public class ConfigTerminalController extends BaseAppController {

    /**
     * This service backs the add, query and update handlers, and the controller only converts
     * models around it.
     */
    @Autowired
    private ConfigTerminalService configTerminalService;

    /**
     * Supplies the logged-in user; in this controller it is read only by getTerminalList.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * 新增终端
     */
    @ApiOperation(value = "新增终端", notes = "", response = AddTerminalResponse.class, authorizations = {@Authorization(value = "x-access-token")}, tags = "SellerConfigTemial")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "终端新增", response = AddTerminalResponse.class)
    })
    @RequestMapping(value = "/configTerminal/addTerminal",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public AddTerminalResponse addTerminal(@ApiParam(value = "终端新增") @RequestBody ConfigAddTerminalRequest request) {
        // A new service-layer request is created on each call, so the app-layer body object is
        // never passed to the service itself.
        MsConfigAddTerminalRequest params = new MsConfigAddTerminalRequest();
        BeanMapper.copy(request, params);
        // The service works only with client-model types, so its answer has to be converted before
        // it can be returned.
        MsAddTerminalResponse response = configTerminalService.addTerminal(params);
        // The service result is copied onto a new AddTerminalResponse rather than returned, which
        // keeps the endpoint's declared response type.
        AddTerminalResponse result = new AddTerminalResponse();
        BeanMapper.copy(response, result);
        return result;
    }

    /**
     * 导入终端（未实现，返回 null）
     */
    @ApiOperation(value = "导入终端", notes = "", response = Response.class, authorizations = {@Authorization(value = "x-access-token")}, tags = "SellerConfigTemial")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    })
    @RequestMapping(value = "/configTerminal/import",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response<?> callImport(@ApiParam(value = "更新终端请求对象", required = true) @RequestBody Object request) {
        return null;
    }

    /**
     * 导出终端（未实现，返回 null）
     */
    @ApiOperation(value = "导出终端", notes = "", response = Response.class, authorizations = {@Authorization(value = "x-access-token")}, tags = "SellerConfigTemial")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    })
    @RequestMapping(value = "/configTerminal/export",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response<?> export(@ApiParam(value = "更新终端请求对象", required = true) @RequestBody Object request) {
        return null;
    }

    /**
     * 查询终端
     */
    @ApiOperation(value = "查询终端", notes = "", response = QueryTerminalResponse.class, authorizations = {@Authorization(value = "x-access-token")}, tags = "SellerConfigTemial")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "终端信息获取响应", response = QueryTerminalResponse.class)
    })
    @RequestMapping(value = "/configTerminal/getTerminalList",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public QueryTerminalResponse getTerminalList(@ApiParam(value = "查询终端请求对象", required = true) @RequestBody ConfigTemialQueryRequest request) {
        // The same conversion pattern applies here, except that the user is also passed below.
        MsConfigTemialQueryRequest params = new MsConfigTemialQueryRequest();
        BeanMapper.copy(request, params);

        // Logs the mapped params rather than the raw body, so the log shows exactly what the
        // service receives.
        logger.info("app请求参数{}", JSON.toJSONString(params));

        // The current user is read from the holder at call time and passed alongside the params;
        // no other terminal handler here gives the service a user.
        MsQueryTerminalResponse msResponse = configTerminalService.getTerminalList(params, userInfoHolder.get());

        // Logging both before and after mapping lets a maintainer see whether a field is lost in
        // BeanMapper.copy or is already absent from the service answer.
        logger.info("msResponse = {}", JSON.toJSONString(msResponse));
        QueryTerminalResponse response = new QueryTerminalResponse();
        BeanMapper.copy(msResponse, response);
        logger.info("response = {}", JSON.toJSONString(response));

        return response;
    }

    /**
     * 更新终端信息
     */
    @ApiOperation(value = "更新终端信息", notes = "", response = Response.class, authorizations = {@Authorization(value = "x-access-token")}, tags = "SellerConfigTemial")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    })
    @RequestMapping(value = "/configTerminal/update",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response<?> update(@ApiParam(value = "更新终端请求对象", required = true) @RequestBody ConfigUpdateTerminalRequest request) {
        // Update uses the generic MsResponse instead of a dedicated response model, because it
        // returns only an outcome.
        MsConfigUpdateTerminalRequest params = new MsConfigUpdateTerminalRequest();
        BeanMapper.copy(request, params);
        MsResponse msResponse = configTerminalService.update(params);
        // Response is built without a type argument, and its contents are whatever BeanMapper.copy
        // transfers from MsResponse.
        Response response = new Response();
        BeanMapper.copy(msResponse, response);
        return response;
    }

    /**
     * 更新终端状态
     */
    @ApiOperation(value = "更新终端状态", notes = "", response = Response.class, authorizations = {@Authorization(value = "x-access-token")}, tags = "SellerConfigTemial")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    })
    @RequestMapping(value = "/configTerminal/updateStatus",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response<?> updateStatus(@ApiParam(value = "更新终端状态请求对象", required = true) @RequestBody ConfigUpdateTerminalStatusRequest request) {
        // Status updates use a separate request model but follow the same copy, call and copy-back
        // steps as update.
        MsConfigUpdateTerminalStatusRequest params = new MsConfigUpdateTerminalStatusRequest();
        BeanMapper.copy(request, params);
        MsResponse msResponse = configTerminalService.updateStatus(params);
        Response response = new Response();
        BeanMapper.copy(msResponse, response);
        return response;
    }

    /**
     * 查询开票终端
     */
    @ApiOperation(value = "查询开票终端", notes = "", response = QueryMakeOutTerminalResponse.class, authorizations = {@Authorization(value = "x-access-token")}, tags = "SellerConfigTemial")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "终端信息获取响应", response = QueryMakeOutTerminalResponse.class)
    })
    @RequestMapping(value = "/configTerminal/getMakeOutTerminalList",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public QueryMakeOutTerminalResponse getMakeOutTerminalList(@ApiParam(value = "查询开票终端请求对象", required = true) @RequestBody ConfigTemialQueryMakeOutRequest request) {
        // The invoice-issuing terminal query passes no user to the service; the result depends
        // only on the copied request.
        MsConfigTemialQueryMakeOutRequest params = new MsConfigTemialQueryMakeOutRequest();
        BeanMapper.copy(request, params);
        MsQueryMakeOutTerminalResponse msResponse = configTerminalService.getMakeOutTerminalList(params);

        // The service result is mapped onto the app-layer QueryMakeOutTerminalResponse before it
        // is returned.
        QueryMakeOutTerminalResponse response = new QueryMakeOutTerminalResponse();
        BeanMapper.copy(msResponse, response);
        return response;
    }

    /**
     * 根据用户权限查询终端
     */
    @ApiOperation(value = "根据用户权限查询终端", notes = "", response = QueryTerminalResponse.class, authorizations = {@Authorization(value = "x-access-token")}, tags = "SellerConfigTemial")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "终端信息获取响应", response = QueryTerminalResponse.class)
    })
    @RequestMapping(value = "/configTerminal/getAuthTerminalList",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public QueryTerminalResponse getAuthTerminalList(@ApiParam(value = "查询终端请求对象", required = true) @RequestBody ConfigTemialAuthQueryRequest request) {

        // The service receives only the copied request; no user from the holder is passed on this
        // path.
        MsConfigTemialAuthQueryRequest params = new MsConfigTemialAuthQueryRequest();
        BeanMapper.copy(request, params);
        MsQueryTerminalResponse msResponse = configTerminalService.getAuthTerminalList(params); // 需要增加权限控制（登录用户名）
        // This handler reuses QueryTerminalResponse, so its output has the same shape as
        // getTerminalList.
        QueryTerminalResponse response = new QueryTerminalResponse();
        BeanMapper.copy(msResponse, response);
        return response;
    }
}
