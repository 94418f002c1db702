/*
 * Holds a batch number, a redFlag value and a count in num, all boxed types so each can be null
 * when unset.
 */
package com.calnelor.seller.invoice.models.businessdomian;

public class InvoiceBatchNoCountInfo {
    private Long batchNo;
    private Integer redFlag;
    private Integer num;

    public Long getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(Long batchNo) {
        this.batchNo = batchNo;
    }

    public Integer getRedFlag() {
        return redFlag;
    }

    public void setRedFlag(Integer redFlag) {
        this.redFlag = redFlag;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    /**
     * Prints the three fields under the label InvoiceBatchNoInfo, and a null field appears as the
     * text null.
     */
    @Override
    public String toString() {
        return "InvoiceBatchNoInfo{" +
                "batchNo=" + batchNo +
                ", redFlag=" + redFlag +
                ", num=" + num +
                '}';
    }
}
