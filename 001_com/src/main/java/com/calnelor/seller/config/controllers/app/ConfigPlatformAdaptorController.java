/*
 * Maps POST endpoints for platform and tenant adaptor configuration onto
 * ConfigPlatformAdaptorService. Each handler calls the service once, then writes an info log line
 * before returning the service's Response unchanged. The four query handlers log both the request
 * and the response as JSON through fastjson. The insert handler logs only the response.
 */
package com.calnelor.seller.config.controllers.app;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.config.client.model.MsConfigPlatformAdaptorQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigPlatformAdaptorRequest;
import com.calnelor.seller.config.client.model.MsConfigTenantAdaptorRequest;
import com.calnelor.seller.config.client.model.MsPlatformAdapterResult;
import com.calnelor.seller.config.client.model.MsPlatformAdaptoConfigResponse;
import com.calnelor.seller.config.client.model.MsPlatformAdaptorResponse;
import com.calnelor.seller.config.config.annotation.APIV1Config;
import com.calnelor.seller.config.repository.model.CfgPlatformAdaptorItemEntity;
import com.calnelor.seller.config.services.ConfigPlatformAdaptorService;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatsecurity.base.BaseAppController;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The logger used by every handler is not declared here, so it comes from BaseAppController, which
 * this class extends.
 */
@APIV1Config
public class ConfigPlatformAdaptorController extends BaseAppController {

    /**
     * This is the single collaborator: each endpoint maps one-to-one onto a method of this
     * service.
     */
    @Autowired
    private ConfigPlatformAdaptorService configPlatformAdaptorService;



    @ApiOperation(value = "查询平台适配", notes = "", response = MsPlatformAdaptorResponse.class, authorizations = {@Authorization(value = "x-access-token")}, tags = {"PlatformAdaptorConfig",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "查询平台适配", response = MsPlatformAdaptorResponse.class)})
    @RequestMapping(value = "/platform/adaptor", produces = {"application/json"}, method = RequestMethod.POST)
    public Response<MsPlatformAdaptorResponse> queryPlatformAdaptorConfig(@RequestBody MsConfigPlatformAdaptorRequest request) {
        // The log call comes after the service call, so the logged response is the one actually
        // returned, and a failure thrown by the service produces no log line here.
        Response<MsPlatformAdaptorResponse> response=configPlatformAdaptorService.queryPlatformAdaptorConfig(request);
        // fastjson serialises the whole request and response on every call at info level, so large
        // responses make correspondingly large log entries.
        logger.info("queryPlatformAdaptorConfig request:{},response:{}"
                ,JSON.toJSONString(request),JSON.toJSONString(response));
        return response;
    }

    /**
     * This endpoint takes the same MsConfigPlatformAdaptorRequest as /platform/adaptor but calls
     * queryAdaptorConfig, so the same body can give different results on the two paths.
     */
    @ApiOperation(value = "查询平台适配", notes = "", response = MsPlatformAdaptorResponse.class, authorizations = {@Authorization(value = "x-access-token")}, tags = {"PlatformAdaptorConfig",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "查询平台适配", response = MsPlatformAdaptorResponse.class)})
    @RequestMapping(value = "/platform/tenant", produces = {"application/json"}, method = RequestMethod.POST)
    public Response<MsPlatformAdaptorResponse> queryAdaptorConfig(@RequestBody MsConfigPlatformAdaptorRequest request) {
        Response<MsPlatformAdaptorResponse> response=configPlatformAdaptorService.queryAdaptorConfig(request);
        // The log prefix here is the same one used by queryPlatformAdaptorConfig, so entries from
        // /platform/tenant and /platform/adaptor are distinguished only by their content.
        logger.info("queryPlatformAdaptorConfig request:{},response:{}"
                ,JSON.toJSONString(request),JSON.toJSONString(response));
        return response;
    }

    @ApiOperation(value = "根据公司Code或租户Code查询租户平台适配信息", notes = "", response = Response.class, authorizations = {@Authorization(value = "x-access-token")}, tags = {"PlatformAdaptorConfig",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "根据公司ID查询租户平台适配信息", response = Response.class)})
    @RequestMapping(value = "/platform/checkAdaptorConfig", produces = {"application/json"}, method = RequestMethod.POST)
    public Response<MsPlatformAdaptoConfigResponse> checkAdaptorConfigByCompanyId(@RequestBody MsConfigPlatformAdaptorQueryRequest request) {
        // The lookup by company or tenant code is entirely inside checkAdaptorConfig, and this
        // handler only logs and relays its answer.
        Response<MsPlatformAdaptoConfigResponse> response=configPlatformAdaptorService.checkAdaptorConfig(request);
        logger.info("checkAdaptorConfigByCompanyId request:{},response:{}"
                ,JSON.toJSONString(request),JSON.toJSONString(response));
        return response;
    }


    @ApiOperation(value = "查询租户适配", notes = "", response = MsPlatformAdaptorResponse.class, authorizations = {@Authorization(value = "x-access-token")}, tags = {"PlatformAdaptorConfig",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "查询租户适配", response = MsPlatformAdaptorResponse.class)})
    @RequestMapping(value = "/tenant/adaptor", produces = {"application/json"}, method = RequestMethod.POST)
    public Response<MsPlatformAdapterResult> queryTenantAdaptorConfig(@RequestBody MsConfigTenantAdaptorRequest request) {
        // The response type here is MsPlatformAdapterResult, unlike the other query endpoints,
        // which return MsPlatformAdaptorResponse.
        Response<MsPlatformAdapterResult> response=configPlatformAdaptorService.queryTenantAdaptorConfig(request);
        logger.info("queryTenantAdaptorConfig request:{},response:{}"
                ,JSON.toJSONString(request),JSON.toJSONString(response));
        return response;
    }


    @ApiOperation(value = "新增税号明细配置适配", notes = "", response = MsPlatformAdaptorResponse.class, authorizations = {@Authorization(value = "x-access-token")}, tags = {"PlatformAdaptorConfig",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "查询租户适配", response = MsPlatformAdaptorResponse.class)})
    @RequestMapping(value = "/insert/platformAdapterItem", produces = {"application/json"}, method = RequestMethod.POST)
    public Response<String> insertPlatformAdapterItem(@RequestBody CfgPlatformAdaptorItemEntity entity) {
        // The request body binds directly to the repository entity CfgPlatformAdaptorItemEntity,
        // so the client's JSON fields map straight onto entity fields before the service inserts
        // it.
        Response<String> response=configPlatformAdaptorService.insertPlatformAdapterItem(entity);
        // Only the service's Response<String> is logged here, not the submitted entity.
        logger.info("insertPlatformAdapterItem ,response:{}"
               ,JSON.toJSONString(response));
        return response;
    }



}
