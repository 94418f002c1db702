/*
 * Terminal update payload keyed by id. It names the owning device by deviceId and deviceUn and
 * carries the terminal's invoice types, services, name, number and type.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsUpdateTerminalInfo {

    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("deviceId")
    private Long deviceId;

    @ApiModelProperty("设备唯一码")
    private String deviceUn;

    @ApiModelProperty("发票类型")
    private List<String> invoiceType;

    /**
     * Holds the codes print, make, assistant and originAccount.
     */
    @ApiModelProperty("支持的服务 print:打印 make:开票 assistant:辅助 originAccount:底账")
    private List<String> supportService;

    @ApiModelProperty("终端名称")
    private String terminalName;

    @ApiModelProperty("终端编号")
    private String terminalNo;

    @ApiModelProperty("终端类型")
    private Integer terminalType;
}
