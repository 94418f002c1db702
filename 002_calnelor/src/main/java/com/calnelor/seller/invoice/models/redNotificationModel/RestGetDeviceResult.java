/*
 * Lombok wrapper around a list of RestDeviceInfo entries; the list stays null until set.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import java.util.List;

import lombok.Data;

@Data
public class RestGetDeviceResult {

    private List<RestDeviceInfo> devices;
}
