/*
 * Holds one nullable Integer flag with accessors; toString prints it as ExtInfo{modifyMark=...}
 * and shows null when the flag is unset.
 */
package com.calnelor.seller.invoice.dto;

public class ExtInfo {
    /**
     * 是否需要对发票编号进行修改
     */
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
