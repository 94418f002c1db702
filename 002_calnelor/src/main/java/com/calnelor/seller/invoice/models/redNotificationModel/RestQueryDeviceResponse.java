/*
 * Response for the custom device query: a CommonResponse carrying a RestGetDeviceResult payload.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import com.calnelor.seller.invoice.service.proxy.model.CommonResponse;
import lombok.Getter;
import lombok.Setter;

/**
 * 查询设备信息自定义响应返回类
 */
@Getter
@Setter
public class RestQueryDeviceResponse extends CommonResponse {
    private RestGetDeviceResult result;

    /**
     * The string holds only result, not the inherited CommonResponse fields.
     */
    @Override
    public String toString() {
        return "RestQueryDeviceResponse{" +
                ", result=" + result +
                '}';
    }
}
