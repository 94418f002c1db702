/*
 * Response to a device query, adding a result payload to the fields it inherits from
 * CommonResponse.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import com.calnelor.seller.invoice.proxy.model.CommonResponse;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RestQueryDeviceResponse extends CommonResponse {
    private RestGetDeviceResult result;

    @Override
    public String toString() {
        return "RestQueryDeviceResponse{, result=" + result + '}';
    }
}
