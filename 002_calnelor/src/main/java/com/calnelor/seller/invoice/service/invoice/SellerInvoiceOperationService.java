/*
 * Declares invoice operations: starting and cancelling red-flush or void requests, querying
 * make-out results, and locking or unlocking bill–invoice matches. Lock and unlock take the same
 * request type.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.calnelor.seller.invoice.client.model.BillInvoiceLockMatchedRelationRequest;
import com.calnelor.seller.invoice.client.model.InvoiceOperationCancelRequest;
import com.calnelor.seller.invoice.client.model.InvoiceOperationCancelResponse;
import com.calnelor.seller.invoice.client.model.InvoiceOperationRequest;
import com.calnelor.seller.invoice.client.model.InvoiceOperationResponse;
import com.calnelor.seller.invoice.clientl.v2.request.QueryMakeOutResultRequest;
import com.calnelor.seller.invoice.clientl.v2.response.QueryMakeOutResultResponse;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.xplatframework.model.Response;

/**
 * 发票操作服务.
 */
public interface SellerInvoiceOperationService {

    /**
     * 红冲或作废发票.
     */
    InvoiceOperationResponse redOrAbandonInvoice(InvoiceOperationRequest qualification);

    /**
     * 取消红冲或作废操作.
     */
    InvoiceOperationCancelResponse cancelRedOrAbandonInvoice(InvoiceOperationCancelRequest qualificationCancel);

    /**
     * The checked JsonProcessingException lets JSON mapping failures reach the caller instead of
     * being wrapped.
     */
    QueryMakeOutResultResponse queryMakeOutResult(QueryMakeOutResultRequest request) throws JsonProcessingException;

    /**
     * Takes a stored make-out request entity and one seller group id and returns an untyped
     * Response.
     */
    Response queryAndUnlock(InvSellerMakeOutRequestEntity makeOutRequestEntity, Long sellerGroupId);

    /**
     * 锁定发票与账单关联关系.
     */
    Response lockBillInvoiceMatchedRelation(BillInvoiceLockMatchedRelationRequest request);

    /**
     * 解锁发票与账单关联关系.
     */
    Response unLockBillInvoiceMatchedRelation(BillInvoiceLockMatchedRelationRequest request);

}
