/*
 * Wraps a single nullable Integer modification mark; toString prints it as
 * ExtInfo{modifyMark=...}, showing null when unset.
 */
package com.calnelor.seller.invoice.models;

public class ExtInfo {

    private Integer modifyMark;

    public Integer getModifyMark() {
        return modifyMark;
    }

    public void setModifyMark(Integer modifyMark) {
        this.modifyMark = modifyMark;
    }

    @Override
    public String toString() {
        return "ExtInfo{" +
                "modifyMark=" + modifyMark +
                '}';
    }
}
