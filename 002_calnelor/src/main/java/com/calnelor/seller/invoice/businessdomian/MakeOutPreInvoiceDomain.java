/*
 * Mutable holder that groups values for handling a batch of pre-invoices: the device and terminal,
 * group and company ids, a new company name, the chosen pre-invoice ids and their loaded entities,
 * release and make-out types, an operation type, the next invoice number and code, a terminal
 * type, serial and transaction numbers, and an invoice type. It has only getters, setters and
 * toString, so nothing checks that fields agree, for example that preInvoiceIds matches
 * preInvoiceEntityList; callers fill it and read it back.
 */
package com.calnelor.seller.invoice.businessdomian;

import com.calnelor.seller.invoice.constant.enums.MakeOutType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.TerminalType;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;

import java.util.List;

public class MakeOutPreInvoiceDomain {

    /**
     * deviceId and terminalId are boxed Longs, so they read as null until set, and a caller that
     * unboxes them before any setter call gets a NullPointerException.
     */
    private Long deviceId;
    private Long terminalId;
    private String groupId;
    private String companyId;
    private String newCompanyName;
    /**
     * Both lists are stored and returned as the very reference the caller supplied, so changes
     * made through a getter's result also change this object, and a null list stays null.
     */
    private List<Long> preInvoiceIds;
    /**
     * releaseType is a boxed Integer with no default, so null means it was never set.
     */
    private Integer releaseType;
    private MakeOutType makeOutType;
    private OperationType operationType;
    private String nextInvoiceNo;
    private String nextInvoiceCode;
    private List<InvSellerPreInvoiceEntity> preInvoiceEntityList;
    private TerminalType terminalType;
    /**
     * serialNo and txId are primitive longs, so unlike the boxed ids they read as 0 when never
     * set, and that cannot be told apart from a real 0.
     */
    private long serialNo;
    private long txId;
    private String invoiceType;

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public Long getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(Long terminalId) {
        this.terminalId = terminalId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public List<Long> getPreInvoiceIds() {
        return preInvoiceIds;
    }

    public void setPreInvoiceIds(List<Long> preInvoiceIds) {
        this.preInvoiceIds = preInvoiceIds;
    }

    public Integer getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(Integer releaseType) {
        this.releaseType = releaseType;
    }

    public MakeOutType getMakeOutType() {
        return makeOutType;
    }

    public void setMakeOutType(MakeOutType makeOutType) {
        this.makeOutType = makeOutType;
    }

    public String getNextInvoiceNo() {
        return nextInvoiceNo;
    }

    public void setNextInvoiceNo(String nextInvoiceNo) {
        this.nextInvoiceNo = nextInvoiceNo;
    }

    public String getNextInvoiceCode() {
        return nextInvoiceCode;
    }

    public void setNextInvoiceCode(String nextInvoiceCode) {
        this.nextInvoiceCode = nextInvoiceCode;
    }

    public List<InvSellerPreInvoiceEntity> getPreInvoiceEntityList() {
        return preInvoiceEntityList;
    }

    public void setPreInvoiceEntityList(List<InvSellerPreInvoiceEntity> preInvoiceEntityList) {
        this.preInvoiceEntityList = preInvoiceEntityList;
    }

    public TerminalType getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(TerminalType terminalType) {
        this.terminalType = terminalType;
    }

    public long getTxId() {
        return txId;
    }

    /**
     * Takes a primitive long, so a caller holding a Long must unbox it first, which throws on
     * null.
     */
    public void setTxId(long txId) {
        this.txId = txId;
    }

    public String getNewCompanyName() {
        return newCompanyName;
    }

    public void setNewCompanyName(String newCompanyName) {
        this.newCompanyName = newCompanyName;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public void setOperationType(OperationType operationType) {
        this.operationType = operationType;
    }

    @Override
    public String toString() {
        // Concatenates every field, including each element of preInvoiceEntityList through
        // List.toString, so the text grows with the number of entities.
        return "MakeOutPreInvoiceDomain{" +
                "deviceId=" + deviceId +
                ", terminalId=" + terminalId +
                ", groupId='" + groupId + '\'' +
                ", companyId='" + companyId + '\'' +
                ", newCompanyName='" + newCompanyName + '\'' +
                ", preInvoiceIds=" + preInvoiceIds +
                ", releaseType=" + releaseType +
                ", makeOutType=" + makeOutType +
                ", operationType=" + operationType +
                ", nextInvoiceNo='" + nextInvoiceNo + '\'' +
                ", nextInvoiceCode='" + nextInvoiceCode + '\'' +
                ", preInvoiceEntityList=" + preInvoiceEntityList +
                ", terminalType=" + terminalType +
                ", serialNo=" + serialNo +
                ", txId=" + txId +
                ", invoiceType='" + invoiceType + '\'' +
                '}';
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public long getSerialNo() {
        return serialNo;
    }

    /**
     * Same primitive parameter as setTxId: a null Long cannot reach this field without throwing
     * during unboxing.
     */
    public void setSerialNo(long serialNo) {
        this.serialNo = serialNo;
    }
}
