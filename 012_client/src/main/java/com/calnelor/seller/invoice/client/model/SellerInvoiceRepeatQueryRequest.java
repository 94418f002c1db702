/*
 * Bundles where conditions, paging and sort information for a repeat invoice query into a
 * serializable Lombok bean.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.seller.invoice.client.model.open.SortInfo;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class SellerInvoiceRepeatQueryRequest implements Serializable {
    @ApiModelProperty("查询条件")
    private List<WhereCondition> conditions;
    @ApiModelProperty("分页条件")
    private Page page;
    @ApiModelProperty("排序条件")
    private List<SortInfo> sorts;

    /**
     * Keeps the given references as they are, with no copying or null checks.
     */
    public SellerInvoiceRepeatQueryRequest(List<WhereCondition> conditions, Page page, List<SortInfo> sorts) {
        this.conditions = conditions;
        this.page = page;
        this.sorts = sorts;
    }

    /**
     * Leaves every field null until the Lombok setters fill them.
     */
    public SellerInvoiceRepeatQueryRequest() {
    }
}
