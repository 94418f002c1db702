/*
 * Terminal record linking a terminal name, number and type to a device id and owning company, with
 * status, invoice types and supported services.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsTerminalInfo {

    @ApiModelProperty("状态")
    private Integer status;

    @ApiModelProperty("companyInfo")
    private MsCompanyInfo companyInfo;

    @ApiModelProperty("发票类型")
    private List<String> invoiceType;

    /**
     * A single Long id, whereas MsConfigUpdateDeviceStatusRequest takes a list of device ids.
     */
    @ApiModelProperty("deviceId")
    private Long deviceId;

    @ApiModelProperty("支持的服务 print:打印 make:开票 assistant:辅助 originAccount:底账")
    private List<String> supportService;

    @ApiModelProperty("终端名称")
    private String terminalName;

    @ApiModelProperty("终端编号")
    private String terminalNo;

    @ApiModelProperty("终端类型")
    private Integer terminalType;
}
