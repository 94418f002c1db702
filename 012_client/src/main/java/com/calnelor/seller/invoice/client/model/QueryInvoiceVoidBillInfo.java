/*
 * Flat record of one invoice void application: the invoice it concerns, mailing and logistics
 * details, receiver and proxy receiver contacts, the apply type and reason, the audit status and
 * attached files. Unlike most classes here it has no ApiModel annotation, and Lombok @Data
 * supplies its accessors.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

@Data
public class QueryInvoiceVoidBillInfo {


    /**
     * The key is a String, not the Long used for ids in most classes of this package.
     */
    @ApiModelProperty("主键")
    private String id;

    /**
     * Held as a String here, while QuerySellerInvoiceVoidBillRequest takes it as Long.
     */
    @ApiModelProperty("发票唯一标识")
    private String sellerInvoiceId;

    @ApiModelProperty("物流单号")
    private String logisticsBillNo;

    @ApiModelProperty("邮寄单号")
    private String sendNo;

    @ApiModelProperty("邮寄地址")
    private String sendAddress;

    @ApiModelProperty("邮寄城市")
    private String sendCity;

    /**
     * Parses eight digits, year then month then day, with no separators; applies to Spring
     * parameter binding, not Jackson JSON bodies.
     */
    @DateTimeFormat(pattern = "yyyyMMdd")
    @ApiModelProperty("邮寄日期")
    private Date sendTime;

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
     * The apply type, back reason, send type, void type and audit status are Integer codes whose
     * meanings are not defined in this class.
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

    @ApiModelProperty("录入人")
    private String createUser;

    @ApiModelProperty("申请人")
    private String applyUser;

    @ApiModelProperty("申请原因")
    private String applyReason;

    /**
     * auditStatus and receiverProvince have no ApiModelProperty, so they show no description in
     * the Swagger model.
     */
    private Integer auditStatus;

    @ApiModelProperty("申请备注")
    private String applyRemark;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    /**
     * Each attachment is an ApplyVoidBillAttachmentVo, and the list is null when none are sent.
     */
    @ApiModelProperty("作废申请单附件")
    private List<ApplyVoidBillAttachmentVo> voidBillAttachmentFiles;

    private String receiverProvince;

}
