/*
 * Wraps the list of send-license items for an active-code request.
 */
package com.calnelor.seller.config.proxy.model.device;

import java.util.List;

public class RestActiveCodeRequest {

    /**
     * The setter stores the list as given, without copying it, and the field may be null.
     */
    private List<SendEmailItem> sendLicenseList;

    public List<SendEmailItem> getSendLicenseList() {
        return sendLicenseList;
    }

    public void setSendLicenseList(List<SendEmailItem> sendLicenseList) {
        this.sendLicenseList = sendLicenseList;
    }

    /**
     * Prints the list through its own toString, which in turn prints each item's toString.
     */
    @Override
    public String toString() {
        return "RestActiveCodeRequest{" +
                "sendLicenseList=" + sendLicenseList +
                '}';
    }
}
