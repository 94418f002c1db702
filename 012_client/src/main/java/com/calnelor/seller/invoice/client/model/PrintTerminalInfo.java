/*
 * Describes one print terminal and its device: ids, terminal name, unique codes, two online flags,
 * and the tax device type and machine number.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class PrintTerminalInfo {

    @ApiModelProperty("deviceId")
    private Long deviceId;

    /**
     * terminalId is a String here, while deviceId and the terminalId in PrintSaleListRequest are
     * Long, so moving a value between them needs an explicit parse.
     */
    @ApiModelProperty("terminalId")
    private String terminalId;

    @ApiModelProperty("终端名称")
    private String terminalName;

    @ApiModelProperty("directOnlineFlag")
    private Integer directOnlineFlag;

    @ApiModelProperty("printerOnlineFlag")
    private Integer printerOnlineFlag;

    @ApiModelProperty("设备唯一码")
    private String deviceUn;

    @ApiModelProperty("终端唯一码")
    private String terminalUn;

    @ApiModelProperty("设备类型")
    private Integer taxDeviceType;

    @ApiModelProperty("taxDeviceMachineNo")
    private String taxDeviceMachineNo;
}
