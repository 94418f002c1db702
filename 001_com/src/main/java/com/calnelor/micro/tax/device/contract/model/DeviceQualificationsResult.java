/*
 * Holds the qualification list that QueryDeviceQualificationsResponse carries as its result. The
 * list stays null until set.
 */
package com.calnelor.micro.tax.device.contract.model;

import java.util.List;

public class DeviceQualificationsResult {

    private List<QualificationInfo> qualificationList;

    public List<QualificationInfo> getQualificationList() {
        return qualificationList;
    }

    public void setQualificationList(List<QualificationInfo> qualificationList) {
        this.qualificationList = qualificationList;
    }

}
