/*
 * Flat record of one seller invoice: its ids, seller and purchaser details, type and colour,
 * red-flush state, amounts, operator names, file paths, postal recipient and twenty-five extension
 * fields. It carries no logic. Lombok's @Data generates getters, setters, equals, hashCode and
 * toString over every field, so a new field joins all of them. Times are Strings while amounts are
 * BigDecimal, so callers pick the date format and the amount scale.
 */
package com.calnelor.seller.invoice.client.model.update;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
@ApiModel
public class BillingSellerInvoiceInfo {

    @ApiModelProperty("二维码密文")
    private String cipherTextTwoCode;

    @ApiModelProperty("开票日期")
    private String paperDrewDate;

    @ApiModelProperty("开票日期")
    private String paperDrawDate;

    @ApiModelProperty("redTime")
    private String redTime;

    @ApiModelProperty("创建时间")
    private String createTime;

    @ApiModelProperty("更新时间")
    private String updateTime;

    @ApiModelProperty("deposeTime")
    private String deposeTime;

    /**
     * id is this record's key. preInvoiceId, batchNo and outBatchNo are boxed Longs, so null means
     * unset rather than zero.
     */
    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("预制发票id")
    private Long preInvoiceId;

    @ApiModelProperty("批次号")
    private Long batchNo;

    @ApiModelProperty("outBatchNo")
    private Long outBatchNo;

    /**
     * salesbillId is text, unlike the Long ids around it, so it cannot be assumed numeric.
     */
    @ApiModelProperty("单据id")
    private String salesbillId;

    @ApiModelProperty("业务单号")
    private String salesbillNo;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @ApiModelProperty("销方租户id")
    private Long sellerGroupId;

    @ApiModelProperty("销方租户Id")
    private Long sellerTenantId;

    @ApiModelProperty("销方编号")
    private String sellerNo;

    @ApiModelProperty("销方公司id")
    private Long sellerId;

    @ApiModelProperty("sellerCode")
    private String sellerCode;

    @ApiModelProperty("销方名称")
    private String sellerName;

    /**
     * sellerTaxNo, sellerTel and sellerBankName are the names this bean uses; the PDF and v2
     * models call them sellerTaxCode, sellerTelNo and sellerBank.
     */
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

    @ApiModelProperty("购方租户Id")
    private Long purchaserGroupId;

    @ApiModelProperty("购方租户Id")
    private Long purchaserTenantId;

    @ApiModelProperty("购方组织ID")
    private Long purchaserId;

    @ApiModelProperty("购方编号")
    private String purchaserNo;

    /**
     * Likewise, purchaserTaxNo, purchaserTel and purchaserBankName here match purchaserTaxCode,
     * purchaserTelNo and purchaserBank in those models.
     */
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

    @ApiModelProperty("purchaserEPayId")
    private String purchaserEPayId;

    /**
     * invoiceColor and invoiceType are free strings; no enum here limits their values.
     */
    @ApiModelProperty("发票颜色")
    private String invoiceColor;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    @ApiModelProperty("开票机号")
    private String machineCode;

    @ApiModelProperty("校验码")
    private String checkCode;

    @ApiModelProperty("收款人")
    private String cashierName;

    @ApiModelProperty("复核人")
    private String checkerName;

    @ApiModelProperty("开票人")
    private String invoicerName;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("电子签名")
    private String electronicSignature;

    @ApiModelProperty("匹配的发票来源")
    private String invoiceOrigin;

    /**
     * Its label lists two codes, 0 and 1, but the String type itself accepts any value.
     */
    @ApiModelProperty("发票来源方 0-4.0平台 1-协同产品线")
    private String invoiceFrom;

    @ApiModelProperty("systemOrig")
    private String systemOrig;

    @ApiModelProperty("特殊发票标识")
    private String specialInvoiceFlag;

    @ApiModelProperty("业务单类型")
    private String billType;

    @ApiModelProperty("业务单据类型")
    private String businessBillType;

    /**
     * Money is BigDecimal, which keeps exact decimals. taxRate next to it is a String and has to
     * be parsed before any arithmetic.
     */
    @ApiModelProperty("含税金额")
    private BigDecimal amountWithTax;

    @ApiModelProperty("税率")
    private String taxRate;

    @ApiModelProperty("不含税金额")
    private BigDecimal amountWithoutTax;

    @ApiModelProperty("税额")
    private BigDecimal taxAmount;

    @ApiModelProperty("原发票号码")
    private String originInvoiceNo;

    @ApiModelProperty("原发票代码")
    private String originInvoiceCode;

    @ApiModelProperty("密文")
    private String cipherText;

    @ApiModelProperty("virtualFlag")
    private String virtualFlag;

    @ApiModelProperty("abandonFlag")
    private String abandonFlag;

    /**
     * The label lists the codes 0 to 5 and 10. The field is a String, and nothing here checks it
     * against that list.
     */
    @ApiModelProperty("红冲状态 0 - 正常  1-待红冲  2-待部分红冲 3-已红冲 4-已部分红冲 5-红冲票 10-不可申请红字信息表 ")
    private String redFlag;

    /**
     * Fields from here on carry no ApiModelProperty, so Swagger documents them without a
     * description, yet Lombok treats them like the rest.
     */
    private String addressee;

    private String addresseeCity;

    private String addresseeComp;

    private String addresseeCounty;

    private String addresseePost;

    private String addresseeProvince;

    private String addresseeTel;

    private Integer auditType;

    private String createUserId;

    private String createUserName;

    private String customerNo;

    private String deposeUserId;

    private String deposeUserName;

    private String deviceUn;

    private String direction;

    /**
     * ext1 to ext25 are declared in text order (ext1, ext10, ext11 and so on). Lombok's toString
     * lists fields in declaration order, so its output follows this order, not numeric order.
     */
    private String ext1;

    private String ext10;

    private String ext11;

    private String ext12;

    private String ext13;

    private String ext14;

    private String ext15;

    private String ext16;

    private String ext17;

    private String ext18;

    private String ext19;

    private String ext2;

    private String ext20;

    private String ext21;

    private String ext22;

    private String ext23;

    private String ext24;

    private String ext25;

    private String ext3;

    private String ext4;

    private String ext5;

    private String ext6;

    private String ext7;

    private String ext8;

    private String ext9;

    private String handleRemark;

    private String handleStatus;

    private String identifyStatus;

    private String invoiceUrl;

    private Integer lockFlag;

    private String logisticRemark;

    private String makeOutUnitCode;

    private String makeOutUnitName;

    private Integer matchedStatus;

    private String ofdPath;

    private String outCheckStatus;

    private String paymentStatus;

    private String pdfPath;

    private Integer printContentFlag;

    private String printStatus;

    /**
     * purchaserAddrTel and purchaserBankInfo are stored beside the separate address, phone, bank
     * and account fields. Nothing in this bean derives one from the other, so they can disagree
     * unless the caller sets both.
     */
    private String purchaserAddrTel;

    private String purchaserBankInfo;

    private String receiveUserEmail;

    private String redNotificationNo;

    private String retreatStatus;

    private Byte saleListFileFlag;

    /**
     * As with the purchaser pair, sellerAddrTel and sellerBankInfo are not kept in step with the
     * separate seller fields.
     */
    private String sellerAddrTel;

    private String sellerBankInfo;

    private Integer status;

    private Long sysOrgId;

    private Integer terminalType;

    private String terminalUn;

    private String updateUserId;

    private String updateUserName;
}
