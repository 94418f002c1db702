/*
 * Mutable request pairing a tenant id with a seller tax number, built empty or given both values
 * at once.
 */
package com.calnelor.seller.config.models;

public class InvoiceLimitRequest {
    /**
     * Boxed Long, so an unset tenant id stays null rather than zero.
     */
    private Long tenantId;
    private String sellerTaxNo;

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getSellerTaxNo() {
        return sellerTaxNo;
    }

    public void setSellerTaxNo(String sellerTaxNo) {
        this.sellerTaxNo = sellerTaxNo;
    }

    public InvoiceLimitRequest() {
    }

    public InvoiceLimitRequest(Long tenantId, String sellerTaxNo) {
        this.tenantId = tenantId;
        this.sellerTaxNo = sellerTaxNo;
    }
}
