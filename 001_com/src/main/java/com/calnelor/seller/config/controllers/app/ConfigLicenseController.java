/*
 * Exposes three POST endpoints for license handling, each delegating to ConfigLicenseService. The
 * acquire and send endpoints share one pattern: build a fresh service-layer request object, fill
 * it from the HTTP body with BeanMapper.copy, call the service, then copy the service result into
 * a new REST-layer response. The active-code endpoint does no bean copying. It validates one
 * field, calls the service, and builds the response itself from the service's status code. The
 * controller holds no state of its own beyond the injected service.
 */
package com.calnelor.seller.config.controllers.app;

import com.calnelor.seller.config.client.model.GetActiveCodeRequest;
import com.calnelor.seller.config.client.model.MsAcquireLicenseResponse;
import com.calnelor.seller.config.client.model.MsConfigAcquireLicenseRequest;
import com.calnelor.seller.config.client.model.MsConfigSendLicenseRequest;
import com.calnelor.seller.config.client.model.MsGetActiveResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.config.annotation.APIV1ConfigLicense;
import com.calnelor.seller.config.models.AcquireLicenseResponse;
import com.calnelor.seller.config.models.ConfigAcquireLicenseRequest;
import com.calnelor.seller.config.models.ConfigSendLicenseRequest;
import com.calnelor.seller.config.models.RestGetActiveResponse;
import com.calnelor.seller.config.services.ConfigLicenseService;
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
 * The custom annotation stands in for the controller's class-level setup, so the request paths
 * below are relative to whatever it configures.
 */
@APIV1ConfigLicense
public class ConfigLicenseController extends BaseAppController {
    /**
     * This is the only collaborator; every endpoint forwards its work here.
     */
    @Autowired
    private ConfigLicenseService configLicenseService;

    /**
     * Returns the REST model rather than the service model, so clients never receive
     * MsAcquireLicenseResponse directly.
     */
    @ApiOperation(
            value = "生成授权文件",
            notes = "",
            response = AcquireLicenseResponse.class,
            authorizations = {
                    @Authorization(value = "x-access-token")
            },
            tags = {"SellerConfigLicense"}
    )
    @ApiResponses(
            value = {
                    @ApiResponse(code = 200, message = "授权文件获取响应", response = AcquireLicenseResponse.class)
            }
    )
    @RequestMapping(value = "/configLicense/acquireLicense",
            produces = "application/json",
            method = RequestMethod.POST)
    public AcquireLicenseResponse acquireLicense(
            @ApiParam(value = "生成授权文件请求对象", required = true)
            @RequestBody ConfigAcquireLicenseRequest request) {
        // A new target object is created per call, so no request data carries over between
        // requests.
        MsConfigAcquireLicenseRequest destinationRequest = new MsConfigAcquireLicenseRequest();
        BeanMapper.copy(request,destinationRequest);
        // Whatever the service returns is passed straight to the copy below, with no status check
        // here.
        MsAcquireLicenseResponse msResponse = configLicenseService.acquireLicense(destinationRequest);
        AcquireLicenseResponse response = new AcquireLicenseResponse();
        // The response holds only what BeanMapper.copy transfers from msResponse; fields with no
        // counterpart stay at their defaults.
        BeanMapper.copy(msResponse,response);
        return response;
    }

    /**
     * Follows the same copy, call, copy-back sequence as acquireLicense, but wraps the result in
     * the generic Response.
     */
    @ApiOperation(
            value = "发送授权文件",
            notes = "",
            response = Response.class,
            authorizations = {
                    @Authorization(value = "x-access-token")
            },
            tags = {"SellerConfigLicense"}
    )
    @ApiResponses(
            value = {
                    @ApiResponse(code = 200, message = "统一返回", response = Response.class)
            }
    )
    @RequestMapping(value = "/configLicense/sendLicense",
            produces = "application/json",
            method = RequestMethod.POST)
    public  Response<?> sendLicense(
            @ApiParam(value = "发送授权文件请求对象", required = true)
            @RequestBody ConfigSendLicenseRequest request) {
        MsConfigSendLicenseRequest destinationRequest = new MsConfigSendLicenseRequest();
        BeanMapper.copy(request,destinationRequest);
        MsResponse msResponse = configLicenseService.sendLicense(destinationRequest);
        // The raw Response type lets the copy populate it from MsResponse without binding a
        // generic type argument.
        Response response = new Response();
        BeanMapper.copy(msResponse,response);
        return response;
    }

    /**
     * Unlike the other two endpoints, this one builds its reply by hand instead of copying the
     * service result.
     */
    @ApiOperation(
            value = "获取激活码",
            notes = "",
            response = MsResponse.class,
            authorizations = {
                    @Authorization(value = "x-access-token")
            },
            tags = {"SellerConfigLicense"}
    )
    @ApiResponses(
            value = {
                    @ApiResponse(code = 200, message = "统一返回", response = MsResponse.class)
            }
    )
    @RequestMapping(value = "/configLicense/getAcvtiveCode",
            produces = "application/json",
            method = RequestMethod.POST)
    MsGetActiveResponse getActiveCode(
            @ApiParam(value = "发送授权文件请求对象", required = true)
            @RequestBody GetActiveCodeRequest configSendLicenseRequest) {
        MsGetActiveResponse msResponse = new MsGetActiveResponse();
        // The service is reached only when uns is non-empty; an empty value short-circuits to the
        // error branch at the end.
        if (!CommonTools.isEmpty(configSendLicenseRequest.getUns())){
            RestGetActiveResponse activeCode = configLicenseService.getActiveCode(configSendLicenseRequest.getUns());
            // Only the exact string "1" counts as success. Any other code, including null, falls
            // to the else branch.
            if ("1".equals(activeCode.getCode())){
                msResponse.setMessage("获取成功");
                msResponse.setCode("1");
                msResponse.setResult(activeCode.getResult());
                return msResponse;
            }else {
                // The service's own message is passed through, and the result is cleared so a
                // failed lookup returns no data.
                msResponse.setMessage(activeCode.getMessage());
                msResponse.setCode("-1");
                msResponse.setResult(null);
                return msResponse;
            }
        }else {
            // Uses the same "-1" failure code as a failed service call, so a client tells the two
            // cases apart only by the message.
            msResponse.setCode("-1");
            msResponse.setMessage("un必填项");
            return msResponse;
        }
    }
}
