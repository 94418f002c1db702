/*
 * Forwards red notification and red-letter confirmation requests to a remote HTTP service and
 * returns its responses to callers. Each public method builds or passes through a payload, builds
 * a URL with one of the two buildUrl overloads, and sends it through RestTemplateRetryHelper via
 * exchange, exchangeLong or postForRedLetter, each of which attaches the helper's message header.
 * Those three wrappers catch any exception, log it and turn it into a failure response object, so
 * callers must check the returned code rather than catch errors. Methods without a tenant argument
 * take the tenant from the current user through getTenantId. queryApplyingTask is the exception:
 * it calls the helper directly, with no URL building and no catch.
 */
package com.calnelor.seller.invoice.service.red.impl;

import com.calnelor.maintenance.model.GroupFiltersConditionRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.phoenix.redletter.models.RedConfirmationQueryByListRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationResponse;
import com.calnelor.seller.invoice.config.GatewayProperties;
import com.calnelor.seller.invoice.helper.RestTemplateRetryHelper;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNoBaseResponse;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationAddingResult;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationApplicationRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationApplicationResult;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationBaseOperationRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationCondition;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationDTO;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationExportExcelRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationExportPdfRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationNos;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationOpenCondition;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationPage;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationQueryTaskRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationResult;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationStatusStatistics;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationSyncRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationTimeRangeSyncRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RestRedNotificationRevocationRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RestRedNotificationUpdateRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.SyncRedNotificationToTaxResult;
import com.calnelor.seller.invoice.service.red.RedNotificationProxyService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * Stateless apart from the three injected collaborators, so one instance can serve concurrent
 * requests as long as those collaborators can.
 */
@Service
public class RedNotificationProxyServiceImpl implements RedNotificationProxyService {
    private static final Logger logger = LoggerFactory.getLogger(RedNotificationProxyServiceImpl.class);
    /**
     * Read only by getTenantId, to resolve the tenant for methods whose callers don't pass one.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final RestTemplateRetryHelper restTemplateRetryHelper;
    /**
     * Supplies the base URL and the appId that every buildUrl call embeds.
     */
    private final GatewayProperties gatewayProperties;


    @Autowired
    public RedNotificationProxyServiceImpl(UserInfoHolder<UserInfo> userInfoHolder,
                                           RestTemplateRetryHelper restTemplateRetryHelper,
                                           GatewayProperties gatewayProperties) {
        this.userInfoHolder = userInfoHolder;
        this.restTemplateRetryHelper = restTemplateRetryHelper;
        this.gatewayProperties = gatewayProperties;
    }

    @Override
    public RedNoBaseResponse<RedNotificationPage> queryRedNotificationList(Long tenantId, RedNotificationCondition condition) {
        // This condition-based search is the endpoint that getRedNotificationByInvoiceInfo,
        // getRedNotificationByIds and getRedNotificationByPreInvoiceIds all go through.
        return exchange(buildUrl(tenantId, "/phoenix/v1/red-notification/search"), HttpMethod.POST, condition, RedNotificationPage.class);
    }

    @Override
    public RedNoBaseResponse<RedNotificationResult> queryRedNotificationList(Long tenantId, RedNotificationNos redNotificationNos) {
        return exchange(buildUrl(tenantId, "/phoenix/v1/red-notification/search/byRedNotificationNo"), HttpMethod.POST, redNotificationNos, RedNotificationResult.class);
    }

    @Override
    public RedNoBaseResponse<RedNotificationAddingResult> addRedNotification(Long tenantId, RedNotificationDTO redNotificationDTO) {
        // Goes through the helper's exchangeLong path instead of exchange, as exportPdf also does;
        // the error handling is the same.
        return exchangeLong(buildUrl(tenantId, "/phoenix/v1/red-notification"), HttpMethod.POST, redNotificationDTO, RedNotificationAddingResult.class);
    }

    @Override
    public RedNoBaseResponse<RedNotificationPage> getRedNotificationByInvoiceInfo(String invoiceCode, String invoiceNo) {
        // The tenant comes from the current user; with no user or no group id the search runs
        // under tenant 0.
        RedNotificationCondition condition = new RedNotificationCondition();
        condition.setInvoiceCode(invoiceCode);
        condition.setInvoiceNo(invoiceNo);
        // Each condition-based convenience lookup sets isDelete to false in the condition it
        // sends.
        condition.setIsDelete(false);
        return queryRedNotificationList(getTenantId(), condition);
    }

    @Override
    public RedNoBaseResponse<RedNotificationApplicationResult> redNotificationApply(Long tenantId, RedNotificationApplicationRequest request) {
        return exchange(buildUrl(tenantId, "/phoenix/v1/red-notification/application"), HttpMethod.POST, request, RedNotificationApplicationResult.class);
    }

