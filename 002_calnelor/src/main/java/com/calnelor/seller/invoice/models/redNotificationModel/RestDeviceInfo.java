/*
 * Lombok holder of two device identifier strings, deviceUn and deviceNo.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import lombok.Data;

@Data
public class RestDeviceInfo {

    private String deviceUn;

    private String deviceNo;
}
