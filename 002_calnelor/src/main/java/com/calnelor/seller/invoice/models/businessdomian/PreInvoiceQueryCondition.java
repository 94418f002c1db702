/*
 * Gathers the filters, paging and sorting for a pre-invoice search in one mutable object. Paging
 * is guarded: both paging fields start at defaults and their setters turn null back into those
 * defaults, so getPageIndex and getPageSize never return null. Sorting can come from the single
 * searchSort or the public sorts list, with isUseSorts as a switch. createTime and sorts are
 * public fields as well as having accessors, so callers may change them without the setters.
 */
package com.calnelor.seller.invoice.models.businessdomian;

import com.calnelor.phoenix.esutils.bean.SearchSort;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.UserRole;

import java.util.List;

public class PreInvoiceQueryCondition {

    /**
     * This is the fallback for setPageIndex(null) as well as the initial value.
     */
    private static final Integer DEFAULT_PAGE_INDEX = 1;

    /**
     * This is the fallback for setPageSize(null) as well as the initial value.
     */
    private static final Integer DEFAULT_PAGE_SIZE = 20;

    /**
     * 角色
     */
    private UserRole userRole;

    /**
     * 无明细时使用
     */
    private List<List<RequestField>> searchGroup;

    /**
     * 无明细时使用
     */
    private SearchSort searchSort;

    /**
     * 预制发票状态
     */
    private PreInvoiceStatusEnum preInvoiceStatus;

    /**
     * 页码
     */
    private Integer pageIndex = DEFAULT_PAGE_INDEX;

    /**
     * 每页条数
     */
    private Integer pageSize = DEFAULT_PAGE_SIZE;

    /**
     * 是否有明细(0-无明细，1-有明细)
     */
    private String flag = "0";

    /**
     * Starts true and stays so until setUseSorts(false) is called.
     */
    private boolean isUseSorts = true;

    /**
     * 时间范围筛选
     * 创建时间(开始&结束时间)
     */
    public List<Long> createTime;

    /**
     * This is a shared constant, so it is the same for every query instance.
     */
    public final static String ES_TYPE = "inv_seller_pre_invoice";

    public final static String ES_ITEM_TYPE = "inv_seller_pre_invoice_item:pre_invoice_id";

    /**
     * This is a public field that holds a list of sort entries, separate from the single
     * searchSort field.
     */
    public List<SearchSort> sorts;

    /**
     * app请求来源
     */
    private String requestSource;

    /**
     * app请求单独适配
     */
    private Boolean queryWithAuth;

    /**
     * Returns "0" until setFlag is called. setFlag stores any string, including null.
     */
    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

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

    /**
     * A null argument resets the index to 1 instead of storing null. Any other value, including 0
     * or a negative one, is kept as given. For example, setPageIndex(null) makes getPageIndex()
     * return 1.
     */
    public void setPageIndex(Integer pageIndex) {
        if (pageIndex == null) {
            this.pageIndex = DEFAULT_PAGE_INDEX;
        } else {
            this.pageIndex = pageIndex;
        }
    }

    public List<Long> getCreateTime() {
        return createTime;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getCreateTime.
     */
    public void setCreateTime(List<Long> createTime) {
        this.createTime = createTime;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    /**
     * A null argument restores 20 rather than storing null, and any other value is kept unchanged.
     * For example, setPageSize(null) followed by getPageSize() gives 20.
     */
    public void setPageSize(Integer pageSize) {
        if (pageSize == null) {
            this.pageSize = DEFAULT_PAGE_SIZE;
        } else {
            this.pageSize = pageSize;
        }
    }

    public boolean isUseSorts() {
        return isUseSorts;
    }

    public void setUseSorts(boolean useSorts) {
        isUseSorts = useSorts;
    }

    public PreInvoiceStatusEnum getPreInvoiceStatus() {
        return preInvoiceStatus;
    }

    public void setPreInvoiceStatus(PreInvoiceStatusEnum preInvoiceStatus) {
        this.preInvoiceStatus = preInvoiceStatus;
    }

    public String getRequestSource() {
        return requestSource;
    }

    public void setRequestSource(String requestSource) {
        this.requestSource = requestSource;
    }

    public Boolean getQueryWithAuth() {
        return queryWithAuth;
    }

    public void setQueryWithAuth(Boolean queryWithAuth) {
        this.queryWithAuth = queryWithAuth;
    }

    @Override
    public String toString() {
        // Lists the boolean under the key isUseSorts. Quotes flag and requestSource, so a null
        // there prints as 'null'.
        return "PreInvoiceQueryCondition{" +
                "userRole=" + userRole +
                ", searchGroup=" + searchGroup +
                ", searchSort=" + searchSort +
                ", preInvoiceStatus=" + preInvoiceStatus +
                ", pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                ", flag='" + flag + '\'' +
                ", isUseSorts=" + isUseSorts +
                ", createTime=" + createTime +
                ", sorts=" + sorts +
                ", requestSource='" + requestSource + '\'' +
                ", queryWithAuth=" + queryWithAuth +
                '}';
    }
}
