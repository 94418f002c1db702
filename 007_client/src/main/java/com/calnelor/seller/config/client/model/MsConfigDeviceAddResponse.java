package com.calnelor.seller.config.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class MsConfigDeviceAddResponse extends BaseResponse {



    @ApiModelProperty("数据")
    private MsConfigDeviceAddResult result;

    @ApiModelProperty("traceId")
    private String traceId;

    /**
     * Sets the trace id of the call this reply answers and returns this reply.
     */
    public MsConfigDeviceAddResponse traceId(String traceId) {
        this.traceId = traceId;
        return this;
    }
}
