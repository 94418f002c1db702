/*
 * Request body holding a list of SendEmailItem entries. With no Jackson annotations, its JSON key
 * comes from the accessor names, sendLicenseList, and toString prints the list.
 */
package com.calnelor.seller.config.models;

import java.util.List;

public class RestActiveCodeRequest{

    private List<SendEmailItem> sendLicenseList;

    public List<SendEmailItem> getSendLicenseList() {
        return sendLicenseList;
    }

    public void setSendLicenseList(List<SendEmailItem> sendLicenseList) {
        this.sendLicenseList = sendLicenseList;
    }

    @Override
    public String toString() {
        return "RestActiveCodeRequest{" +
                "sendLicenseList=" + sendLicenseList +
                '}';
    }
}
