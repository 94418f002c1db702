package com.calnelor.micro.tax.device.contract.model;

import java.util.List;

import lombok.Data;

/**
 * Reply of a device query: the head (code 1 on success), the devices of the page, the page, and the devices that are online.
 */
@Data
public class QueryDeviceResponse {
    private ResponseHead head;

    private List<DeviceInfo> devices;

    private ResponsePageInfo pageInfo;

    private List<Long> onlineDeviceIds;

    private List<String> onlineDeviceUns;

    private List<String> originAccountOnlineDeviceUns;
}
