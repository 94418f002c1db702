/*
 * Holds a sales bill's id and number as a mutable bean with accessors and a readable string form.
 */
package com.calnelor.seller.invoice.client.model.open;

public class QueryInvoiceModel {

    /**
     * These fields have no access modifier, so classes in the same package can bypass the
     * accessors.
     */
    String salesBillId;
    String salesBillNo;

    public String getSalesBillId() {
        return salesBillId;
    }

    public void setSalesBillId(String salesBillId) {
        this.salesBillId = salesBillId;
    }

    public String getSalesBillNo() {
        return salesBillNo;
    }

    public void setSalesBillNo(String salesBillNo) {
        this.salesBillNo = salesBillNo;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' inside the quotes.
        return "queryInvoiceModel{" +
                "salesBillId='" + salesBillId + '\'' +
                ", salesBillNo='" + salesBillNo + '\'' +
                '}';
    }
}
