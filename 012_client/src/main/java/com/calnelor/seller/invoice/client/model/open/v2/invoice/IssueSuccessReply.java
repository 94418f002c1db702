/*
 * Holds the data returned for a successfully issued invoice: the business order and pre-invoice it
 * came from, the invoice's identifiers and tax-device values, the seller and buyer, the amounts,
 * any referenced original invoice, the document file locations with their readiness flags, and the
 * line items. Lombok's @Data generates the accessors, equals/hashCode and toString over every
 * field. Amounts, dates and codes are kept as strings, so this class does no parsing, rounding or
 * checking of its own.
 */
package com.calnelor.seller.invoice.client.model.open.v2.invoice;

import com.calnelor.seller.invoice.client.model.open.v2.pre.BusinessAttrs;
import com.calnelor.seller.invoice.client.model.open.v2.pre.ExtendedAttrs;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
public class IssueSuccessReply {

    @ApiModelProperty(value = "业务单号")
    private String bizOrderNo;

    @ApiModelProperty(value = "业务类型")
    private String customerBizOrderCategory;

    @ApiModelProperty(value = "预制发票id")
    private String preInvoiceId;

    @ApiModelProperty(value = "批次号")
    private String preInvoiceBatchNo;

    @ApiModelProperty(value = "发票代码")
    private String invoiceCode;

    @ApiModelProperty(value = "发票号码")
    private String invoiceNo;

    @ApiModelProperty(value = "发票红蓝标识")
    private String invoiceColor;

    @ApiModelProperty(value = "机器码")
    private String machineCode;

    @ApiModelProperty(value = "开票机号")
    private String diskNo;

    @ApiModelProperty(value = "开票日期")
    private String dateIssued;

    @ApiModelProperty(value = "电子签名")
    private String electronicSignature;

    @ApiModelProperty(value = "校验码")
    private String checkCode;

    @ApiModelProperty(value = "密文")
    private String cipherText;

    @ApiModelProperty(value = "二维码密文")
    private String cipherTextTwoCode;

    @ApiModelProperty(value = "电子签名")
    private String deviceUn;

    @ApiModelProperty(value = "校验码")
    private String terminalUn;

    @ApiModelProperty(value = "密文")
    private String terminalType;

    @ApiModelProperty(value = "系统来源")
    private String source;

    @ApiModelProperty(value = "发票类型")
    private String invoiceType;

    @ApiModelProperty(value = "计价方式")
    private String pricingMethod;

    @ApiModelProperty(value = "销方编号")
    private String sellerNo;

    @ApiModelProperty(value = "销方名称")
    private String sellerName;

    @ApiModelProperty(value = "销方税号")
    private String sellerTaxNo;

    @ApiModelProperty(value = "销方公司id")
    private String sellerId;

    @ApiModelProperty(value = "销方租户id")
    private String sellerGroupId;

    @ApiModelProperty(value = "销方电话")
    private String sellerTel;

    @ApiModelProperty(value = "销方地址")
    private String sellerAddress;

    @ApiModelProperty(value = "销方银行名称")
    private String sellerBankName;

    @ApiModelProperty(value = "销方银行账号")
    private String sellerBankAccount;

    @ApiModelProperty(value = "购方公司编号")
    private String buyerNo;

    @ApiModelProperty(value = "购方名称")
    private String buyerName;

    @ApiModelProperty(value = "购方税号")
    private String buyerTaxNo;

    @ApiModelProperty(value = "购方公司id")
    private String buyerId;

    @ApiModelProperty(value = "购方租户id")
    private String buyerGroupId;

    @ApiModelProperty(value = "购方电话")
    private String buyerTel;

    @ApiModelProperty(value = "购方地址")
    private String buyerAddress;

    @ApiModelProperty(value = "购方银行名称")
    private String buyerBankName;

    @ApiModelProperty(value = "购方银行名称")
    private String buyerBankAccount;

    /**
     * Nothing here checks that amountWithTax equals amountWithoutTax plus taxAmount, so any such
     * relation depends on whoever sets these fields.
     */
    @ApiModelProperty(value = "含税金额")
    private String amountWithTax;

    @ApiModelProperty(value = "不含税金额")
    private String amountWithoutTax;

    @ApiModelProperty(value = "税额")
    private String taxAmount;

    @ApiModelProperty(value = "复核人")
    private String reviewer;

    @ApiModelProperty(value = "付款人")
    private String payee;

    @ApiModelProperty(value = "开票人")
    private String issuer;

    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * These original-invoice fields and redLetterNumber are separate nullable strings with no
     * check between them, so a reply may carry any mix of them.
     */
    @ApiModelProperty(value = "原始发票号码")
    private String originInvoiceNo;

    @ApiModelProperty(value = "原始发票代码")
    private String originInvoiceCode;

    @ApiModelProperty(value = "原蓝票开票日期")
    private String originDateIssued;

    @ApiModelProperty(value = "原发票类型")
    private String originInvoiceType;

    @ApiModelProperty(value = "红字信息编号")
    private String redLetterNumber;

    @ApiModelProperty(value = "销货清单文件打印标识")
    private String saleListFileFlag;

    @ApiModelProperty(value = "打印标识（单价和数量）")
    private String printContentFlag;

    @ApiModelProperty(value = "pdf路径")
    private String pdfUrl;

    @ApiModelProperty(value = "ofd路径 ")
    private String ofdUrl;

    @ApiModelProperty(value = "图片路径")
    private String viewUrl;

    /**
     * Both nested objects take part in the generated equals/hashCode and toString, so two replies
     * compare equal only if these objects compare equal by their own equals.
     */
    @ApiModelProperty(value = "附加信息）")
    private BusinessAttrs businessAttrs;

    @ApiModelProperty(value = "主信息扩展）")
    private ExtendedAttrs extendedAttrs;

    /**
     * The status code is a String, so a check against a documented value must compare text, such
     * as "5", not an int.
     */
    @ApiModelProperty(value = "状态5 待开票")
    private String status;

    @ApiModelProperty(value = "创建时间 ")
    private String createTIme;

    @ApiModelProperty(value = "更新时间")
    private String updateTime;

    @ApiModelProperty(value = "创建人")
    private String createUser;

    @ApiModelProperty(value = "更新人")
    private String updateUser;

    @ApiModelProperty(value = "国税发票来源")
    private String taxInvoiceSource;

    /**
     * invoiceType and invoiceKind are independent fields and nothing copies one into the other, so
     * a reader should check both.
     */
    @ApiModelProperty(value = "发票类型，原来字段invoiceType 即将弃用")
    private String invoiceKind;

    @ApiModelProperty(value = "数电xml")
    private String xmlUrl;

    /**
     * As an Integer this flag can be null, which is not the same as the documented default 0, and
     * no code here rejects values outside the listed range.
     */
    @ApiModelProperty(value = "特殊发票标记  0-默认  1-通行费   2-成品油 3-区块链发票 4-机动车专票 5-建筑服务 6-货物运输服务 7-不动产销售 8-不动产经营租赁服务 ")
    private Integer specialInvoiceFlag;

    /**
     * These Boolean wrappers allow null as a third state besides true and false, and no code here
     * links them to the matching URL fields.
     */
    @ApiModelProperty(value = "pdf是否可下载")
    private Boolean pdfReady;

    @ApiModelProperty(value = "ofd是否可下载")
    private Boolean ofdReady;

    @ApiModelProperty(value = "xml是否可下载")
    private Boolean xmlReady;

    List<InvoiceDetail> details;
}
