package com.calnelor.seller.invoice.client.model.open;

/**
 * Mutable bean with no validation, so any field may be null or empty when it reaches a caller.
 */
public class OpenInvoiceRedflushRequest {
    private String invoiceNo;
    private String invoiceCode;
    /**
     * Boxed, so an unset flag stays null instead of defaulting to 0; unboxing it without a check
     * throws.
     */
    private Integer releaseFlag;
    private String redNotification;
    private String terminalCode;
    private String redflushinvoiceType;

    public String getRedflushinvoiceType() {
        return redflushinvoiceType;
    }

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
        // A null string field prints as 'null' inside quotes, indistinguishable from the text
        // "null"; releaseFlag is left unquoted.
        return "OpenInvoiceRedflushRequest{" +
                "invoiceNo='" + invoiceNo + '\'' +
                ", invoiceCode='" + invoiceCode + '\'' +
                ", releaseFlag=" + releaseFlag +
                ", redNotification='" + redNotification + '\'' +
                ", terminalCode='" + terminalCode + '\'' +
                ", redflushinvoiceType='" + redflushinvoiceType + '\'' +
                '}';
    }
}
