/*
 * Holds one invoice's main record as a plain data object that is serialized to JSON with Jackson.
 * Lombok generates a getter and setter for every field, and the class adds no logic of its own.
 * The fields cover seller and purchaser details, tax amounts, red-reversal and cancellation data,
 * and workflow states. They also hold links to the PDF, OFD, XML and image files, twenty-five
 * numbered extension strings, a nested vehicle, and a list of free-form special additions. Which
 * properties reach the output depends on a named Jackson property filter and the non-null rule
 * declared on the class.
 */
package com.calnelor.seller.invoice.models.filter;

import com.fasterxml.jackson.annotation.JsonFilter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.calnelor.seller.invoice.models.Vehicle;
import lombok.Getter;
import lombok.Setter;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Jackson looks up the filter id INVOICE_MAIN_INFO_FILTER in the FilterProvider set on the
 * ObjectMapper or writer at serialization time. If that id is not registered, Jackson by default
 * fails instead of writing the object, so every caller that serializes this type must supply a
 * filter under exactly this name. Class-level NON_NULL drops every null property from the output,
 * and the field-level NON_NULL annotations below apply that same rule. As a result, a field that
 * was never set, such as parcelNo with its explicit null, simply does not appear in the JSON.
 */
@JsonFilter("INVOICE_MAIN_INFO_FILTER")
@Getter
@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FilterInvoiceInfo {

    /**
     * All numeric, flag and date fields use wrapper types such as Long, Integer, Boolean,
     * BigDecimal and Date rather than primitives. An unset value is therefore null and is omitted,
     * where a primitive would serialize as 0 or false. Money fields are BigDecimal, so they keep
     * their exact decimal scale, while taxRate is a String and is passed through as text.
     * paperDrewDate is also a String, unlike the Date timestamps. Those Date fields are written as
     * epoch milliseconds under Jackson's default settings unless the mapper is configured with a
     * date format.
     */
    private Long id;

    /** 预制发票ID*/
    private Long preInvoiceId;

    /** 批次号 */
    private Long batchNo;

    /** 出票批次号 */
    private Long outBatchNo;

    /** 销项表ID */
    private String salesbillId;

    /** 销项单号 */
    private String salesbillNo;

    /** 发票代码 */
    private String invoiceCode;

    /** 发票号码 */
    private String invoiceNo;

    /** 销方集团ID */
    private Long sellerGroupId;

    /** 销方租户ID */
    private Long sellerTenantId;

    /** 销方公司档案ID（客户编号）*/
    private String sellerNo;

    /** 销方公司档案ID*/
    private Long sellerId;

    /** 销方公司档案编号*/
    private String sellerCode;

    /** 销方名称 */
    private String sellerName;

    /** 销方税号 */
    private String sellerTaxNo;

    /** 销方电话 */
    private String sellerTel;

    /** 销方地址 */
    private String sellerAddress;

    /** 销方银行名称 */
    private String sellerBankName;

    /** 销方银行账号 */
    private String sellerBankAccount;

    /** 购方名称 */
    private String purchaserName;

    /** 购方集团ID */
    private Long purchaserGroupId;

    /** 购方租户ID */
    private Long purchaserTenantId;

    /** 购方ID */
    private Long purchaserId;

    /** 购方编号 */
    private String purchaserNo;

    /** 购方税号 */
    private String purchaserTaxNo;

    /** 购方电话 */
    private String purchaserTel;

    /** 购方地址 */
    private String purchaserAddress;

    /** 购方银行名称 */
    private String purchaserBankName;

    /** 购方银行账号 */
    private String purchaserBankAccount;

    /** 发票颜色 */
    private String invoiceColor;

    /** 发票类型 */
    private String invoiceType;

    /** 开票机编码 */
    private String machineCode;

    /** 开票日期 */
    private String paperDrewDate;

    /** 校验码 */
    private String checkCode;

    /** 收款人 */
    private String cashierName;

    /** 复核人 */
    private String checkerName;

    /** 开票人 */
    private String invoicerName;

    /** 备注 */
    private String remark;

    /**
     * 电子签名
     */
    private String electronicSignature;

    /** 开票来源代码 */
    private String invoiceOrigin;

    /** 发票流转状态（蓝票新增时使用）*/
    private String invoiceFrom;

    /** 发票来源（用于区分该张发票是由哪个系统创建的）*/
    private String systemOrig;

    /** 系统来源类型 */
    private Integer systemOrigType;

    /** 专票标志 */
    private String specialInvoiceFlag;

    /** 发票类型（蓝票、红票）*/
    private String billType;

    /** 业务单据类型 */
    private String businessBillType;

    /** 含税金额*/
    private BigDecimal amountWithTax;

    /** 不含税金额*/
    private BigDecimal amountWithoutTax;

    /** 税额*/
    private BigDecimal taxAmount;

    /** 税率*/
    private String taxRate;

    /** 原始发票号码*/
    private String originInvoiceNo;

    /** 原始发票代码*/
    private String originInvoiceCode;

    /** 密文 */
    private String cipherText;

    /** 校验码（第二版密码区一码）*/
    private String cipherTextTwoCode;

    /** 是否虚票*/
    private String virtualFlag;

    /** 作废标志 */
    private String abandonFlag;

    /** 红冲时间 */
    private Date redTime;

    /** 红冲员工ID */
    private String redUserId;

    /** 红冲员工姓名*/
    private String redUserName;

    /** 红冲状态 */
    private Integer redStatus;

    /** 红冲标记 */
    private Integer redFlag;

    /** 红票通知单号 */
    private String redNotificationNo;

    /** 状态 */
    private Integer status;

    /** 清单标志 */
    private Integer saleListFileFlag;

    /** 打印内容标志 */
    private Integer printContentFlag;

    /** PDF文件保存地址 */
    private String pdfPath;

    /** 发票接收人邮箱 */
    private String receiveUserEmail;

    /** 开具发票单位名称 */
    private String makeOutUnitName;

    /** 异常处理标志 */
    private String handleStatus;

    /** 异常处理备注 */
    private String handleRemark;

    /** 发票出db发送状态 */
    private String outCheckStatus;

    /** 发票出锁定配置 */
    private String outLockConfig;

    /** 锁定标记 */
    private String lockFlag;

    /** 认证状态 */
    private String identifyStatus;

    /** 打印状态 */
    private String printStatus;

    /** 退票状态 */
    private String retreatStatus;

    /** 付款状态 */
    private String paymentStatus;

    /** 开票单位税号 */
    private String makeOutUnitCode;

    /** 创建人 */
    private String createUserName;

    /** 创建时间 */
    private Date createTime;

    /** 创建人ID */
    private String createUserId;

    /** 修改日期 */
    private Date updateTime;

    /** 修改人 */
    private String updateUserName;

    /** 修改人ID */
    private String updateUserId;

    /** 作废人姓名 */
    private String deposeUserName;

    /** 作废时间 */
    private Date deposeTime;

    /** 作废人ID */
    private String deposeUserId;

    /** 机构ID */
    private Long sysOrgId;

    /** 客户编号 */
    private String customerNo;

    /** 发票URL */
    private String invoiceUrl;

    /** 扩展字段1 */
    private String ext1;

    /** 扩展字段2 */
    private String ext2;

    /** 扩展字段3 */
    private String ext3;

    /** 扩展字段4 */
    private String ext4;

    /** 扩展字段5 */
    private String ext5;

    /** 扩展字段6 */
    private String ext6;

    /** 扩展字段7 */
    private String ext7;

    /** 扩展字段8 */
    private String ext8;

    /** 扩展字段9 */
    private String ext9;

    /** 扩展字段10 */
    private String ext10;

    /** 扩展字段11 */
    private String ext11;

    /** 扩展字段12 */
    private String ext12;

    /** 扩展字段13 */
    private String ext13;

    /** 扩展字段14 */
    private String ext14;

    /** 扩展字段15 */
    private String ext15;

    /** 扩展字段16 */
    private String ext16;

    /** 扩展字段17 */
    private String ext17;

    /** 扩展字段18 */
    private String ext18;

    /** 扩展字段19 */
    private String ext19;

    /** 扩展字段20 */
    private String ext20;

    /** 扩展字段21 */
    private String ext21;

    /** 扩展字段22 */
    private String ext22;

    /** 扩展字段23 */
    private String ext23;

    /** 扩展字段24 */
    private String ext24;

    /** 扩展字段25 */
    private String ext25;

    /**
     * 车辆信息
     */
    private Vehicle vehicle;

    /**
     * 磁盘号
     */
    private String diskNo;

    /**
     * 验证状态
     */
    private Integer veriStatus;


    /**
     * OFD文件保存地址
     */
    private String ofdPath;


    //存了有发票原始文件的url的地址
    private String imageUrl;

    /**
     * 勾选状态
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String matchedStatus;

    /**
     * 占用的金额
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private BigDecimal reserveAmountWithTax;

    /**
     * 占用额度（不含税）
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private BigDecimal reserveAmountWithoutTax;

    /**
     * 占用税额
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private BigDecimal reserveTaxAmount;

    /** 销方银行账户信息 */
    private String sellerBankInfo;

    /** 销方地址电话 */
    private String sellerAddrTel;

    /** 购方银行账户信息 */
    private String purchaserBankInfo;

    /** 购方地址电话 */
    private String purchaserAddrTel;

    /** 开具事由*/
    private String makingReason;

    /** 接收人手机号码 */
    private String receiveUserTel;

    /**
     * 发票种类
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String invoiceKind;

    /**
     * 发票来源
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String taxInvoiceSource;


    /** 全电发票号码 */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String allElectricInvoiceNo;

    /** XML文件保存地址 */
    private String xmlUrl;




    /** 发票来源渠道 */
    private String channel;


    /**
     * 快递单号
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String parcelNo = null;

    /**
     * 快递名称
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String expressName = null;

    /**
     * 入账状态
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String entryStatus;

    /**
     * 入账时间
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Date entryTime;

    /**
     * PDF文件是否已存在
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Boolean pdfReady;

    /**
     * OFD文件是否已存在
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Boolean ofdReady;

    /**
     * XML文件是否已存在
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Boolean xmlReady;

    /**
     * 二维码地址
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String qrCodeUrl;

    /**
     * 特殊字段列表
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<Map<String, Object>> specialAdditions;

}
