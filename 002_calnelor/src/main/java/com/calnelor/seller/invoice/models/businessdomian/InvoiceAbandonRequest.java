/*
 * Request object that extends InvalidInvoiceRequest4 with an invoice id, a transaction id, a
 * release type, user info, deviceUn and a seller tax number. Each field has a plain getter and
 * setter with no checks, so any value, null included, is stored as given.
 */
package com.calnelor.seller.invoice.models.businessdomian;

import com.calnelor.seller.invoice.client.model.PreInvoiceReleaseType;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvalidInvoiceRequest4;
import com.calnelor.xplatframework.apimodel.UserInfo;

public class InvoiceAbandonRequest extends InvalidInvoiceRequest4 {

    private Long invoiceId;

    private PreInvoiceReleaseType releaseType;

    private UserInfo userInfo;

    /**
     * deviceUn starts as null and stays null until setDeviceUn is called; the explicit initializer
     * matches the default a field would get anyway.
     */
    private String deviceUn = null;

    private Long txId;

    private String sellerTaxNo;

    public Long getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(Long invoiceId) {
        this.invoiceId = invoiceId;
    }

    public Long getTxId() {
        return txId;
    }

    public void setTxId(Long txId) {
        this.txId = txId;
    }

    public PreInvoiceReleaseType getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(PreInvoiceReleaseType releaseType) {
        this.releaseType = releaseType;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getDeviceUn() {
        return deviceUn;
    }

    public void setDeviceUn(String deviceUn) {
        this.deviceUn = deviceUn;
    }

    public String getSellerTaxNo() {
        return sellerTaxNo;
    }

    public void setSellerTaxNo(String sellerTaxNo) {
        this.sellerTaxNo = sellerTaxNo;
    }
}
