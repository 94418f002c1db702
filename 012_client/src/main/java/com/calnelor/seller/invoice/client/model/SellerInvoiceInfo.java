/*
 * Describes one issued seller invoice as a flat bean, with accessors, equals, hashCode and
 * toString generated by Lombok. Amounts appear twice: as BigDecimal fields and as separate String
 * fields such as amountWithTaxStr, and nothing in the class keeps the two forms in step. Most
 * dates are java.util.Date, but paperDrewDate, checkTime and originPaperDrawDate are Strings and
 * imageUploadTime is a Long. Every field is a nullable wrapper or reference, so any value absent
 * from the source stays null.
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
public class SellerInvoiceInfo {

    @ApiModelProperty("销方名称")
    private String sellerName;

    @ApiModelProperty("ofdPath")
    private String ofdPath;

    @ApiModelProperty("pdfPath")
    private String pdfPath;

    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("购方税号")
    private String purchaserTaxNo;

    @ApiModelProperty("receiveUserEmail")
    private String receiveUserEmail;

    /**
     * Exact decimal amount. No code here checks that it equals amountWithoutTax plus taxAmount, so
     * a caller that changes one must set the others itself.
     */
    @ApiModelProperty("含税金额")
    private BigDecimal amountWithTax;

    /**
     * A Long, like sellerTenantId further down. The two are independent fields, and setting one
     * leaves the other null.
     */
    @ApiModelProperty("销方租户id")
    private Long sellerGroupId;

    /**
     * Has the same API description as purchaserTenantId, yet the two are separate Long fields, so
     * the generated docs cannot tell them apart.
     */
    @ApiModelProperty("购方租户Id")
    private Long purchaserGroupId;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("不含税金额")
    private BigDecimal amountWithoutTax;

    @ApiModelProperty("业务单据类型")
    private String businessBillType;

    @ApiModelProperty("销方税号")
    private String sellerTaxNo;

    @ApiModelProperty("购方名称")
    private String purchaserName;

    @ApiModelProperty("备注")
    private String remark;

    /**
     * Keys and values are untyped Objects, so a reader must check and cast each value it takes
     * out.
     */
    @ApiModelProperty("特殊票种附件信息")
    private List<Map<String,Object>> specialAdditions;

    @ApiModelProperty("销货清单文件打印标识")
    private Integer saleListFileFlag;

    /**
     * Text forms of the rate and amounts, set independently of the numeric fields. For example,
     * amountWithTax may hold 113.00 while amountWithTaxStr stays null.
     */
    @ApiModelProperty("taxRateStr")
    private String taxRateStr;

    @ApiModelProperty("taxAmountStr")
    private String taxAmountStr;

    @ApiModelProperty("amountWithoutTaxStr")
    private String amountWithoutTaxStr;

    @ApiModelProperty("amountWithTaxStr")
    private String amountWithTaxStr;

    @ApiModelProperty("税额")
    private BigDecimal taxAmount;

    @ApiModelProperty("组织id")
    private Long sysOrgId;

    @ApiModelProperty("渠道")
    private String channel;

    @ApiModelProperty("预制发票id")
    private Long preInvoiceId;

    @ApiModelProperty("业务单号")
    private String salesbillNo;

    @ApiModelProperty("systemOrigType")
    private Integer systemOrigType;

    @ApiModelProperty("组织名称")
    private String sysOrgName;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    /**
     * Issue date as a Date. paperDrewDate, spelled differently, carries the same description as a
     * String and is not derived from this field here.
     */
    @ApiModelProperty("开票日期")
    private Date paperDrawDate;

    /**
     * A String even though its codes are digits, so comparisons must use text such as "3", not the
     * number 3.
     */
    @ApiModelProperty("红冲状态 0 - 正常  1-待红冲  2-待部分红冲 3-已红冲 4-已部分红冲 5-红冲票 10-不可申请红字信息表 ")
    private String redFlag;

    @ApiModelProperty("状态")
    private Integer status;

    @ApiModelProperty("开票人")
    private String invoicerName;

    /**
     * Typed Long, unlike the String code fields around it.
     */
    @ApiModelProperty("终端类型")
    private Long terminalType;

    @ApiModelProperty("设备唯一码")
    private String deviceUn;

    @ApiModelProperty("deposeTime")
    private Date deposeTime;

    @ApiModelProperty("发票来源方 0-4.0平台 1-协同产品线")
    private String invoiceFrom;

    @ApiModelProperty("特殊发票标识")
    private String specialInvoiceFlag;

    @ApiModelProperty("发票颜色")
    private String invoiceColor;

    @ApiModelProperty("业务单类型")
    private String billType;

    @ApiModelProperty("销方编号")
    private String sellerNo;

    @ApiModelProperty("购方编号")
    private String purchaserNo;

    /**
     * Tax rate kept as a String here, while SellerInvoiceItem stores its taxRate as a BigDecimal.
     */
    @ApiModelProperty("税率")
    private String taxRate;

    @ApiModelProperty("开票机号")
    private String machineCode;

    @ApiModelProperty("销方租户Id")
    private Long sellerTenantId;

    @ApiModelProperty("销方公司id")
    private Long sellerId;

    @ApiModelProperty("购方租户Id")
    private Long purchaserTenantId;

    @ApiModelProperty("购方组织ID")
    private Long purchaserId;

    /**
     * ext1 through ext25 are free String slots whose meaning this class does not fix.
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

    @ApiModelProperty("ext24")
    private String ext24;

    @ApiModelProperty("ext25")
    private String ext25;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("更新时间")
    private Date updateTime;

    /**
     * batchNo and outBatchNo are both Long. SellerInvoiceQueryByBatchNoRequest carries an
     * outBatchNo of the same type.
     */
    @ApiModelProperty("批次号")
    private Long batchNo;

    @ApiModelProperty("outBatchNo")
    private Long outBatchNo;

    /**
     * A Long here, while SellerPreInvoice keeps its salesbillId as a String, so copying between
     * the two needs a conversion.
     */
    @ApiModelProperty("单据id")
    private Long salesbillId;

    @ApiModelProperty("sellerCode")
    private String sellerCode;

    @ApiModelProperty("销方电话")
    private String sellerTel;

    @ApiModelProperty("销方地址")
    private String sellerAddress;

    @ApiModelProperty("销方银行名称")
    private String sellerBankName;

    @ApiModelProperty("销方银行账号")
    private String sellerBankAccount;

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

    @ApiModelProperty("发票票种")
    private String invoiceKind;

    @ApiModelProperty("国税发票来源")
    private String taxInvoiceSource;

    @ApiModelProperty("校验码")
    private String checkCode;

    @ApiModelProperty("收款人")
    private String cashierName;

    @ApiModelProperty("复核人")
    private String checkerName;

    @ApiModelProperty("电子签名")
    private String electronicSignature;

    @ApiModelProperty("匹配的发票来源")
    private String invoiceOrigin;

    @ApiModelProperty("systemOrig")
    private String systemOrig;

    @ApiModelProperty("原发票号码")
    private String originInvoiceNo;

    @ApiModelProperty("原发票代码")
    private String originInvoiceCode;

    @ApiModelProperty("密文")
    private String cipherText;

    @ApiModelProperty("二维码密文")
    private String cipherTextTwoCode;

    @ApiModelProperty("virtualFlag")
    private String virtualFlag;

    @ApiModelProperty("abandonFlag")
    private String abandonFlag;

    @ApiModelProperty("redTime")
    private Date redTime;

    @ApiModelProperty("红字信息编号")
    private String redNotificationNo;

    @ApiModelProperty("matchedStatus")
    private String matchedStatus;

    /**
     * Same description as paperDrawDate, but a String with a different spelling, so JSON binding
     * treats the two as unrelated properties.
     */
    @ApiModelProperty("开票日期")
    private String paperDrewDate;

    /**
     * From here to the end no field has an ApiModelProperty, so the API docs list these fields
     * without descriptions, though Lombok still generates their accessors.
     */
    private String addressee;

    private String addresseeCity;

    private String addresseeComp;

    private String addresseeCounty;

    private String addresseePost;

    private String addresseeProvince;

    private String addresseeTel;

    private String agencyName;

    private String agencyTaxNo;

    private String allElectricInvoiceNo;

    private Integer approveStatus;

    private Date approveTime;

    private String associateRemark;

    private Integer associateStatus;

    private Date associateTime;

    private Integer auditType;

    private String authTaxPeriod;

    /**
     * A String, while most other times in this class are Date.
     */
    private String checkTime;

    private Integer cooperateFlag;

    private String createUserId;

    private String createUserName;

    private String customerNo;

    private String deposeUserId;

    private String deposeUserName;

    private String direction;

    private String expressCode;

    private String handleRemark;

    private String handleStatus;

    private String identifyStatus;

    private Date identifyTime;

    private Integer imageUploadStatus;

    /**
     * A Long rather than a Date, and this class does not fix its unit.
     */
    private Long imageUploadTime;

    private String invoiceUrl;

    private String isAgency;

    private Integer lockFlag;

    private String logisticRemark;

    private String makeOutUnitCode;

    private String makeOutUnitName;

    private Integer makeType;

    private String originInvoiceType;

    private String originPaperDrawDate;

    private Integer originType;

    private String outCheckStatus;

    private String parcelNo;

    private String paymentStatus;

    private Date paymentTime;

    /**
     * A Byte here, while SellerInvoiceItem keeps printContentFlag as a String.
     */
    private Byte printContentFlag;

    private String printStatus;

    /**
     * Combined text kept beside the separate purchaserTel and purchaserAddress fields. The class
     * keeps no link between them.
     */
    private String purchaserAddrTel;

    private String purchaserBankInfo;

    private Integer purchaserType;

    private Integer receiptStatus;

    private Date receiptTime;

    private String receiveUserTel;

    private String redUserName;

    private String retreatStatus;

    private Date retreatTime;

    private String scanImageUrl;

    private Integer scanStatus;

    private Date scanTime;

    /**
     * Like purchaserAddrTel, a combined form kept apart from sellerTel and sellerAddress.
     */
    private String sellerAddrTel;

    private String sellerBankInfo;

    private String terminalUn;

    private String updateUserId;

    private String updateUserName;

    private Integer veriStatus;

    private String verifyRemark;

    private Date verifyRequestTime;

    private Date verifyResponseTime;

    private String xmlUrl;
}
