/*
 * Holds the parameters of a pre-invoice search: a user role, groups of RequestField filters, a
 * single sort and a list of sorts, a status, a flag and paging. Paging starts at page 1 with 20
 * rows, and both paging setters fall back to those defaults when given null, so getPageIndex and
 * getPageSize never return null. The string constants preInvoice, pre_invoice and pre_invoice_item
 * are shared names that query code can use as targets.
 */
package com.calnelor.seller.invoice.businessdomian;

import com.calnelor.phoenix.esutils.bean.SearchSort;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatus;
import com.calnelor.seller.invoice.constant.enums.UserRole;

import java.util.List;

public class PreInvoiceQueryCondition {
    private static final Integer DEFAULT_PAGE_INDEX = 1;
    private static final Integer DEFAULT_PAGE_SIZE = 20;

    private UserRole userRole;
    /**
     * A list of lists of RequestField, stored and returned as given; how the outer and inner
     * levels combine is decided by the code that reads it.
     */
    private List<List<RequestField>> searchGroup;
    private SearchSort searchSort;


    private PreInvoiceStatus preInvoiceStatus;
    private Integer pageIndex = DEFAULT_PAGE_INDEX;
    private Integer pageSize = DEFAULT_PAGE_SIZE;

    /**
     * Starts as the string "0", and the setter stores any value, null included; toString does not
     * print it.
     */
    private String flag ="0";

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public static final String ES_INDEX="preInvoice";
    public static final String ES_TYPE="pre_invoice";
    public static final String ES_ITEM_TYPE="pre_invoice_item";

    /**
     * Public and with no initial value, so it is null until set, and callers can replace it
     * directly without setSorts.
     */
    public List<SearchSort> sorts;

    public UserRole getUserRole() {
        return userRole;
    }

    public void setUserRole(UserRole userRole) {
        this.userRole = userRole;
    }

    public List<List<RequestField>> getSearchGroup() {
        return searchGroup;
    }


    public void setSearchGroup(List<List<RequestField>> searchGroup) {
        this.searchGroup = searchGroup;
    }



    public SearchSort getSearchSort() {
        return searchSort;
    }

    public void setSearchSort(SearchSort searchSort) {
        this.searchSort = searchSort;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public List<SearchSort> getSorts() {
        return sorts;
    }

    public void setSorts(List<SearchSort> sorts) {
        this.sorts = sorts;
    }

    public void setPageIndex(Integer pageIndex) {
        // Example: setPageIndex(null) restores 1 and setPageIndex(3) stores 3; zero or negative
        // values are stored as given.
        if (pageIndex == null) {
            this.pageIndex = DEFAULT_PAGE_INDEX;
        } else {
            this.pageIndex = pageIndex;
        }
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        // Same rule as setPageIndex: null restores 20, while any other value, even 0, is kept.
        if (pageSize == null) {
            this.pageSize = DEFAULT_PAGE_SIZE;
        } else {
            this.pageSize = pageSize;
        }
    }

    public PreInvoiceStatus getPreInvoiceStatus() {
        return preInvoiceStatus;
    }

    public void setPreInvoiceStatus(PreInvoiceStatus preInvoiceStatus) {
        this.preInvoiceStatus = preInvoiceStatus;
    }

    @Override
    public String toString() {
        return "PreInvoiceQueryCondition{" +
                "userRole=" + userRole +
                ", searchGroup=" + searchGroup +
                ", searchSort=" + searchSort +
                ", preInvoiceStatus=" + preInvoiceStatus +
                ", pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                ", sorts=" + sorts +
                '}';
    }
}
