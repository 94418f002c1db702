/*
 * One page of device records with its page info and the unique codes of online devices.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsQueryDeviceResult {

    @ApiModelProperty("pageInfo")
    private MsResponsePageInfo pageInfo;

    @ApiModelProperty("devices")
    private List<MsDeviceInfo> devices;

    @ApiModelProperty("onlineDeviceUns")
    private List<String> onlineDeviceUns;

    /**
     * Fluent setters return this; onlineDeviceUns has none and is set only through the Lombok
     * setter.
     */
    public MsQueryDeviceResult devices(List<MsDeviceInfo> devices) {
        this.devices = devices;
        return this;
    }

    public MsQueryDeviceResult pageInfo(MsResponsePageInfo pageInfo) {
        this.pageInfo = pageInfo;
        return this;
    }
}
