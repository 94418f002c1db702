/*
 * Serializable tax device details: one device type, a list of types, the machine number and the
 * supported invoice types.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel("税控设备信息")
public class MsTaxDeviceInfo implements Serializable {

    @ApiModelProperty("税控设备类型")
    private Integer taxDeviceType;

    /**
     * The list sits beside the single taxDeviceType, and the two fields are set independently.
     */
    @ApiModelProperty("税控设备类型集合")
    private List<Integer> taxDeviceTypes;

    @ApiModelProperty("税控设备机器编号")
    private String taxDeviceMachineNo;

    @ApiModelProperty("支持的发票类型")
    private List<String> invoiceType;
}
