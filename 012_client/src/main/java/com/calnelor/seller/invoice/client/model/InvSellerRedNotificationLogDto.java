/*
 * Log row of a red notification application: its number, statuses, types, invoice id, device and
 * terminal codes, and create and update times.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Date;
import lombok.Data;

@Data
@ApiModel
public class InvSellerRedNotificationLogDto {

    @ApiModelProperty("红字信息编号")
    private String redNotificationNo;

    /**
     * An Integer, while applyStatus below is a String with the same label; they are separate
     * fields, and nothing here keeps them consistent.
     */
    @ApiModelProperty("申请状态")
    private Integer applyingStatus;

    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("申请状态")
    private String applyStatus;

    @ApiModelProperty("invoiceDepartment")
    private Integer invoiceDepartment;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    @ApiModelProperty("用户角色")
    private Integer userRole;

    @ApiModelProperty("申请类型")
    private Integer applyType;

    @ApiModelProperty("预制发票或发票Id")
    private Long invoiceId;

    @ApiModelProperty("更新时间")
    private Date updateTime;

    @ApiModelProperty("设备唯一码")
    private String deviceUn;

    @ApiModelProperty("终端唯一码")
    private String terminalUn;

    @ApiModelProperty("创建时间")
    private Date createTime;
}
