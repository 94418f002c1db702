/*
 * Serializable invoice query filtered by seller group, tax numbers, time lists and tax period,
 * with paging.
 */
package com.calnelor.seller.invoice.client.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class QueryCompassInvoiceReuqest implements Serializable {

    private Long sellerGroupId;
    private String sellerTaxNo;
    private String purchaseTaxNo;
    private List<Long> scanTimes;
    private List<Long> identifyTimes;
    private List<Long> paperDrawDates;
    private String authTaxPeriod;
    /**
     * Initialized to false, so it is never null unless a caller sets null.
     */
    private Boolean queryItem = false;
    private Page page;

}
