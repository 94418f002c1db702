/*
 * Describes one invoice not yet issued, with its seller, purchaser, amount and status data in a
 * flat Lombok bean. Many fields match SellerInvoiceInfo by name but differ in type. Here
 * sellerTenantId, purchaserTenantId, purchaserId, salesbillId and paperDrawDate are Strings,
 * specialInvoiceFlag is an Integer and saleListFileFlag is a String. Mapping between the two
 * classes therefore needs explicit conversions for those fields, not a plain property copy.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import lombok.Data;

@Data
@ApiModel
public class SellerPreInvoice {

    /**
     * A Long, while sellerTenantId below is a String. They are separate fields, and neither is
     * derived from the other.
     */
    @ApiModelProperty("销方租户id")
    private Long sellerGroupId;


    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("systemOrigType")
    private Integer systemOrigType;

    @ApiModelProperty("业务单号")
    private String salesbillNo;

    @ApiModelProperty("开票人")
    private String invoicerName;

    @ApiModelProperty("国税发票来源")
    private String taxInvoiceSource;

    /**
     * An Integer here but a String in SellerInvoiceInfo, so the value must be converted when
     * moving between the two classes.
     */
    @ApiModelProperty("特殊发票标识")
    private Integer specialInvoiceFlag;

    /**
     * Keys and values are untyped, as in SellerInvoiceInfo, so each value needs a check and a cast
     * when read.
     */
    @ApiModelProperty("特殊票种附件信息")
    private List<Map<String,Object>> specialAdditions;

    @ApiModelProperty("批次号")
    private Long batchNo;

    @ApiModelProperty("outBatchNo")
    private Long outBatchNo;

    @ApiModelProperty("销方租户Id")
    private String sellerTenantId;

    @ApiModelProperty("销方编号")
    private String sellerNo;

    @ApiModelProperty("销方名称")
    private String sellerName;

    @ApiModelProperty("销方税号")
    private String sellerTaxNo;

    @ApiModelProperty("销方电话")
    private String sellerTel;

    @ApiModelProperty("销方地址")
    private String sellerAddress;

    @ApiModelProperty("销方银行名称")
    private String sellerBankName;

    @ApiModelProperty("销方银行账号")
    private String sellerBankAccount;

    @ApiModelProperty("购方名称")
    private String purchaserName;

    /**
     * purchaserTenantId and purchaserId are Strings here, while SellerInvoiceInfo types both as
     * Long.
     */
    @ApiModelProperty("购方租户Id")
    private String purchaserTenantId;

    @ApiModelProperty("购方组织ID")
    private String purchaserId;

    @ApiModelProperty("购方编号")
    private String purchaserNo;

    @ApiModelProperty("购方税号")
    private String purchaserTaxNo;

    @ApiModelProperty("电话")
    private String purchaserTel;

    @ApiModelProperty("地址")
    private String purchaserAddress;

    @ApiModelProperty("银行名称")
    private String purchaserBankName;

    @ApiModelProperty("银行账号")
    private String purchaserBankAccount;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    @ApiModelProperty("业务单据类型")
    private String businessBillType;

    @ApiModelProperty("业务单类型")
    private String salesbillType;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @ApiModelProperty("开票机号")
    private String machineCode;

    /**
     * A String, whereas SellerInvoiceInfo holds paperDrawDate as a Date, so no date format is
     * checked when this field is bound.
     */
    @ApiModelProperty("开票日期")
    private String paperDrawDate;

    @ApiModelProperty("校验码")
    private String checkCode;

    @ApiModelProperty("收款人")
    private String cashierName;

    @ApiModelProperty("复核人")
    private String checkerName;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("电子签名")
    private String electronicSignature;

    /**
     * The three amounts are exact BigDecimal values. Nothing in the class checks that
     * amountWithTax equals amountWithoutTax plus taxAmount.
     */
    @ApiModelProperty("含税金额")
    private BigDecimal amountWithTax;

    @ApiModelProperty("不含税金额")
    private BigDecimal amountWithoutTax;

    @ApiModelProperty("税额")
    private BigDecimal taxAmount;

    @ApiModelProperty("lockFlag")
    private Integer lockFlag;

    @ApiModelProperty("状态")
    private Integer status;

    @ApiModelProperty("修改标记")
    private Integer modifyMark;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("创建人")
    private String createUserId;

    @ApiModelProperty("创建人名称")
    private String createUserName;

    @ApiModelProperty("更新时间")
    private Date updateTime;

    @ApiModelProperty("更新人")
    private String updateUserId;

    /**
     * ext1 through ext23 are free String slots. ext24 and ext25 are declared further down, without
     * descriptions.
     */
    @ApiModelProperty("ext1")
    private String ext1;

    @ApiModelProperty("ext2")
    private String ext2;

    @ApiModelProperty("ext3")
    private String ext3;

    @ApiModelProperty("ext4")
    private String ext4;

    @ApiModelProperty("ext5")
    private String ext5;

    @ApiModelProperty("ext6")
    private String ext6;

    @ApiModelProperty("ext7")
    private String ext7;

    @ApiModelProperty("ext8")
    private String ext8;

    @ApiModelProperty("ext9")
    private String ext9;

    @ApiModelProperty("ext10")
    private String ext10;

    @ApiModelProperty("ext11")
    private String ext11;

    @ApiModelProperty("ext12")
    private String ext12;

    @ApiModelProperty("ext13")
    private String ext13;

    @ApiModelProperty("ext14")
    private String ext14;

    @ApiModelProperty("ext15")
    private String ext15;

    @ApiModelProperty("ext16")
    private String ext16;

    @ApiModelProperty("ext17")
    private String ext17;

    @ApiModelProperty("ext18")
    private String ext18;

    @ApiModelProperty("ext19")
    private String ext19;

    @ApiModelProperty("ext20")
    private String ext20;

    @ApiModelProperty("ext21")
    private String ext21;

    @ApiModelProperty("ext22")
    private String ext22;

    @ApiModelProperty("ext23")
    private String ext23;

    /**
     * A String here but a Long in SellerPreInvoiceRequest and SellerInvoiceInfo, so an id like 42
     * must go through Long.valueOf or String.valueOf when moving between them.
     */
    @ApiModelProperty("单据id")
    private String salesbillId;

    /**
     * From here on no field has an ApiModelProperty, so the API docs list these fields without
     * descriptions.
     */
    private String customerNo;

    private String discountRate;

    private Integer displayPriceQuality;

    private String ext24;

    private String ext25;

    private String extRemark;

    private String invoiceKind;

    private String invoiceSignature;

    private String listGoodsName;

    private String makingReason;

    private String originInvoiceCode;

    private String originInvoiceNo;

    private String originInvoiceType;

    private String originPaperDrawDate;

    private String processFlag;

    private String processRemark;

    /**
     * A Long, beside the String-typed purchaserTenantId and purchaserId above.
     */
    private Long purchaserGroupId;

    private Integer purchaserType;

    private String receiveUserEmail;

    private String receiveUserTel;

    private String redNotificationNo;

    private Long ruleId;

    /**
     * A String, while SellerInvoiceInfo types saleListFileFlag as an Integer.
     */
    private String saleListFileFlag;

    private Long sellerId;

    private Long sysOrgId;

    private String systemOrig;

    /**
     * The rate is kept as text, as in SellerInvoiceInfo.
     */
    private String taxRate;

    private String templateVersion;
}
