/*
 * Carries one invoice's void application bill. It names the invoice by id, code and number, and
 * holds how and why it is voided, who applies, the mailing and receiver details, and attached
 * files.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = false)
public class InvSellerInvoiceVoidBillRequest {
    @ApiModelProperty("发票唯一标识")
    private Long sellerInvoiceId;
    @ApiModelProperty("物流单号")
    private String logisticsBillNo;
    @ApiModelProperty("邮寄单号")
    private String sendNo;
    @ApiModelProperty("邮寄地址")
    private String sendAddress;
    @ApiModelProperty("邮寄城市")
    private String sendCity;
    /**
     * Held as text, so no date format is checked here.
     */
    @ApiModelProperty("邮寄日期")
    private String sendTime;
    @ApiModelProperty("邮编")
    private String postCode;
    @ApiModelProperty("收件人")
    private String receiverName;
    @ApiModelProperty("收件人单位")
    private String receiverUnit;
    @ApiModelProperty("收件人电话")
    private String receiverTel;
    @ApiModelProperty("代收人")
    private String replaceUser;
    @ApiModelProperty("代收人电话")
    private String replaceUserTel;
    @ApiModelProperty("收件人地址")
    private String receiverAddress;
    /**
     * Lost and returned are sent as integer codes.
     */
    @ApiModelProperty("作废申请类型(遗失,退回)")
    private Integer voidApplyType;
    @ApiModelProperty("退回原因")
    private Integer backReason;
    @ApiModelProperty("创建部门")
    private String officeName;
    @ApiModelProperty("寄送方式")
    private Integer sendType;
    @ApiModelProperty("作废方式")
    private Integer voidType;
    @ApiModelProperty("申请人")
    private String applyUser;
    @ApiModelProperty("申请原因")
    private String applyReason;
    @ApiModelProperty("申请备注")
    private String applyRemark;
    @ApiModelProperty("发票代码")
    private String invoiceCode;
    @ApiModelProperty("发票号码")
    private String invoiceNo;
    /**
     * This field has no ApiModelProperty, so Swagger shows it without a description.
     */
    private String receiverProvince;
    /**
     * Each entry holds only a file location.
     */
    @ApiModelProperty("作废申请单附件")
    private List<ApplyVoidBillAttachmentVo> voidBillAttachmentFiles;

}
