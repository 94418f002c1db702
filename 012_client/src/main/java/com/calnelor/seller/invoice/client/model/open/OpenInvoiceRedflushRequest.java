/*
 * Holds the values of one request as a mutable bean whose private fields are read and written only
 * through plain getters and setters, plus a toString for logging. No constructor sets or checks
 * anything, so every field starts as null and callers may fill them in any order. Boxed types keep
 * an unset value distinct from zero or false.
 */
package com.calnelor.seller.invoice.client.model.open;

/**
 * Relies on the implicit no-argument constructor and has no equals or hashCode, so two instances
 * with the same values still compare unequal.
 */
public class OpenInvoiceRedflushRequest {
    private String invoiceNo;
    private String invoiceCode;
    /**
     * Null until set, so unboxing the getter's result into an int throws NullPointerException.
     */
    private Integer releaseFlag;
    private String redNotification;
    private String terminalCode;
    private String redflushinvoiceType;
    /**
     * The three ext fields are stored and returned exactly as given, with no format or length
     * check here.
     */
    private String ext1;
    private String ext2;
    private String ext3;
    private String purchaserAddress;
    private String purchaserBankAccount;
    private String purchaserBankName;
    private String purchaserName;
    private String purchaserTaxNo;
    private String purchaserTel;
    private String redReason;
    private String salesbillNo;
    private String salesbillType;
    private String versionNo;
    /**
     * Null unless set, so a check such as if (getSplitFlag()) throws NullPointerException on an
     * untouched request.
     */
    private Boolean splitFlag;
    /**
     * Kept as given, and no range is enforced in this class.
     */
    private Integer discountMergeRule;

    public String getRedflushinvoiceType() {
        return redflushinvoiceType;
    }

    /**
     * Each setter only assigns its field, so setters can run in any order and later calls
     * overwrite earlier ones.
     */
    public void setRedflushinvoiceType(String redflushinvoiceType) {
        this.redflushinvoiceType = redflushinvoiceType;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public Integer getReleaseFlag() {
        return releaseFlag;
    }

    public void setReleaseFlag(Integer releaseFlag) {
        this.releaseFlag = releaseFlag;
    }

    public String getRedNotification() {
        return redNotification;
    }

    public void setRedNotification(String redNotification) {
        this.redNotification = redNotification;
    }

    public String getTerminalCode() {
        return terminalCode;
    }

    public void setTerminalCode(String terminalCode) {
        this.terminalCode = terminalCode;
    }

    @Override
    public String toString() {
        // Only the six fields from invoiceNo to redflushinvoiceType are printed, so a field added
        // to this class appears in logs only if it is added here too. Unset strings print inside
        // the quotes, for example invoiceNo set to "123" with nothing else gives
        // OpenInvoiceRedflushRequest{invoiceNo='123', invoiceCode='null', releaseFlag=null, ...}.
        return "OpenInvoiceRedflushRequest{" +
                "invoiceNo='" + invoiceNo + '\'' +
                ", invoiceCode='" + invoiceCode + '\'' +
                ", releaseFlag=" + releaseFlag +
                ", redNotification='" + redNotification + '\'' +
                ", terminalCode='" + terminalCode + '\'' +
                ", redflushinvoiceType='" + redflushinvoiceType + '\'' +
                '}';
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public String getPurchaserAddress() {
        return purchaserAddress;
    }

    public void setPurchaserAddress(String purchaserAddress) {
        this.purchaserAddress = purchaserAddress;
    }

    public String getPurchaserBankAccount() {
        return purchaserBankAccount;
    }

    public void setPurchaserBankAccount(String purchaserBankAccount) {
        this.purchaserBankAccount = purchaserBankAccount;
    }

    public String getPurchaserBankName() {
        return purchaserBankName;
    }

    public void setPurchaserBankName(String purchaserBankName) {
        this.purchaserBankName = purchaserBankName;
    }

    public String getPurchaserName() {
        return purchaserName;
    }

    public void setPurchaserName(String purchaserName) {
        this.purchaserName = purchaserName;
    }

    public String getPurchaserTaxNo() {
        return purchaserTaxNo;
    }

    public void setPurchaserTaxNo(String purchaserTaxNo) {
        this.purchaserTaxNo = purchaserTaxNo;
    }

    public String getPurchaserTel() {
        return purchaserTel;
    }

    public void setPurchaserTel(String purchaserTel) {
        this.purchaserTel = purchaserTel;
    }

    public String getRedReason() {
        return redReason;
    }

    public void setRedReason(String redReason) {
        this.redReason = redReason;
    }

    public String getSalesbillNo() {
        return salesbillNo;
    }

    public void setSalesbillNo(String salesbillNo) {
        this.salesbillNo = salesbillNo;
    }

    public String getSalesbillType() {
        return salesbillType;
    }

    public void setSalesbillType(String salesbillType) {
        this.salesbillType = salesbillType;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public Boolean getSplitFlag() {
        return splitFlag;
    }

    /**
     * Accepts null, which restores the unset state rather than meaning false.
     */
    public void setSplitFlag(Boolean splitFlag) {
        this.splitFlag = splitFlag;
    }

    public Integer getDiscountMergeRule() {
        return discountMergeRule;
    }

    /**
     * Any Integer, including negative values or null, is stored unchanged.
     */
    public void setDiscountMergeRule(Integer discountMergeRule) {
        this.discountMergeRule = discountMergeRule;
    }
}
