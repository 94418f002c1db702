/*
 * Request that looks up invoices by group id and original sales bill id and asks whether to retry.
 * It uses hand-written accessors, not Lombok, and has no equals, hashCode or toString of its own.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

/**
 * 根据原业务单查询发票及是否重试
 */
@ApiModel(description = "根据原业务单查询发票及是否重试")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PreInvoiceAndIsRetryRequest {
    /**
     * Both ids start null, so NON_NULL omits any id that is not set.
     */
    @JsonProperty("groupId")
    private Long groupId = null;
    @JsonProperty("salesbillId")
    private Long salesbillId = null;

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getSalesbillId() {
        return salesbillId;
    }

    public void setSalesbillId(Long salesbillId) {
        this.salesbillId = salesbillId;
    }
}
