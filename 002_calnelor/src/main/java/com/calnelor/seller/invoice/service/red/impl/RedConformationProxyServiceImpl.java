/*
 * Forwards red-letter confirmation requests (list query, applying-task query, add, apply) to the
 * gateway. Each method is a single POST through RestTemplateRetryHelper's app-token call. The only
 * difference between methods is the path and the generic response type the JSON is read into.
 */
package com.calnelor.seller.invoice.service.red.impl;

import com.calnelor.phoenix.redletter.models.AsyncTaskResult;
import com.calnelor.phoenix.redletter.models.RedConfirmationAddRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationApplyRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.phoenix.redletter.models.RedConfirmationQueryByListRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationQueryTaskRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationResponse;
import com.calnelor.seller.invoice.helper.RestTemplateRetryHelper;
import com.calnelor.seller.invoice.service.red.RedConfirmationProxyService;

import java.util.List;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class RedConformationProxyServiceImpl implements RedConfirmationProxyService {

    private final static Logger log = LoggerFactory.getLogger(RedConformationProxyServiceImpl.class);

    /**
     * Every call in this class goes through this helper, which attaches the app token and applies
     * its retry handling.
     */
    private final RestTemplateRetryHelper restTemplateRetryHelper;

    @Override
    public RedConfirmationResponse<List<RedConfirmationData>> queryRedConfirmationList(RedConfirmationQueryByListRequest request) {
        // The anonymous ParameterizedTypeReference subclass keeps the full generic type at
        // runtime, so the body is read as a list of RedConfirmationData and not as raw maps.
        return restTemplateRetryHelper.postWithXAppToken("/v1/red-letter/confirmation/query-by-list",
                request,
                new ParameterizedTypeReference<RedConfirmationResponse<List<RedConfirmationData>>>() {
                });
    }

    @Override
    public RedConfirmationResponse<String> queryApplyingTask(RedConfirmationQueryTaskRequest request) {
        // The applying-task query returns its payload as a plain String inside
        // RedConfirmationResponse.
        return restTemplateRetryHelper.postWithXAppToken("/v1/red-letter/confirmation/query-applying-task",
                request,
                new ParameterizedTypeReference<RedConfirmationResponse<String>>() {
                });
    }

    @Override
    public RedConfirmationResponse<String> add(RedConfirmationAddRequest request) {
        // Add also comes back with a String payload.
        return restTemplateRetryHelper.postWithXAppToken("/v1/red-letter/confirmation/add",
                request,
                new ParameterizedTypeReference<RedConfirmationResponse<String>>() {
                });
    }

    @Override
    public RedConfirmationResponse<AsyncTaskResult> apply(RedConfirmationApplyRequest request) {
        // Apply comes back with an AsyncTaskResult, so the outcome is reported as a task result.
        return restTemplateRetryHelper.postWithXAppToken("/v1/red-letter/confirmation/apply",
                request,
                new ParameterizedTypeReference<RedConfirmationResponse<AsyncTaskResult>>() {
                });
    }
}
