/*
 * Holds seven lookup values, five strings and two ints, each with a plain getter and setter and no
 * other logic.
 */
package com.calnelor.seller.config.repository.model.modelext;

public class ConfigOperatorAndTtitleAndCompanyNameExtExample {
    private String selfTaxNo;
    private String otherSideTaxNo;
    private String businessBillType;
    private String billType;
    private String companyTaxNo;
    /**
     * This field and configType are primitive ints, so an unset value reads back as 0 rather than
     * null, and a caller cannot tell "not set" apart from an explicit 0.
     */
    private int sellerPurchaserTaxNo;
    private int configType;

    public String getSelfTaxNo() {
        return selfTaxNo;
    }

    public void setSelfTaxNo(String selfTaxNo) {
        this.selfTaxNo = selfTaxNo;
    }

    public String getOtherSideTaxNo() {
        return otherSideTaxNo;
    }

    public void setOtherSideTaxNo(String otherSideTaxNo) {
        this.otherSideTaxNo = otherSideTaxNo;
    }

    public String getBusinessBillType() {
        return businessBillType;
    }

    public void setBusinessBillType(String businessBillType) {
        this.businessBillType = businessBillType;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getCompanyTaxNo() {
        return companyTaxNo;
    }

    public void setCompanyTaxNo(String companyTaxNo) {
        this.companyTaxNo = companyTaxNo;
    }

    public int getSellerPurchaserTaxNo() {
        return sellerPurchaserTaxNo;
    }

    public void setSellerPurchaserTaxNo(int sellerPurchaserTaxNo) {
        this.sellerPurchaserTaxNo = sellerPurchaserTaxNo;
    }

    public int getConfigType() {
        return configType;
    }

    public void setConfigType(int configType) {
        this.configType = configType;
    }
}
