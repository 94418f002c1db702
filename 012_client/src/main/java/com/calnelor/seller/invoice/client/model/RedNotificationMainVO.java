/*
 * Holds one red-letter notification header as a data object that extends RestRedNotificationMain
 * with apply, sync, delivery, revoke and organisation fields and a list of detail rows. Lombok's
 * @Data generates the getters, setters and toString for every field here, and the Swagger
 * annotations only label each field in the generated API documentation.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Because callSuper is true, the generated equals and hashCode also compare the inherited fields,
 * so two objects with identical fields in this class but different parent values are not equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RedNotificationMainVO extends RestRedNotificationMain {

    /**
     * 主键
     */
    @ApiModelProperty("主键")
    private Long id;

    /**
     * 红字信息状态
     */
    @ApiModelProperty("红字信息状态")
    private Integer applyStatus;

    /**
     * 申请状态
     */
    @ApiModelProperty("申请状态")
    private Integer applyingStatus;

    /**
     * 红字信息表流水号
     */
    @ApiModelProperty("红字信息表流水号")
    private String requestBillNo;

    /**
     * 同步状态
     */
    @ApiModelProperty("同步状态")
    private Integer syncStatus;

    /**
     * 税件红字信息状态编码
     */
    @ApiModelProperty("税件红字信息状态编码")
    private String redStatus;

    /**
     * 同步失败原因
     * 0未同步，1在同步中，2同步成功，3同步失败
     */
    @ApiModelProperty(value = "同步失败原因", notes = "0未同步，1在同步中，2同步成功，3同步失败")
    private String syncMessage;

    /**
     * 同步code
     * 0 没有异常
     * 1.同步数据成功更新失败
     * 2 发送到税件 失败
     * 3 其他异常
     */
    @ApiModelProperty(value = "同步code", notes = "0 没有异常,1.同步数据成功更新失败,2 发送到税件 失败，3 其他异常")
    private Integer syncCode;

    /**
     * 同步流水号
     */
    @ApiModelProperty("同步流水号")
    private String syncSerialNo;

    /**
     * 同步状态文字
     */
    @ApiModelProperty("同步状态文字")
    private String syncStatusMsg;


    // 下发状态
    @ApiModelProperty(value = "下发状态", notes = ": 0下发失败或者未下发，1下发成功")
    private Integer deliveryStatus;

    @ApiModelProperty("下发结果备注")
    private String deliveryRemark;

    @ApiModelProperty("接收失败状态码")
    private String deliveryFailedCode;


    @ApiModelProperty("红字信息编号")
    private String applyTaxNo;

    @ApiModelProperty("红字信息编号")
    private String applyRemark;


    /**
     * createTime is kept as a String, unlike updateTime, which is a Date, so this class performs
     * no date conversion for it.
     */
    @ApiModelProperty("创建日期")
    private String createTime;

    @ApiModelProperty("销货清单打印标志")
    private Integer saleListFileFlag;

    @ApiModelProperty("更新人")
    private Long updateUser;

    @ApiModelProperty("设备唯一码")
    private String deviceUn;

    @ApiModelProperty("终端唯一码")
    private String terminalUn;

    @ApiModelProperty("终端类型 1-单盘 2-服务器 4-区块链")
    private Integer terminalType;

    @ApiModelProperty("用户ID下发数据需要,由属地直接传过来")
    private String customerNo;

    @ApiModelProperty("请求流水号")
    private String serialNo;

    @ApiModelProperty("申请原因")
    private String reason;

    @ApiModelProperty("0 正常 1 删除")
    private Integer isDelete;

    @ApiModelProperty("更新时间")
    private Date updateTime;


    @ApiModelProperty("应用Id")
    private String appId;

    /**
     * The revoke status uses codes 0 to 3 as listed in the annotation, and the two fields below
     * hold the revoke request number and the failure reason.
     */
    @ApiModelProperty("0 未撤销(默认), 1 撤销中, 2 撤销成功，3 撤销失败")
    private Integer revokeStatus;

    @ApiModelProperty("撤销流水号")
    private String revokeSerialNo;

    @ApiModelProperty("撤销失败原因")
    private String revokeMessage;

    @ApiModelProperty("申请日期")
    private String applyDate;

    @ApiModelProperty("销方组织id")
    private Long sellerOrgId;

    @ApiModelProperty("购方组织id")
    private Long purchaserOrgId;

    @ApiModelProperty("任务id")
    private String taskId;

    /**
     * The list has no initial value, so it is null until set, and the generated equals, hashCode
     * and toString include its contents.
     */
    @ApiModelProperty("明细记录")
    private List<RedNotificationDetailVO> redNotificationDetailVOS;


}
