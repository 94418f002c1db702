package com.calnelor.seller.config.models;

import com.calnelor.micro.tax.device.contract.model.ResponsePageInfo;

import java.util.List;

import lombok.Data;

/**
 * Result of a device query on the tax device gateway: the devices of the page, the online devices and the page.
 */
@Data
public class RestGetDeviceResult {
    private List<RestDeviceInfo> devices;

    private List<String> onlineDeviceUns;

    private List<String> originAccountOnlineDeviceUns;

    private ResponsePageInfo pageInfo;

    private String traceId;
}
