package com.calnelor.micro.tax.device.contract.model;

/**
 * The page returned: its number and the total rows over all pages.
 */
public class ResponsePageInfo {

    private Integer pageNo;
    private Integer total;

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
