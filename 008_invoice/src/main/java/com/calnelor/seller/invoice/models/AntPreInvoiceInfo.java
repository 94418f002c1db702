/*
 * Extends the pre-invoice entity with a list of special addition entries, each a free-form
 * key/value map, so the serialized JSON holds the entity's fields plus specialAdditions.
 */
package com.calnelor.seller.invoice.models;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;

import java.util.List;
import java.util.Map;

/**
 * 预制发票（独有字段，主表字段在 InvSellerPreInvoiceEntity）
 */
public class AntPreInvoiceInfo extends InvSellerPreInvoiceEntity {

    /**
     * 预制发票特殊添加项目
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("specialAdditions")
    public List<Map<String, Object>> specialAdditions;

    /**
     * The field is also public, so callers can bypass these accessors. With NON_NULL, a null list
     * leaves the key out of the JSON, while an empty list is still written.
     */
    public List<Map<String, Object>> getSpecialAdditions() {
        return specialAdditions;
    }

    public void setSpecialAdditions(List<Map<String, Object>> specialAdditions) {
        this.specialAdditions = specialAdditions;
    }

}
