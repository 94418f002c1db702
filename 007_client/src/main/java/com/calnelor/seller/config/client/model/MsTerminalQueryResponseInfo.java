/*
 * One terminal as a query returns it: its id and terminalUn, and the device it belongs to with
 * that device's number and type. It also carries the invoice types and services the terminal
 * supports, its status and online flags, paddingLeft and paddingTop, linked terminal ids,
 * inventorys, company and operateInfo data, and online devices. It implements Serializable, so
 * every non-null nested object (company, operateInfo, inventory and online device) must be
 * serializable too, or Java serialization of it fails.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsTerminalQueryResponseInfo implements Serializable {

    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("deviceId")
    private Long deviceId;

    @ApiModelProperty("设备唯一码")
    private String deviceUn;

    @ApiModelProperty("终端唯一码")
    private String terminalUn;

    @ApiModelProperty("终端编号")
    private String terminalNo;

    @ApiModelProperty("终端名称")
    private String terminalName;

    @ApiModelProperty("终端类型")
    private Integer terminalType;

    @ApiModelProperty("发票类型")
    private List<String> invoiceType;

    /**
     * Holds the codes print, make, assistant and originAccount.
     */
    @ApiModelProperty("支持的服务 print:打印 make:开票 assistant:辅助 originAccount:底账")
    private List<String> supportService;

    @ApiModelProperty("状态")
    private Integer status;

    @ApiModelProperty("paddingLeft")
    private Integer paddingLeft;

    @ApiModelProperty("paddingTop")
    private Integer paddingTop;

    @ApiModelProperty("printInvoiceTerminalId")
    private Long printInvoiceTerminalId;

    @ApiModelProperty("printSaleListTerminalId")
    private Long printSaleListTerminalId;

    @ApiModelProperty("inventorys")
    private List<Inventory> inventorys;

    /**
     * directOnlineFlag and printerOnlineFlag are Integer while onlineFlag below is a Boolean, so
     * the three flags cannot be read or defaulted the same way.
     */
    @ApiModelProperty("directOnlineFlag")
    private Integer directOnlineFlag;

    @ApiModelProperty("printerOnlineFlag")
    private Integer printerOnlineFlag;

    @ApiModelProperty("设备编号")
    private String deviceNo;

    @ApiModelProperty("设备类型")
    private Integer taxDeviceType;

    @ApiModelProperty("taxDeviceMachineNo")
    private String taxDeviceMachineNo;

    @ApiModelProperty("companyInfo")
    private MsCompanyInfo companyInfo;

    @ApiModelProperty("operateInfo")
    private MsOperateInfo operateInfo;

    @ApiModelProperty("在线标志,true:在线 false:不在线")
    private Boolean onlineFlag;

    @ApiModelProperty("部署类型 3-国信")
    private Integer deployType;

    @ApiModelProperty("onlineDevices")
    private List<MsTerminalOnlineDeviceInfo> onlineDevices;

    @ApiModelProperty("onlineDevice")
    private MsTerminalOnlineDeviceInfo onlineDevice;
}
