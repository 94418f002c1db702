/*
 * Holds one page of discount rate rule items. Each setter stores its value as given and nothing
 * links the four fields, so whoever fills the object keeps data, total and the page numbers in
 * agreement.
 */
package com.calnelor.seller.config.models;

import com.calnelor.seller.config.client.model.CfgConfigItemModel;

import java.util.List;

/**
 * One page of discount rate rules: the rows, the total over all pages and the page asked for.
 */
public class DiscountPageDate {

    private List<CfgConfigItemModel> data;
    /**
     * Counts the rows over all pages, not the size of data; for example, a total of 45 with
     * pageSize 20 means three pages.
     */
    private Long total;
    private Integer pageIndex;
    private Integer pageSize;

    public List<CfgConfigItemModel> getData() {
        return data;
    }

    public void setData(List<CfgConfigItemModel> data) {
        this.data = data;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
