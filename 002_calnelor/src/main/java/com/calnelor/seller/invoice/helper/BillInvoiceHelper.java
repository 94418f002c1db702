/*
 * Wraps two bill-service lookups by batch number, the bill source and the automatic bill
 * relationship, in Spring Retry, so a failing remote call is tried once more before giving up.
 */
package com.calnelor.seller.invoice.helper;

import com.calnelor.phoenix.bill.client.model.AutoBillRelationResponse;
import com.calnelor.phoenix.bill.client.model.BillSourceResponse;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Component;

/**
 * 查询账单来源信息
 */
@Component
public class BillInvoiceHelper {

    @Autowired
    private BillInvoiceApiClient billInvoiceApiClient;

    /**
     * maxAttempts counts the first call, so any exception leads to exactly one retry after a fixed
     * 3-second wait (multiplier 1); if the second call also fails, its exception reaches the
     * caller. Retry applies only when the method is called through the Spring proxy.
     */
    @Retryable(include = Exception.class,
            maxAttempts = 2,
            backoff = @Backoff(delay = 3000, multiplier = 1))
    public BillSourceResponse queryBillSource(Long batchNo) {
        return billInvoiceApiClient.queryBillSource(batchNo);
    }

    /**
     * Same policy as queryBillSource: two attempts, 3 seconds apart, with the second failure
     * passed on to the caller.
     */
    @Retryable(include = Exception.class,
            maxAttempts = 2,
            backoff = @Backoff(delay = 3000, multiplier = 1))
    public AutoBillRelationResponse queryAutoBillRelationship(Long batchNo) {
        return billInvoiceApiClient.queryAutoBillRelationship(batchNo);
    }

}
