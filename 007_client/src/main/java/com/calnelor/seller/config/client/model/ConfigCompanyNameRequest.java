/*
 * Holds the inputs for a company name change request: old and new names, the company tax number, a
 * business bill type and an int flag, all set through plain getters and setters.
 */
package com.calnelor.seller.config.client.model;

public class ConfigCompanyNameRequest {

    /**
     * Primitive int, so an unset value reads as 0 rather than null. Unlike the other request types
     * here, this class is not Serializable and has no Jackson annotations, so its JSON names
     * follow the getters.
     */
    private int updateBill;

    private String newCompanyName;

    private String oldCompanyName;

    private String companyTaxNo;

    private String businessBillType;

    public int getUpdateBill() {
        return updateBill;
    }

    public void setUpdateBill(int updateBill) {
        this.updateBill = updateBill;
    }

    public String getNewCompanyName() {
        return newCompanyName;
    }

    public void setNewCompanyName(String newCompanyName) {
        this.newCompanyName = newCompanyName;
    }

    public String getOldCompanyName() {
        return oldCompanyName;
    }

    public void setOldCompanyName(String oldCompanyName) {
        this.oldCompanyName = oldCompanyName;
    }

    public String getCompanyTaxNo() {
        return companyTaxNo;
    }

    public void setCompanyTaxNo(String companyTaxNo) {
        this.companyTaxNo = companyTaxNo;
    }

    public String getBusinessBillType() {
        return businessBillType;
    }

    public void setBusinessBillType(String businessBillType) {
        this.businessBillType = businessBillType;
    }

}
