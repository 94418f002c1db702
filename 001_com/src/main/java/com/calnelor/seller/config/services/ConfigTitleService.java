/*
 * Declares the invoice title operations: a paged query, a summary, save and delete, each taking
 * the caller's UserInfo except one query overload.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.client.model.InvoiceTitleDTO;
import com.calnelor.seller.config.client.model.MsConfigTitleSummaryResponse;
import com.calnelor.seller.config.client.model.MsQueryInvoiceTitleRequest;
import com.calnelor.seller.config.client.model.MsQueryInvoiceTitleResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;

import java.util.List;

/**
 * 抬头服务
 */
public interface ConfigTitleService {

    MsQueryInvoiceTitleResponse queryInvoiceTitle(MsQueryInvoiceTitleRequest request, UserInfo userInfo);

    MsConfigTitleSummaryResponse queryTitleSummary(MsQueryInvoiceTitleRequest request, UserInfo sessionInfo);

    Response saveInvoiceTitle(InvoiceTitleDTO invoiceTitle, UserInfo sessionInfo);

    /**
     * Deletes a batch of ids, with a group id passed alongside the session user.
     */
    Response deleteInvoiceTitle(List<Long> ids, Long groupId, UserInfo sessionInfo);

    /**
     * Overload without UserInfo; which user applies is up to the implementation.
     */
    MsQueryInvoiceTitleResponse queryInvoiceTitle(MsQueryInvoiceTitleRequest request);
}
