/*
 * Device request URL parts: a base prefix and the device qualifications endpoint path.
 */
package com.calnelor.seller.config.core.constants;

/**
 * 设备请求url
 *
 */
public interface DeviceConstant {

    /** 接口头 **/
    String BASE_URL = "api/device/";

    String DEVICE_QUALIFICATIONS = "/taxware/v1/device/device-qualifications";

}
