/*
 * Handles license operations under /configLicense. Acquiring and sending a license follow a copy
 * pattern: the app request is copied into its Ms* model, ConfigLicenseService is called, and the
 * result is copied back into the declared response type. Fetching an activation code first checks
 * that the uns list is present. It then calls the service with that list and turns the service's
 * string code into a reply: "1" passes the result through, and any other code becomes "-1" with
 * the service's message.
 */
package com.calnelor.seller.config.app.controller;

import com.calnelor.seller.config.app.annotation.APIV1ConfigLicense;
import com.calnelor.seller.config.app.model.AcquireLicenseResponse;
import com.calnelor.seller.config.app.model.ConfigAcquireLicenseRequest;
import com.calnelor.seller.config.app.model.ConfigSendLicenseRequest;
import com.calnelor.seller.config.client.model.GetActiveCodeRequest;
import com.calnelor.seller.config.client.model.MsAcquireLicenseResponse;
import com.calnelor.seller.config.client.model.MsConfigAcquireLicenseRequest;
import com.calnelor.seller.config.client.model.MsConfigSendLicenseRequest;
import com.calnelor.seller.config.client.model.MsGetActiveResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.license.service.business.ConfigLicenseService;
import com.calnelor.seller.config.proxy.model.device.RestGetActiveResponse;
import com.calnelor.seller.config.util.BeanMapper;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.xplatframework.model.Response;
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
* ConfigLicenseController  
* 用户中心接口方法，对接设备管理组件
*/
@APIV1ConfigLicense
public class ConfigLicenseController  extends BaseAppController {

    /**
     * Single dependency; all three endpoints go through it.
     */
    @Autowired
    private ConfigLicenseService configLicenseService;

    /**
    * 生成授权文件
    * @param request 生成授权文件请求对象
    * @return 授权文件获取响应
    */
    @ApiOperation(value = "生成授权文件", notes = "", response = AcquireLicenseResponse.class,  authorizations={
        @Authorization(value="x-access-token")
    }, tags={ "SellerConfigLicense"})
        @ApiResponses(value = { @ApiResponse(code = 200, message = "授权文件获取响应", response = AcquireLicenseResponse.class)
})
        @RequestMapping(value = "/configLicense/acquireLicense",
    produces = { "application/json" }, 
    method = RequestMethod.POST)
    public AcquireLicenseResponse acquireLicense(@ApiParam(value = "生成授权文件请求对象" ,required=true )  @RequestBody ConfigAcquireLicenseRequest request) {
        MsConfigAcquireLicenseRequest msConfigAcquireLicenseRequest = new MsConfigAcquireLicenseRequest();
        // Request content reaches the service only through this copy; no validation happens in the
        // controller.
        BeanMapper.copy(request, msConfigAcquireLicenseRequest);
        MsAcquireLicenseResponse msAcquireLicenseResponse = configLicenseService.acquireLicense(msConfigAcquireLicenseRequest);
        AcquireLicenseResponse response = new AcquireLicenseResponse();
        // The service's MsAcquireLicenseResponse is converted to AcquireLicenseResponse rather
        // than returned as-is.
        BeanMapper.copy(msAcquireLicenseResponse,response);
        return response;
    }

    /**
    * 发送授权文件
    * @param request 发送授权文件请求对象
    * @return 统一返回
    */
    @ApiOperation(value = "发送授权文件", notes = "", response = Response.class,  authorizations={
        @Authorization(value="x-access-token")
    }, tags={ "SellerConfigLicense"})
        @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class)
})
        @RequestMapping(value = "/configLicense/sendLicense",
    produces = { "application/json" }, 
    method = RequestMethod.POST)
    public Response<?> sendLicense(@ApiParam(value = "发送授权文件请求对象" ,required=true )  @RequestBody ConfigSendLicenseRequest request) {
        MsConfigSendLicenseRequest msConfigSendLicenseRequest = new MsConfigSendLicenseRequest();
        BeanMapper.copy(request,msConfigSendLicenseRequest);
        // The service returns an MsResponse, which is then copied into a raw Response for the
        // caller.
        MsResponse msResponse =  configLicenseService.sendLicense(msConfigSendLicenseRequest);
        Response response = new Response();
        BeanMapper.copy(msResponse,response);

        return response;
    }

    /**
     *
     * 获取激活吗
     * @param configSendLicenseRequest 获取激活吗
     * @return 统一返回
     */
    @ApiOperation(value = "获取激活码", notes = "", response = MsResponse.class,  authorizations={
            @Authorization(value="x-access-token")
    }, tags={ "SellerConfigLicense"})
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = MsResponse.class)
    })
    @RequestMapping(value = "/configLicense/getAcvtiveCode",
            produces = { "application/json" },
            method = RequestMethod.POST)
    MsGetActiveResponse getActiveCode(@ApiParam(value = "发送授权文件请求对象" ,required=true )  @RequestBody GetActiveCodeRequest configSendLicenseRequest) {
        // A single response object is created up front and filled differently on each of the three
        // return paths.
        MsGetActiveResponse response = new MsGetActiveResponse();
        // Uses CommonTools.isEmpty on uns; when it is empty the reply is code "-1" with "un必填项",
        // and the service is not called.
        if(CommonTools.isEmpty(configSendLicenseRequest.getUns())){
            response.setCode("-1");
            response.setMessage("un必填项");
            return response;
        }
        // The uns value from the body goes to the service as-is.
        RestGetActiveResponse restGetActiveResponse = configLicenseService.getActiveCode(configSendLicenseRequest.getUns());
        // Only the exact string "1" counts as success; writing "1".equals(...) means a null code
        // takes the failure path instead of throwing. For example, a code of "0" or null yields
        // "-1".
        if ("1".equals(restGetActiveResponse.getCode())) {
            response.setMessage("获取成功");
            response.setCode("1");
            // On success the service's result is passed through unchanged, and the message is
            // replaced with "获取成功".
            response.setResult(restGetActiveResponse.getResult());
            return response;
        }
        // On failure the service's own message is kept, but its code is normalized to "-1".
        response.setMessage(restGetActiveResponse.getMessage());
        response.setCode("-1");
        // The result is cleared explicitly, so a failure reply never carries data from the
        // service.
        response.setResult(null);

        return response;
    }




}
