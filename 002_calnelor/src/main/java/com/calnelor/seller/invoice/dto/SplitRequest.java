/*
 * Bundles the inputs for one split call: task and batch ids, the BillInfo to split with its
 * SplitRule, terminal code and name, the original invoice type and date text, a merge mode, a
 * transaction id and a split type. It only stores values and does no checks, so a missing field is
 * simply null, or 0 for the two int fields.
 */
package com.calnelor.seller.invoice.dto;

import com.calnelor.phoenix.split.model.BillInfo;
import com.calnelor.phoenix.split.model.SplitRule;

public class SplitRequest {

    private Long taskId;

    /**
     * A boxed Long, so an unset batch number reads as null rather than 0.
     */
    private Long batchNo;

    private BillInfo billInfo;

    private SplitRule splitRule;

    private String terminalCode;

    private String terminalName;

    private String originInvoiceType ;

    /**
     * Kept as raw text; no parsing or format check happens here.
     */
    private String originPaperrawDate;
    //合票方式
    private int billMergeType;

    private String txid;

    /**
     * A primitive int, so an unset split type reads as 0 and cannot be told apart from an explicit
     * 0.
     */
    private int splitType;

    public Long getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(Long batchNo) {
        this.batchNo = batchNo;
    }

    public String getOriginPaperrawDate() {
        return originPaperrawDate;
    }

    public void setOriginPaperrawDate(String originPaperrawDate) {
        this.originPaperrawDate = originPaperrawDate;
    }

    public int getSplitType() {
        return splitType;
    }

    public void setSplitType(int splitType) {
        this.splitType = splitType;
    }

    public String getTerminalCode() {
        return terminalCode;
    }

    public void setTerminalCode(String terminalCode) {
        this.terminalCode = terminalCode;
    }

    public int getBillMergeType() {
        return billMergeType;
    }

    public void setBillMergeType(int billMergeType) {
        this.billMergeType = billMergeType;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public BillInfo getBillInfo() {
        return billInfo;
    }

    public void setBillInfo(BillInfo billInfo) {
        this.billInfo = billInfo;
    }

    public SplitRule getSplitRule() {
        return splitRule;
    }

    public void setSplitRule(SplitRule splitRule) {
        this.splitRule = splitRule;
    }

    public String getTxid() {
        return txid;
    }

    public void setTxid(String txid) {
        this.txid = txid;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getOriginInvoiceType() {
        return originInvoiceType;
    }

    public void setOriginInvoiceType(String originInvoiceType) {
        this.originInvoiceType = originInvoiceType;
    }

    /**
     * The text covers every field except originInvoiceType and originPaperrawDate, and it prints
     * billInfo and splitRule through their own toString.
     */
    @Override
    public String toString() {
        return "SplitRequest{" +
                "taskId=" + taskId +
                ", batchNo=" + batchNo +
                ", billInfo=" + billInfo +
                ", splitRule=" + splitRule +
                ", terminalCode='" + terminalCode + '\'' +
                ", terminalName='" + terminalName + '\'' +
                ", billMergeType=" + billMergeType +
                ", txid='" + txid + '\'' +
                ", splitType=" + splitType +
                '}';
    }
}
