/*
 * Calls the remote red-notification endpoints for a tenant: adding a red letter, applying for one,
 * searching, withdrawing an application, and reading the result of an import batch. Each method
 * builds a relative URL template and hands it to RestTemplateRetryHelper through postWithXAppToken
 * or getWithXAppToken. The tenant id and the app id from GatewayProperties are passed as URL
 * variables. Nothing is stored between calls; the class keeps only these two collaborators.
 */
package com.calnelor.seller.invoice.infrastructure.cache;

import com.calnelor.seller.invoice.config.GatewayProperties;
import com.calnelor.seller.invoice.helper.RestTemplateRetryHelper;
import com.calnelor.seller.invoice.models.RedLetterReply;
import com.calnelor.seller.invoice.models.RestAddRedLetterReply;
import com.calnelor.seller.invoice.models.RestAddRedLetterRequest;
import com.calnelor.seller.invoice.models.RestApplyRedLetterReply;
import com.calnelor.seller.invoice.models.RestApplyRedLetterRequest;
import com.calnelor.seller.invoice.models.RestQueryRedLetterReply;
import com.calnelor.seller.invoice.models.RestQueryRedLetterRequest;
import com.calnelor.seller.invoice.models.RestWithdrawRedLetterRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNoBaseResponse;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationAddingResult;

import java.util.List;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

@Component
public class LocalRedLetterCacheManager {

    private final RestTemplateRetryHelper restTemplateRetryHelper;

    private final GatewayProperties gatewayProperties;

    public LocalRedLetterCacheManager(RestTemplateRetryHelper restTemplateRetryHelper, GatewayProperties gatewayProperties) {
        this.restTemplateRetryHelper = restTemplateRetryHelper;
        this.gatewayProperties = gatewayProperties;
    }

    public RedLetterReply<RestAddRedLetterReply> addRedLetter(RestAddRedLetterRequest request, Long tenantId) {
        // The trailing arguments are given in the same order as the placeholders here, tenantId
        // first and then appId; reordering either side would put the wrong value into the path or
        // query.
        String subUrl = "/{tenantId}/phoenix/v1/red-notification?appId={appId}";
        // The anonymous ParameterizedTypeReference subclass keeps the full generic type, so the
        // reply is read as RedLetterReply wrapping RestAddRedLetterReply rather than as a raw
        // type.
        return restTemplateRetryHelper.postWithXAppToken(subUrl, request, new ParameterizedTypeReference<RedLetterReply<RestAddRedLetterReply>>() {
        }, tenantId, this.gatewayProperties.getAppId());
    }

    public RedLetterReply<RestApplyRedLetterReply> applyForRedLetter(RestApplyRedLetterRequest request, Long tenantId) {
        String subUrl = "/{tenantId}/phoenix/v1/red-notification/application?appId={appId}";
        return restTemplateRetryHelper.postWithXAppToken(subUrl, request, new ParameterizedTypeReference<RedLetterReply<RestApplyRedLetterReply>>() {
        }, tenantId, this.gatewayProperties.getAppId());
    }

    public RedLetterReply<RestQueryRedLetterReply> query(RestQueryRedLetterRequest request, Long tenantId) {
        String subUrl = "/{tenantId}/phoenix/v1/red-notification/search?appId={appId}";
        return restTemplateRetryHelper.postWithXAppToken(subUrl, request, new ParameterizedTypeReference<RedLetterReply<RestQueryRedLetterReply>>() {
        }, tenantId, this.gatewayProperties.getAppId());
    }

    /**
     * The withdrawal reply is read into the same RestApplyRedLetterReply shape used for
     * applications.
     */
    public RedLetterReply<RestApplyRedLetterReply> withdrawApply(RestWithdrawRedLetterRequest request, Long tenantId) {
        String subUrl = "/{tenantId}/phoenix/v1/red-notification/revocation?appId={appId}";
        return restTemplateRetryHelper.postWithXAppToken(subUrl, request, new ParameterizedTypeReference<RedLetterReply<RestApplyRedLetterReply>>() {
        }, tenantId, this.gatewayProperties.getAppId());
    }

    public RedNoBaseResponse<List<RedNotificationAddingResult>> queryImportResult(Long tenantId, Long importBatchNo) {
        // Three placeholders here, bound in order to tenantId, importBatchNo and appId; a batch
        // number of 42 would request the path ending in import-result/42.
        String subUrl = "/{tenantId}/phoenix/v1/red-notification/import-result/{importBatchNo}?appId={appId}";
        return restTemplateRetryHelper.getWithXAppToken(subUrl, new ParameterizedTypeReference<RedNoBaseResponse<List<RedNotificationAddingResult>>>() {
        }, tenantId, importBatchNo, this.gatewayProperties.getAppId());
    }

}
