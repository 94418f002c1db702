/*
 * Response pairing pre-made invoices with a retry flag; Lombok supplies the accessors.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

/**
 * 预制发票及是否重试
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PreInvoiceAndRetry {
    /**
     * Defaults to false.
     */
    @JsonProperty("isRetry")
    private Boolean isRetry = false;

    /**
     * The JSON key is the singular preInvoiceVo, not the field name.
     */
    @JsonProperty("preInvoiceVo")
    private List<PreInvoiceVo> preInvoiceVos = null;
}
