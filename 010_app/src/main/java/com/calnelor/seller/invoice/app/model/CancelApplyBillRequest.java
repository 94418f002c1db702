/*
 * Carries the JSON body for cancelling apply bills: optional conditions, a Boolean all-selected
 * flag, include and exclude id lists and a free-text reason.
 */
package com.calnelor.seller.invoice.app.model;

import com.calnelor.seller.invoice.client.model.Conditions;

import java.util.ArrayList;
import java.util.List;

public class CancelApplyBillRequest {
    /**
     * conditions and isAllSelected default to null, so unboxing isAllSelected without a check
     * throws NullPointerException.
     */
    private Conditions conditions = null;
    private Boolean isAllSelected = null;
    /**
     * Both id lists start empty rather than null, though a setter can still store null.
     */
    private List<Long> includes = new ArrayList<>();
    private List<Long> excludes = new ArrayList<>();
    private String cancelReason;

    public Conditions getConditions() {
        return conditions;
    }

    public void setConditions(Conditions conditions) {
        this.conditions = conditions;
    }

    public Boolean getIsAllSelected() {
        return isAllSelected;
    }

    public void setIsAllSelected(Boolean isAllSelected) {
        this.isAllSelected = isAllSelected;
    }

    /**
     * Returns the stored list itself, so changes through it alter the request; setters keep the
     * caller's list uncopied.
     */
    public List<Long> getIncludes() {
        return includes;
    }

    public void setIncludes(List<Long> includes) {
        this.includes = includes;
    }

    public List<Long> getExcludes() {
        return excludes;
    }

    public void setExcludes(List<Long> excludes) {
        this.excludes = excludes;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }
}
