/*
 * Exposes one endpoint that encrypts an issuer login URL for a numeric slot taken from the path.
 * The input is a map of string key/value pairs; a null or empty map is rejected at once. Otherwise
 * ConfigEncryptionFacade does the work. Its Either result, or any exception it throws, is turned
 * into an OpenApiResponse with string code "1" or "-1".
 */
package com.calnelor.seller.config.controllers.service;

import com.calnelor.openapi.domain.entity.common.OpenApiResponse;
import com.calnelor.seller.config.client.annotation.MSApiV1ConfigEncryption;
import com.calnelor.seller.config.client.api.ConfigEncryptionApi;
import com.calnelor.seller.config.client.model.EncryptionIssuerLoginResult;
import com.calnelor.seller.config.facade.ConfigEncryptionFacade;
import com.calnelor.xlog.core.utils.ExceptionUtil;

import io.vavr.control.Either;

import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;

@MSApiV1ConfigEncryption
public class MsConfigEncryptionController implements ConfigEncryptionApi {

    private final ConfigEncryptionFacade configEncryptionFacade;

    public MsConfigEncryptionController(final ConfigEncryptionFacade configEncryptionFacade) {
        this.configEncryptionFacade = configEncryptionFacade;
    }

    @Override
    public OpenApiResponse<EncryptionIssuerLoginResult> encryptIssuerLoginUrl(@PathVariable("slot") int slot, @RequestBody Map<String,String> requestMap) {
        OpenApiResponse<EncryptionIssuerLoginResult> response=new OpenApiResponse<>();
        // MapUtils.isEmpty treats a null map and an empty map alike, so both stop here before the
        // facade is called.
        if(MapUtils.isEmpty(requestMap)){
            response.setCode("-1");
            response.setMessage("请求参数不能为空");
            return response;
        }
        // Catching Exception means any failure inside the facade becomes a "-1" response with the
        // exception description, and never reaches the caller as an error.
        try {
            Either<String,String> eitherResult = configEncryptionFacade.getEncryptedIssuerLoginUrl(slot,requestMap);
            if(eitherResult.isLeft()){
                response.setCode("-1");
                response.setMessage(eitherResult.getLeft());
            }else{
                response.setCode("1");
                response.setMessage("加密成功");
                EncryptionIssuerLoginResult result=new EncryptionIssuerLoginResult();
                // The Right value is the encrypted URL string and is the only field set on the
                // result.
                result.setUrl(eitherResult.get());
                response.setResult(result);
            }
        } catch(Exception ex) {
            response.setCode("-1");
            response.setMessage("加密失败："+ ExceptionUtil.toDesc(ex));
        }
        return response;
    }
}
