/*
 * Request listing invoice ids for looking up voidable invoice lines. Its equals, hashCode and
 * toString follow the Lombok pattern and depend only on the id list.
 */
package com.calnelor.seller.invoice.models;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

/**
 * @description: 可作废发票明细查询 (作废使用)
 */
public class QueryBatchSellerInvoiceVoidBillRequest {

    @ApiModelProperty(value = "发票唯一标识List")
    @NotEmpty(message = "请传入发票id信息")
    @Valid
    private List<Long> invoiceIdList;

    public List<Long> getInvoiceIdList() {
        return invoiceIdList;
    }

    public void setInvoiceIdList(List<Long> invoiceIdList) {
        this.invoiceIdList = invoiceIdList;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof QueryBatchSellerInvoiceVoidBillRequest)) {
            return false;
        }
        QueryBatchSellerInvoiceVoidBillRequest other = (QueryBatchSellerInvoiceVoidBillRequest) o;
        // Asking the other object whether it accepts this one keeps equals symmetric when a
        // subclass overrides canEqual.
        if (!other.canEqual(this)) {
            return false;
        }
        Object thisInvoiceIdList = getInvoiceIdList();
        Object otherInvoiceIdList = other.getInvoiceIdList();
        if (thisInvoiceIdList == null ? otherInvoiceIdList != null : !thisInvoiceIdList.equals(otherInvoiceIdList)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof QueryBatchSellerInvoiceVoidBillRequest;
    }

    @Override
    public int hashCode() {
        int result = 1;
        Object invoiceIdList = getInvoiceIdList();
        // Uses 59 as the multiplier and 43 for a null list, so a null list hashes to 1 * 59 + 43 =
        // 102.
        result = result * 59 + (invoiceIdList == null ? 43 : invoiceIdList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "QueryBatchSellerInvoiceVoidBillRequest(invoiceIdList=" + getInvoiceIdList() + ")";
    }
}
