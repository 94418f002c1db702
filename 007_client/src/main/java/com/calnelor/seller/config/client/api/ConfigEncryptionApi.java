/*
 * Declares one JSON endpoint that produces an encrypted login link for an issuer on the
 * digital-invoice platform. The link is keyed by a numeric slot in the path and a free-form string
 * map in the body, and is returned as EncryptionIssuerLoginResult inside OpenApiResponse.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.openapi.domain.entity.common.OpenApiResponse;
import com.calnelor.seller.config.client.model.EncryptionIssuerLoginResult;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.Map;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 加密
 */
public interface ConfigEncryptionApi {

    /**
     * slot is taken from the path and converted to int, so /aes/issuer-login-url/3 gives slot 3,
     * while a non-numeric segment fails conversion before the method is reached. The body map
     * carries string key/value pairs with no declared schema.
     */
    @ApiOperation(value = "生成数电登陆加密链接", notes = "", response = OpenApiResponse.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigEncryption", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "", response = OpenApiResponse.class) })
    @RequestMapping(value = "/aes/issuer-login-url/{slot}",
            produces = { "application/json" },
            method = RequestMethod.POST)
    OpenApiResponse<EncryptionIssuerLoginResult> encryptIssuerLoginUrl(
            @PathVariable(value = "slot") int slot,
            @RequestBody Map<String, String> map);

}