    @Override
    public RedNoBaseResponse<RedNotificationPage> getRedNotificationByIds(List<Long> redNoIds) {
        // A null or empty id list is placed in the condition unchanged, and the remote search
        // decides what that matches.
        RedNotificationCondition condition = new RedNotificationCondition();
        condition.setIds(redNoIds);
        condition.setIsDelete(false);
        return queryRedNotificationList(getTenantId(), condition);
    }

    @Override
    public RedNoBaseResponse<RedNotificationPage> getRedNotificationByPreInvoiceIds(List<Long> preInvoiceIds, Long tenantId) {
        // Unlike getRedNotificationByIds, this uses the caller's tenantId and not the current
        // user's group id.
        RedNotificationCondition condition = new RedNotificationCondition();
        condition.setInvoiceIds(preInvoiceIds);
        condition.setIsDelete(false);
        return queryRedNotificationList(tenantId, condition);
    }

    @Override
    public RedNoBaseResponse deleteRedNotificationByIds(List<Long> redNoIds, Long operationUserId, Long tenantId) {
        RedNotificationBaseOperationRequest request = new RedNotificationBaseOperationRequest();
        request.setOperationUserId(operationUserId);
        request.setIds(redNoIds);
        // The response class is null, so the result comes back untyped and its data is not mapped
        // to any model.
        return exchange(buildUrl(tenantId, "/phoenix/v1/red-notification/deletion"), HttpMethod.POST, request, null);
    }

    @Override
    public RedNoBaseResponse<SyncRedNotificationToTaxResult> redNotificationSync(Long tenantId, RedNotificationSyncRequest request) {
        return exchange(buildUrl(tenantId, "/phoenix/v1/red-notification/synchronization"), HttpMethod.POST, request, SyncRedNotificationToTaxResult.class);
    }

    @Override
    public RedNoBaseResponse<SyncRedNotificationToTaxResult> redNotificationTimeRangeSync(Long tenantId, RedNotificationTimeRangeSyncRequest request) {
        return exchange(buildUrl(tenantId, "/phoenix/v1/red-notification/time-range-synchronization"), HttpMethod.POST, request, SyncRedNotificationToTaxResult.class);
    }

    @Override
    public RedNoBaseResponse<RedNotificationStatusStatistics> getRedNoStatusStatistics(Long tenantId, RedNotificationCondition condition) {
        return exchange(buildUrl(tenantId, "/phoenix/v1/red-notification/status-statistics"), HttpMethod.POST, condition, RedNotificationStatusStatistics.class);
    }

    @Override
    public RedNoBaseResponse updateRedNotification(Long tenantId, Long id, RestRedNotificationUpdateRequest redNotification) {
        // The id is turned into a path segment before exchange is entered, so a null id throws a
        // NullPointerException here rather than becoming a failure response.
        return exchange(buildUrl(tenantId, "/phoenix/v1/red-notification/" + id.toString()), HttpMethod.PUT, redNotification, null);
    }

    @Override
    public RedNoBaseResponse<String> exportPdf(Long tenantId, RedNotificationExportPdfRequest request) {
        return exchangeLong(buildUrl(tenantId, "/phoenix/v1/red-notification/export/pdf"), HttpMethod.POST, request, String.class);
    }

    @Override
    public RedNoBaseResponse<String> exportExcel(Long tenantId, RedNotificationExportExcelRequest request) {
        return exchange(buildUrl(tenantId, "/phoenix/v1/red-notification/export/excel"), HttpMethod.POST, request, String.class);
    }

    @Override
    public RedNoBaseResponse<RedNotificationPage> getRedNoListByGroupCondition(Long tenantId, GroupFiltersConditionRequest condition) {
        return exchange(buildUrl(tenantId, "/phoenix/v1/red-notification/maintenance/search"), HttpMethod.POST, condition, RedNotificationPage.class);
    }

    @Override
    public RedNoBaseResponse revokeRedNotification(Long tenantId, RestRedNotificationRevocationRequest request) {
        return exchange(buildUrl(tenantId, "/phoenix/v1/red-notification/revocation"), HttpMethod.POST, request, null);
    }


    @Override
    public RedNoBaseResponse<RedNotificationPage> queryPageWithParam(Long tenantId, RedNotificationOpenCondition request) {
        return exchange(buildUrl(tenantId, "/phoenix/v1/red-notification/open/condition-search"), HttpMethod.POST, request, RedNotificationPage.class);
    }

    @Override
    public RedConfirmationResponse<List<RedConfirmationData>> queryRedConfirmations(List<String> idList, List<String> redLetterNumberList, List<String> originalInvoiceNoList, Boolean queryItem) {
        RedConfirmationQueryByListRequest request = new RedConfirmationQueryByListRequest();
        request.setIdList(idList);
        request.setRedLetterNumberList(redLetterNumberList);
        request.setOriginalInvoiceNoList(originalInvoiceNoList);
        request.setQueryItem(queryItem);
        // Uses the one-argument buildUrl, so this URL has no tenant segment and no appId query
        // parameter, and the result goes through postForRedLetter.
        return postForRedLetter(buildUrl("/v1/red-letter/confirmation/query-by-list"), HttpMethod.POST, request);
    }

