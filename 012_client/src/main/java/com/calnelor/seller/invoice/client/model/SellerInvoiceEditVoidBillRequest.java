/*
 * Carries an edit to an invoice void application bill: mailing and logistics details, receiver and
 * proxy contacts, the apply and void types, reasons and remarks, the invoice code and number, and
 * the attached files.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString over every field below.
 */
@Data
public class SellerInvoiceEditVoidBillRequest {

    @ApiModelProperty(value = "作废申请单附件")
    private Long id;
    @ApiModelProperty(value = "物流单号")
    private String logisticsBillNo;
    @ApiModelProperty(value = "邮寄单号")
    private String sendNo;
    @ApiModelProperty(value = "邮寄地址")
    private String sendAddress;
    @ApiModelProperty(value = "邮寄城市")
    private String sendCity;
    /**
     * The mailing date is a plain string, so its format is whatever the caller sends.
     */
    @ApiModelProperty(value = "邮寄日期")
    private String sendTime;
    @ApiModelProperty(value = "邮编")
    private String postCode;
    @ApiModelProperty(value = "收件人")
    private String receiverName;
    @ApiModelProperty(value = "收件人单位")
    private String receiverUnit;
    @ApiModelProperty(value = "收件人电话")
    private String receiverTel;
    @ApiModelProperty(value = "代收人")
    private String replaceUser;
    @ApiModelProperty(value = "代收人电话")
    private String replaceUserTel;
    @ApiModelProperty(value = "收件人地址")
    private String receiverAddress;
    /**
     * The type codes are bare integers; nothing here checks their range.
     */
    @ApiModelProperty(value = "作废申请类型(遗失,退回)")
    private Integer voidApplyType;
    @ApiModelProperty(value = "退回原因")
    private Integer backReason;
    @ApiModelProperty(value = "创建部门")
    private String officeName;
    @ApiModelProperty(value = "寄送方式")
    private Integer sendType;
    @ApiModelProperty(value = "作废方式")
    private Integer voidType;
    @ApiModelProperty(value = "申请人")
    private String applyUser;
    @ApiModelProperty(value = "申请原因")
    private String applyReason;
    @ApiModelProperty(value = "申请备注")
    private String applyRemark;
    @ApiModelProperty(value = "发票代码")
    private String invoiceCode;
    @ApiModelProperty(value = "发票号码")
    private String invoiceNo;
    @ApiModelProperty(value = "作废申请单附件")
    private List<ApplyVoidBillAttachmentVo> voidBillAttachmentFiles;
    /**
     * This field has no Swagger description, unlike the others.
     */
    private String receiverProvince;
}
