/*
 * Describes the status of a make-out batch: whether it is done, the per-invoice outcome in
 * makeOutStatusInfo, and counts of succeeded, failed and total invoices. It also carries the
 * terminal and tax device details, the operation and invoice type, the issuer and whether results
 * return one invoice at a time.
 */
package com.calnelor.seller.invoice.client.model;

import java.math.BigDecimal;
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
    private Integer operationType;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    @ApiModelProperty("是否单张返回")
    private Boolean singleReturn;

    @ApiModelProperty("开票人")
    private String issuer;

    /**
     * successedNum, failedNum and total are separate nullable Integers, and nothing here derives
     * one from the others.
     */
    @ApiModelProperty("successedNum")
    private Integer successedNum;

    @ApiModelProperty("failedNum")
    private Integer failedNum;

    /**
     * creditLimit is a BigDecimal, so it keeps exact decimal digits.
     */
    @ApiModelProperty("creditLimit")
    private BigDecimal creditLimit;

    @ApiModelProperty("deviceName")
    private String deviceName;

    @ApiModelProperty("设备编号")
    private String deviceNo;

    @ApiModelProperty("deviceTypeName")
    private String deviceTypeName;

    @ApiModelProperty("taxDeviceMachineNo")
    private String taxDeviceMachineNo;

    @ApiModelProperty("总数")
    private Integer total;
}
