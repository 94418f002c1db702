/*
 * Holds a list of LicenseMode entries behind a getter and setter, keeping the list reference as
 * given.
 */
package com.calnelor.seller.config.client.model;

import java.util.List;

public class ActiveModel {
    private List<LicenseMode> licenseKeyList;

    public List<LicenseMode> getLicenseKeyList() {
        return licenseKeyList;
    }

    public void setLicenseKeyList(List<LicenseMode> licenseKeyList) {
        this.licenseKeyList = licenseKeyList;
    }

    @Override
    public String toString() {
        // A null list prints as licenseKeyList=null; otherwise the list's own toString is used.
        return "ActiveModel{licenseKeyList=" + licenseKeyList + '}';
    }
}
