/*
 * Holds the wait and lease times for three Redis lock uses. Each value comes from a property, or
 * from the default written in its expression when that property is absent.
 */
package com.calnelor.seller.invoice.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Data
@Component
public class RedisLockProperties {

    /**
     * Defaults are 180 wait and 300 lease for both open-batch issuing and invoice bill matching.
     */
    @Value("${redis.lock.open.batch.hc.issue.waitTime:180}")
    private Integer openBatchHcIssueWaitTime;
    @Value("${redis.lock.open.batch.hc.issue.leaseTime:300}")
    private Integer openBatchHcIssueLeaseTime;
    @Value("${redis.lock.invoice.match.bill.waitTime:180}")
    private Integer invoiceMatchBillWaitTime;
    @Value("${redis.lock.invoice.match.bill.leaseTime:300}")
    private Integer invoiceMatchBillLeaseTime;

    /**
     * The pre-invoice split lock defaults to a shorter wait of 120, with the same lease of 300.
     */
    @Value("${redis.lock.pre-invoice.split.waitTime:120}")
    private Integer preInvoiceSplitWaitTime;

    @Value("${redis.lock.pre-invoice.split.leaseTime:300}")
    private Integer preInvoiceSplitLeaseTime;
}
