/*
 * Encrypts a batch of plain texts through ConfigEncryptionFacade, passing the integer path segment
 * slot and the request's plain texts straight through. The cipher texts come back inside an
 * OpenApiResponse whose code is "1" on success and "-1" when any exception occurs.
 */
package com.calnelor.seller.config.controllers.app;

import com.calnelor.openapi.domain.entity.common.OpenApiResponse;
import com.calnelor.seller.config.config.annotation.APIV1ConfigEncryption;
import com.calnelor.seller.config.facade.ConfigEncryptionFacade;
import com.calnelor.seller.config.models.EncryptionRequest;
import com.calnelor.seller.config.models.EncryptionResult;
import com.calnelor.xlog.core.utils.ExceptionUtil;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@APIV1ConfigEncryption
public class ConfigEncryptionController {

    /**
     * Set once by the constructor; no field injection is used here.
     */
    private final ConfigEncryptionFacade configEncryptionFacade;

    @ApiOperation(value = "批量明文AES加密", response = OpenApiResponse.class, authorizations = {@Authorization(value = "x-access-token")}, tags = {"SellerConfigEncryption",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "设备信息获取", response = OpenApiResponse.class)})
    @RequestMapping(value = "/aes/{slot}",
            produces = {MediaType.APPLICATION_JSON_VALUE},
            method = RequestMethod.POST)
    public OpenApiResponse<EncryptionResult> encryptTexts(@PathVariable("slot") int slot,
                                                          @RequestBody EncryptionRequest request) {
        final OpenApiResponse<EncryptionResult> response = new OpenApiResponse<>();

        try {
            final EncryptionResult result = new EncryptionResult();
            // The result is attached before encryption, so on failure the response still carries
            // an EncryptionResult with no cipher texts set.
            response.setResult(result);
            // A null plainTexts list is passed to the facade as-is, and any exception it raises
            // falls into the catch below.
            result.setCipherTexts(configEncryptionFacade.encryptTexts(slot, request.getPlainTexts()));
            response.setCode("1");
            response.setMessage("加密成功");
        } catch (final Exception ex) {
            // Every exception is turned into a "-1" body rather than propagated, with
            // ExceptionUtil.toDesc supplying the detail appended after 加密失败： (encryption failed).
            response.setCode("-1");
            response.setMessage("加密失败：" + ExceptionUtil.toDesc(ex));
        }

        return response;
    }

    public ConfigEncryptionController(final ConfigEncryptionFacade configEncryptionFacade) {
        this.configEncryptionFacade = configEncryptionFacade;
    }
}
