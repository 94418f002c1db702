/*
 * Combines invoice counts per status with the three amount totals in one JSON result. Lombok's
 * @Data generates the accessors. The count fields start null, while the amount fields start at
 * zero.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Null fields are left out of the JSON, so a count that was never set produces no key at all.
 */
@ApiModel(description = "发票信息分页返回结果")
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class InvoiceSummaryResult {
    @JsonProperty("normal")
    private Long normal = null;

    /**
     * The JSON key keeps this exact spelling, so clients must match it as written.
     */
    @JsonProperty("panding")
    private Long panding = null;

    @JsonProperty("abandoned")
    private Long abandoned = null;

    @JsonProperty("auditRejected")
    private Long auditRejected = null;

    @JsonProperty("auditPass")
    private Long auditPass = null;

    @JsonProperty("total")
    private Long total = null;
    private BigDecimal totalTaxAmount = BigDecimal.ZERO;
    private BigDecimal totalAmountWithTax = BigDecimal.ZERO;
    private BigDecimal totalAmountWithoutTax = BigDecimal.ZERO;

}
