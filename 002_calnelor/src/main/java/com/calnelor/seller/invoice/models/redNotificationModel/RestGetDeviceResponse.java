/*
 * Response for a single device detail query: a CommonResponse that also carries the
 * GetDeviceResult payload, with Lombok accessors.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import com.calnelor.seller.invoice.service.proxy.model.CommonResponse;
import com.calnelor.taxware.microservice.outputinvoice.openapi.contract.model.GetDeviceResult;
import lombok.Getter;
import lombok.Setter;

/**
 * 单个设备详细信息查询响应类
 */
@Getter
@Setter
public class RestGetDeviceResponse extends CommonResponse {
    private GetDeviceResult result;

    /**
     * Only result is printed; fields inherited from CommonResponse are not included.
     */
    @Override
    public String toString() {
        return "RestGetDeviceResponse{" +
                "result=" + result +
                '}';
    }
}
