/*
 * Jackson-mapped result carrying counts per invoice batch number and a list of sales bill ids,
 * omitting null fields from the JSON.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

import java.util.List;
import java.util.Map;

@Getter
@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class InvoiceBatchNoInfoResult {

    /**
     * The JSON key differs from the Java field name, so clients read and write
     * invoiceBatchNo2NumMap.
     */
    @JsonProperty("invoiceBatchNo2NumMap")
    Map<String, Integer> invoiceBatchNoRedFlag2NumMap;

    @JsonProperty("salesbillIdList")
    List<Long> salesbillIdList;
}
