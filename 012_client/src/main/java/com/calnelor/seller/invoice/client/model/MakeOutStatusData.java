package com.calnelor.seller.invoice.client.model;

import com.calnelor.seller.enums.OperationType;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MakeOutStatusData {

    @ApiModelProperty("isDone")
    private Integer isDone;

    @ApiModelProperty("makeOutStatusInfo")
    private MakeOutStatusInfo makeOutStatusInfo;

    @ApiModelProperty("终端类型")
    private Integer terminalType;

    @ApiModelProperty("操作类型")
    private OperationType operationType;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    @ApiModelProperty("是否单张返回")
    private Boolean singleReturn;

    @ApiModelProperty("开票人")
    private String issuer;

    @ApiModelProperty("successedNum")
    private Integer successedNum;

    @ApiModelProperty("failedNum")
    private Integer failedNum;

    @ApiModelProperty("creditLimit")
    private String creditLimit;

    @ApiModelProperty("deviceName")
    private String deviceName;

    @ApiModelProperty("设备编号")
    private String deviceNo;

    @ApiModelProperty("deviceTypeName")
    private String deviceTypeName;

    @ApiModelProperty("taxDeviceMachineNo")
    private Integer taxDeviceMachineNo;

    @ApiModelProperty("总数")
    private Long total;
}
