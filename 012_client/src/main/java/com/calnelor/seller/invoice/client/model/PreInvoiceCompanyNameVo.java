/*
 * Holds a company-name change: the old and new names, a tax number and a business bill type as
 * strings, plus an int updateBill value. It has plain getters and setters only, with no checks or
 * logic.
 */
package com.calnelor.seller.invoice.client.model;

public class PreInvoiceCompanyNameVo {

    /**
     * Primitive int, so it is 0 when never set; the values it may take are not defined here.
     */
    private int updateBill;
    /**
     * Each string field stays null until its setter is called.
     */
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