    /**
     * Appends the path directly to the base URL, e.g. base B gives
     * B/v1/red-letter/confirmation/query-by-list.
     */
    private String buildUrl(String url) {
        return new StringBuilder(gatewayProperties.getMessageUrl())
                .append(url).toString();
    }

    /**
     * Example: tenant 7 and appId A on path /phoenix/v1/red-notification/search give
     * B/7/phoenix/v1/red-notification/search?appId=A. A null tenantId is appended as the text
     * null. Paths must not carry their own query string, since ?appId= is added after them.
     */
    private String buildUrl(Long tenantId, String url) {
        return new StringBuilder(gatewayProperties.getMessageUrl())
                .append("/")
                .append(tenantId)
                .append(url)
                .append("?appId=")
                .append(gatewayProperties.getAppId())
                .toString();
    }

    /**
     * An HttpStatusCodeException keeps its HTTP status, e.g. a 404 gives code "404" and message
     * "Not Found". Any other exception gives code "0" and a fixed failure message. The data field
     * is left unset, so callers must check the code before reading data.
     */
    private <T> RedNoBaseResponse<T> buildFailedResponse(Exception e) {
        RedNoBaseResponse<T> response = new RedNoBaseResponse<>();
        if (e instanceof HttpStatusCodeException) {
            HttpStatus statusCode = ((HttpStatusCodeException) e).getStatusCode();
            response.setCode(String.valueOf(statusCode.value()));
            response.setMessage(statusCode.getReasonPhrase());
        } else {
            response.setCode("0");
            response.setMessage("请求失败");
        }

        return response;
    }

    private <T> RedNoBaseResponse<T> exchange(String url, HttpMethod httpMethod, Object requestPayload, Class<T> tClass) {
        try {
            // Every call sends the helper's message header, and the payload and response type go
            // through unchanged.
            return restTemplateRetryHelper.exchange(url, httpMethod, requestPayload, tClass, restTemplateRetryHelper.getMessageHeader());
        } catch (Exception e) {
            // Catching Exception also turns runtime and connection errors into a failure response,
            // so nothing thrown by the helper reaches the caller.
            logger.error("调用红字信息服务发生异常", e);
            return buildFailedResponse(e);
        }
    }

    private <T> RedNoBaseResponse<T> exchangeLong(String url, HttpMethod httpMethod, Object requestPayload, Class<T> tClass) {
        try {
            return restTemplateRetryHelper.exchangeLong(url, httpMethod, requestPayload, tClass, restTemplateRetryHelper.getMessageHeader());
        } catch (Exception e) {
            logger.error("调用红字信息服务发生异常", e);
            return buildFailedResponse(e);
        }
    }

    /**
     * Public, though it overrides nothing. The anonymous ParameterizedTypeReference subclass keeps
     * the full generic type, so the nested list of RedConfirmationData can be deserialized despite
     * type erasure.
     */
    public RedConfirmationResponse<List<RedConfirmationData>> postForRedLetter(String url, HttpMethod httpMethod, Object requestPayload) {
        try {
            return restTemplateRetryHelper.postForRedLetter(url, httpMethod, requestPayload,
                    new ParameterizedTypeReference<RedConfirmationResponse<List<RedConfirmationData>>>() {
                    },
                    restTemplateRetryHelper.getMessageHeader());
        } catch (Exception e) {
            logger.error("调用红字信息服务发生异常", e);
            return buildRedLetterResponse(e);
        }
    }

    /**
     * Same status mapping as buildFailedResponse, but it builds the RedConfirmationResponse type
     * that postForRedLetter returns.
     */
    private <T> RedConfirmationResponse<T> buildRedLetterResponse(Exception e) {
        RedConfirmationResponse<T> response = new RedConfirmationResponse<>();
        if (e instanceof HttpStatusCodeException) {
            HttpStatus statusCode = ((HttpStatusCodeException) e).getStatusCode();
            response.setCode(String.valueOf(statusCode.value()));
            response.setMessage(statusCode.getReasonPhrase());
        } else {
            response.setCode("0");
            response.setMessage("请求失败");
        }

        return response;
    }

    /**
     * Uses the current user's group id as the tenant. If the holder has no user, or the user's
     * group id is null, map yields an empty Optional and the result is 0L, so the lookup never
     * throws for a missing user.
     */
    private Long getTenantId() {
        return Optional.ofNullable(userInfoHolder.get())
                .map(UserInfo::getGroupId)
                .orElse(0L);
    }
    @Override
    public RedConfirmationResponse<String> queryApplyingTask(RedNotificationQueryTaskRequest request) {
        // The path is passed without buildUrl, so it carries neither the tenant nor the appId
        // added elsewhere. There is no try/catch, so any exception from the helper reaches the
        // caller instead of becoming a failure response.
        return restTemplateRetryHelper.postWithXAppToken("/v1/red-letter/notification/query-applying-task",
                request,
                new ParameterizedTypeReference<RedConfirmationResponse<String>>() {});
    }
}
