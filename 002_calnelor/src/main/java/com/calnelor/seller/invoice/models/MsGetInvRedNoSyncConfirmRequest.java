/*
 * Null fields are left out when this request is written as JSON, so an unset filter is absent
 * rather than null.
 */
package com.calnelor.seller.invoice.models;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.util.List;

/**
 * Selection of the red notifications of invoices whose sync is confirmed: the search fields, or
 * the ids picked (includes) and left out (excludes) of an all-selection.
 */
@ApiModel(description = "同步红字信息确认请求")
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class MsGetInvRedNoSyncConfirmRequest {

    @ApiModelProperty("业务单类型")
    private String businessBillType;

    @ApiModelProperty("申请中状态")
    private Integer applyingStatus;

    /**
     * The role is a String here, while RedNotificationMainInfo keeps userRole as an Integer.
     */
    @ApiModelProperty("用户角色")
    private String userRole;

    @ApiModelProperty("销方税号")
    private String sellerTaxNo;

    @ApiModelProperty("购方税号")
    private String purchaserTaxNo;

    @ApiModelProperty("业务单号")
    private String billNo;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @ApiModelProperty("申请方税号")
    private String applyTaxNo;

    @ApiModelProperty("申请状态")
    private Integer applyStatus;

    /**
     * A list of Long values for the range; the class fixes neither its length nor its order.
     */
    @ApiModelProperty("创建时间范围")
    private List<Long> createTime;

    /**
     * The flag is text rather than a boolean, so its value is compared as a string.
     */
    @ApiModelProperty("是否全选")
    private String isAllSelected;

    @ApiModelProperty("全选时排除的id")
    private List<Long> excludes;

    @ApiModelProperty("选中的id")
    private List<Long> includes;
}
