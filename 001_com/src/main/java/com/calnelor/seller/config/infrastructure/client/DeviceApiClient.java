/*
 * Declares a Feign client for the tax device service. It inherits every call in DeviceApi and adds
 * one issuer lookup. Its base URL comes from the invoice.makeout.global.url property and falls
 * back to a built-in gateway address when that property is unset.
 */
package com.calnelor.seller.config.infrastructure.client;

import com.calnelor.micro.tax.device.contract.client.DeviceApi;
import com.calnelor.seller.config.client.model.AllElectricIssuerInfoData;
import com.calnelor.seller.config.client.model.ResponseV2;
import com.calnelor.taxware.contract.allelectric.message.GetIssuerListMessage;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value = "TAXWARE-DEVICE-API-SERVICE",
        url = "${invoice.makeout.global.url:http://paas-t.gateway.example/}")
public interface DeviceApiClient extends DeviceApi {


    /**
     * Sends a GET for a tenant's all-electric invoice issuers. The three caller headers are filled
     * from application properties when the client is created, and each falls back to "unknown" if
     * its property is unset. The token is supplied on every call in x-app-token. tenantId fills
     * the path, while taxNo, issuers and status go out as query parameters. The reply is decoded
     * into ResponseV2.
     */
    @ApiOperation(value = "获取开票人", nickname = "issuers", notes = "", response = GetIssuerListMessage.Response.class, tags = {"Device",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "获取开票人", response = GetIssuerListMessage.Response.class)})
    @GetMapping(value = "/api/device/taxware/{tenantId}/invoice/v1/all-electric/issuers",
            headers = {
                    "X-Caller-AppName=${spring.application.name:unknown}",
                    "X-Caller-AppId=${taxware.client.appid:unknown}",
                    "X-Caller-SecretKey=${taxware.client.secretkey:unknown}",
            },
            produces = {"application/json"},
            consumes = {"application/json"})
    ResponseV2<AllElectricIssuerInfoData> getIssuers(
            @RequestHeader("x-app-token") final String token,
            @PathVariable("tenantId") final Long tenantId,
            @RequestParam("taxNo") final String taxNo,
            @RequestParam(name = "issuers") final List<String> issuers,
            @RequestParam(name = "status") final String status);

}
