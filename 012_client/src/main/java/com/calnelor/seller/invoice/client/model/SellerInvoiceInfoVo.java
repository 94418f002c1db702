/*
 * Plain data holder for one invoice: seller, purchaser and issuer identity and contact details,
 * type and numbering, amounts, red-letter and void markers, workflow statuses, audit trail,
 * shipping details and twenty-five free-text extension slots. It has no logic of its own; Lombok
 * generates its accessors and its value methods. Almost every reference field starts as null, so a
 * freshly built instance means "nothing known yet". The exceptions are purchaserEPayId, which
 * starts as an empty string, and terminalType, a primitive that starts at 0.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class SellerInvoiceInfoVo {
    /**
     * 发票的主键id
     */
    private Long id = null;

    /**
     * 预制发票id
     */
    private Long preInvoiceId = null;

    /**
     * 批次id
     */
    private Long batchNo = null;

    /**
     * 销方出库批次id
     */
    private Long outBatchNo = null;
    /**
     * 销方提供的销货清单id
     */
    private String salesbillId = null;
    /**
     * 销售单号
     */
    private String salesbillNo = null;

    /**
     * 销方租户id
     */
    private Long sellerTenantId = null;

    /**
     * 销方集团id
     */
    private Long sellerGroupId = null;

    /**
     * 销方客户号
     */
    private String sellerNo = null;

    /**
     * 销方编号
     */
    private Long sellerId = null;

    /**
     * 销方代码
     */
    private String sellerCode = null;
    /**
     * 销方名称
     */
    private String sellerName = null;
    /**
     * 销方税号
     */
    private String sellerTaxNo = null;

    /**
     * Seller phone, address, bank name and bank account have the same shape as the purchaser and
     * issuer contact groups further down. Code that copies one party's contact details into
     * another can map these fields one to one.
     */
    private String sellerTel = null;

    private String sellerAddress = null;

    private String sellerBankName = null;
    private String sellerBankAccount = null;

    /********************* 发票的购方信息 ***********************/
    private String purchaserName = null;
    /**
     * 购方租户id
     */
    private Long purchaserTenantId = null;
    /**
     * 购方集团id
     */
    private Long purchaserGroupId = null;
    /**
     * The purchaser's id is numeric while purchaserNo is free text, matching the seller's sellerId
     * and sellerNo pair.
     */
    private Long purchaserId = null;
    /**
     * 购方客户号
     */
    private String purchaserNo = null;
    /**
     * Held as a plain string, so any format check on the tax number must happen in the code that
     * fills this object.
     */
    private String purchaserTaxNo = null;
    /**
     * 购方联系电话
     */
    private String purchaserTel = null;
    /**
     * 购方地址信息
     */
    private String purchaserAddress = null;
    /**
     * 购货方开户行
     */
    private String purchaserBankName = null;
    /**
     * 购货方帐号
     */
    private String purchaserBankAccount = null;

    /**
     * This is the only reference field whose default is an empty string rather than null. A null
     * check alone therefore cannot tell whether it was ever set; callers must also test for
     * emptiness.
     */
    private String purchaserEPayId = "";

    /**
     * 发票类型
     */
    private String invoiceType = null;
    /**
     * 发票颜色
     */
    private String invoiceColor = null;
    /**
     * 发票代码
     */
    private String invoiceCode = null;
    /**
     * 发票号码
     */
    private String invoiceNo = null;
    /**
     * Both of these start as null. terminalType below is a primitive int, so it reads 0 when never
     * set, and an explicit 0 cannot be told apart from a missing value.
     */
    private String deviceUn = null;
    /**
     * Stored as text with no length or format check in this class.
     */
    private String terminalUn = null;

    /**
     * 机打代码
     */
    private String machineCode = null;
    /**
     * 终端类型
     */
    private int terminalType;
    /**
     * 开具日期
     */
    private String paperDrawDate = null;

    /**
     * 校验码
     */
    private String checkCode = null;
    /**
     * 收款人
     */
    private String cashierName = null;
    /**
     * 复核人
     */
    private String checkerName = null;
    /**
     * 开票人
     */
    private String invoicerName = null;
    /**
     * 备注
     */
    private String remark = null;

    /**
     * 电子签名
     */
    private String electronicSignature = null;
    /**
     * 发票来源
     */
    private String invoiceOrigin = null;

    /**
     * 开票系统标识
     */
    private String systemOrig = null;

    /**
     * 特殊发票标识
     */
    private String specialInvoiceFlag = null;

    /**
     * 业务票据种类
     */
    private String billType = null;

    /**
     * 业务单据类型
     */
    private String businessBillType = null;


    /**
     * 价税合计
     */
    private BigDecimal amountWithTax = null;
    /**
     * 不含税价格
     */
    private BigDecimal amountWithoutTax = null;
    /**
     * 税额
     */
    private BigDecimal taxAmount = null;
    /**
     * 税额，补零后
     */
    private String taxAmountStr = null;
    /**
     * 税率
     */
    private String taxRate = null;

    /**
     * 补零后的税率
     */
    private String taxRateStr;
    /**
     * 补零后的不含税价格
     */
    private String amountWithoutTaxStr;


    /**
     * 补零后的价税合计
     */
    private String amountWithTaxStr;

    /**
     * 原始发票号码
     */
    private String originInvoiceNo = null;
    /**
     * 原始发票代码
     */
    private String originInvoiceCode = null;


    /**
     * 密文
     */
    private String cipherText = null;

    /**
     * 密文前两位
     */
    private String cipherTextTwoCode = null;

    /**
     * 虚拟发票标识
     */
    private String virtualFlag = null;

    /**
     * 作废标识
     */
    private String abandonFlag = null;

    /**
     * 红冲时间
     */
    private String redTime = null;

    /**
     * 红冲标识
     */
    private String redFlag = null;

    /**
     * Starts as null like redTime and redFlag beside it, so an instance that was never
     * red-lettered carries no value in this group.
     */
    private String redNotificationNo = null;

    /************************* 状态 ****************************************/
    /**
     * 发票状态
     */
    private Integer status = null;
    /**
     * 匹配状态
     */
    private Integer matchedStatus = null;
    /**
     * 销货清单文件标识
     */
    private Integer saleListFileFlag = null;
    /* 是否存在发票内容标志 */
    private Integer printContentFlag = null;
    /**
     * The field name is used exactly as spelled here; the Lombok accessors follow it as
     * getDisplayPriceQality and setDisplayPriceQality.
     */
    private Integer displayPriceQality = null;

    /**
     * pdfpath地址
     */
    private String pdfPath = null;

    /**
     * 接收用户邮箱
     */
    private String receiveUserEmail = null;

    /**
     * 开票单位名称
     */
    private String makeOutUnitName = null;

    /**
     * 处理状态
     */
    private String handleStatus = null;

    /**
     * 处理备注
     */
    private String handleRemark = null;
    /**
     * 出库状态
     */
    private String outCheckStatus = null;
    /**
     * 锁定标识
     */
    private Integer lockFlag = null;

    /**
     * 识别状态
     */
    private String identifyStatus = null;

    /**
     * 打印状态
     */
    private String printStatus = null;

    /* 冲红状态 */
    private String retreatStatus;

    /**
     * Neither paymentStatus nor retreatStatus above has an initializer, but as reference fields
     * they still start as null, the same as the fields written with an explicit null.
     */
    private String paymentStatus;
    /**
     * 开票单位代码
     */
    private String makeOutUnitCode = null;
    /**
     * 创建人
     */
    private String createUserName = null;
    /**
     * 创建时间
     */
    private String createTime = null;
    /**
     * 创建人id
     */
    private String createUserId = null;
    /**
     * 修改时间
     */
    private String updateTime = null;
    /**
     * 修改人id
     */
    private String updateUserId = null;
    /**
     * 修改人名称
     */
    private String updateUserName;
    /**
     * 失效人
     */
    private String deposeUserName = null;
    /**
     * 失效时间
     */
    private String deposeTime = null;
    /**
     * 失效人id
     */
    private String deposeUserId = null;

    /**
     * Numeric organisation id, kept apart from makeOutUnitCode and the text names used elsewhere
     * in the class.
     */
    private Long sysOrgId = null;

    /**
     * 客户号
     */
    private String customerNo = null;

    /**
     * 影像发票存储路径
     */
    private String invoiceUrl = null;

    /**
     * ext1 through ext25 are untyped string slots that all start as null. Like every other field,
     * they take part in equals, hashCode and toString, so a value left in any slot changes
     * equality between two instances.
     */
    private String ext1 = null;
    private String ext2 = null;
    private String ext3 = null;
    private String ext4 = null;
    private String ext5 = null;
    private String ext6 = null;
    private String ext7 = null;
    private String ext8 = null;
    private String ext9 = null;
    private String ext10 = null;
    private String ext11 = null;
    private String ext12 = null;
    private String ext13 = null;
    private String ext14 = null;
    private String ext15 = null;
    private String ext16 = null;
    private String ext17 = null;
    private String ext18 = null;
    private String ext19 = null;
    private String ext20 = null;
    private String ext21 = null;
    private String ext22 = null;
    private String ext23 = null;
    private String ext24 = null;
    private String ext25 = null;
    /**
     * 收件人
     */
    private String addressee = null;

    /**
     * 收件人电话
     */
    private String addresseeTel = null;

    /**
     * 收件省份
     */
    private String addresseeProvince = null;

    /**
     * 收件市
     */
    private String addresseeCity = null;

    /**
     * 收件地址县
     */
    private String addresseeCounty = null;

    /**
     * 寄送方式
     */
    private String direction = null;

    /**
     * 快递备注
     */
    private String logisticRemark = null;

    /**
     * 收件地址企业名称
     */
    private String addresseeComp = null;

    /**
     * 邮编
     */
    private String addresseePost = null;

    /**
     * 稽核类型
     */
    private Integer auditType;

    /**
     * 发票来源
     */
    private String invoiceFrom;


    /**
     * This is the only field carrying a Swagger annotation, so only it gets a description in the
     * generated API model. As an Integer it can hold null as well as 0 or 1.
     */
    @ApiModelProperty("是否是差额征税【数据库无字段，代码判定】0/空-否 1-是")
    private Integer isDeduction;

    /**
     * 数据来源系统
     */
    private String fromSystem;

    /**
     * 全电发票号
     */
    private String allElectricInvoiceNo;

    /**
     * 税务发票来源
     */
    private String taxInvoiceSource;

    /**
     * 开票方集团id
     */
    private Long issuerGroupId = null;

    /**
     * 开票方客户号
     */
    private String issuerNo = null;

    /**
     * 开票方编号
     */
    private Long issuerId = null;
    /**
     * 开票方名称
     */
    private String issuerName = null;
    /**
     * 开票方税号
     */
    private String issuerTaxNo = null;

    /**
     * The issuer phone, address and bank fields mirror the seller group near the top of the class,
     * so the issuer's details can be carried separately from the seller's.
     */
    private String issuerTel = null;

    /**
     * Starts as null, like the matching seller and purchaser address fields.
     */
    private String issuerAddress = null;

    /**
     * The bank name and account are separate strings, with no check in this class that both are
     * set together.
     */
    private String issuerBankName = null;
    /**
     * Every issuer contact field starts as null, so filling only some of them leaves the rest
     * null.
     */
    private String issuerBankAccount = null;

    /**
     * 销方身份类型
     */
    private String sellerIdentityType;
    /**
     * 销方类型
     */
    private Integer sellerType;

    /**
     * 开票方组织id
     */
    private Long issuerOrgId = null;
}
