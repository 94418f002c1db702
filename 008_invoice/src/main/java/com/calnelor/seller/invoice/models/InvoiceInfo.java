/*
 * Holds one invoice record as a mutable bean: seller and purchaser details, amounts, red-reversal
 * and void data, file locations, audit fields and free extension slots. After the no-argument
 * constructor every field is null, and each field is filled through its own setter. Each getter
 * returns the stored value and each setter stores its argument, with no conversion, validation or
 * cross-field update. Jackson annotations mark several later fields so that a null value is left
 * out of serialized JSON; the other fields are written even when null unless the mapper is set up
 * otherwise.
 */
package com.calnelor.seller.invoice.models;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Defines no equals, hashCode or toString, so two instances holding the same data compare unequal,
 * and a hash-based set or map key treats them by identity. Adding those methods would change how
 * existing collections of these objects behave. No method is synchronized, so an instance shared
 * across threads needs outside coordination.
 */
public class InvoiceInfo {
    /**
     * Every field uses a wrapper or reference type rather than a primitive, so null means a value
     * was never set. Code that unboxes one, such as long x = info.getId(), throws a
     * NullPointerException while the field is still null.
     */
    private Long  id	;//	记录id
    private Long  preInvoiceId	;//	来源预制发票id
    /**
     * batchNo and outBatchNo are both Long but independent: setting one never fills the other.
     */
    private Long  batchNo	;//	票据流水号
    private Long  outBatchNo	;//	批次号
    /**
     * salesbillId is a String although the identifiers above are Long, so moving values between
     * them needs an explicit conversion; a value like "00123" keeps its leading zeros only while
     * it stays a String.
     */
    private String  salesbillId	;//	发票主题id
    private String  salesbillNo	;//	发票主题号码
    private String  invoiceCode	;//	发票代码
    private String  invoiceNo	;//	发票号码
    private Long  sellerGroupId	;//	销方集团id
    private Long  sellerTenantId	;//	销方租户id
    private String  sellerNo	;//	销方代码
    private Long  sellerId	;//	销方主数据id
    /**
     * The seller block has both sellerNo and sellerCode, while the purchaser block below has
     * purchaserNo and no code field, so copying seller data into purchaser fields has no place for
     * sellerCode.
     */
    private String  sellerCode	;//	销方编码
    private String  sellerName	;//	销方名称
    /**
     * Tax numbers are kept as plain text; no format, length or checksum test is applied anywhere
     * in this class.
     */
    private String  sellerTaxNo	;//	销方税号
    /**
     * sellerTel and sellerAddress are separate from the combined sellerAddrTel field declared
     * later, and setting one form leaves the other untouched. Code that reads both forms needs the
     * caller to fill both.
     */
    private String  sellerTel	;//	销方电话
    private String  sellerAddress	;//	销方地址
    /**
     * sellerBankName and sellerBankAccount are likewise independent of the combined sellerBankInfo
     * field; nothing here splits one into the other or joins them.
     */
    private String  sellerBankName	;//	销方开户银行
    private String  sellerBankAccount	;//	销方银行账号
    private String  purchaserName	;//	购方名称
    private Long purchaserGroupId;//购方集团id
    private Long  purchaserTenantId	;//	购方租户id
    private Long  purchaserId	;//	购方主数据id
    private String  purchaserNo	;//	购方代码
    private String  purchaserTaxNo	;//	购方税号
    private String   purchaserTel	;//	购方电话
    /**
     * The purchaser address, phone and bank fields relate to purchaserAddrTel and
     * purchaserBankInfo in the same way: the pairs are stored apart and never synchronized by this
     * class.
     */
    private String  purchaserAddress	;//	购方地址
    private String  purchaserBankName	;//	购方开户银行
    private String  purchaserBankAccount	;//	购方银行账号
    /**
     * The color code is stored as a String, so checks must compare strings, for example
     * "13".equals(info.getInvoiceColor()). Comparing it with the Integer 13 never matches.
     */
    private String  invoiceColor	;//	发票颜色 13:蓝字发票 12：红字发票
    /**
     * Type codes keep their leading zero only as text: "01" parsed with Integer.parseInt becomes
     * 1, and turning that back into a string gives "1", which no longer equals the stored code.
     */
    private String  invoiceType	;//	发票类型 01:增值税专用发票 02:货运运输业增值税专用发票
    //03:机动车销售统一发票 04:增值税普通发票 10:增值税电子普通发票 08:增值税电子专用发票
    //11:增值税普通发票(卷式) 15:二手车销售统一发票
    private String  machineCode	;//	机器编号
    /**
     * The issue date is a String, not a Date, so no parsing or formatting happens here. Sorting
     * these values as strings matches date order only if every value uses the same fixed-width
     * layout.
     */
    private String  paperDrewDate	;//	开票日期
    private String  checkCode	;//	校验码
    private String  cashierName	;//	收款人
    private String  checkerName	;//	复核人
    private String  invoicerName	;//	开票人
    private String  remark	;//	备注
    /**
     * Stored as received text; this class neither encodes, decodes nor verifies it.
     */
    private String  electronicSignature	;//	发票密文
    private String  invoiceOrigin	;//	接收来源
    private String  invoiceFrom	;//	发票来源
    private String  systemOrig	;//	原始系统
    /**
     * Held as an Integer, so switching on it or assigning it to an int throws a
     * NullPointerException when the field is unset.
     */
    private Integer  systemOrigType	;//	原始系统来源类型 1:集团应用市场 2:业务系统
    private String  specialInvoiceFlag	;//	特殊发票标识、区分机动车类等
    private String  billType	;//	发票业务类型、区分采购、销项等
    private String  businessBillType	;//	业务单据发票类型
    /**
     * BigDecimal.equals also compares scale: 10.0 and 10.00 are unequal under equals but give 0
     * under compareTo. Amount checks on these fields should therefore use compareTo.
     */
    private BigDecimal  amountWithTax	;//	含税金额
    /**
     * Nothing here keeps amountWithTax equal to amountWithoutTax plus taxAmount, because each
     * setter stores only its own value. For example, 113.00, 100.00 and 13.00 agree only if the
     * caller sets all three together.
     */
    private BigDecimal  amountWithoutTax	;//	不含税金额
    private BigDecimal  taxAmount	;//	税额
    /**
     * The rate is text, not a number, so computing a tax amount from it needs a parse such as new
     * BigDecimal(rate). That parse throws NumberFormatException on a value carrying a suffix, such
     * as "13%".
     */
    private String  taxRate	;//	税率
    /**
     * The original invoice number and code are plain strings; no reference to another InvoiceInfo
     * object is kept or resolved.
     */
    private String  originInvoiceNo	;//	原发票号码
    private String  originInvoiceCode	;//	原发票代码
    private String  cipherText	;//	二维码-密文
    private String  cipherTextTwoCode	;//	二维码区域
    /**
     * Both flags are free-form strings with no fixed set of accepted values in this class.
     */
    private String  virtualFlag	;//	虚拟标识
    private String  abandonFlag	;//	废票标识
    /**
     * redTime is a mutable java.util.Date held by reference. The getter and setter pass the same
     * instance through, so changing that Date after setRedTime or after getRedTime also changes
     * this record.
     */
    private Date redTime	;//	红冲时间
    private String  redUserId	;//	红冲发起人id
    private String  redUserName	;//	红冲发起人
    /**
     * redStatus and redFlag both describe reversal state but are separate fields. Updating one
     * never updates the other, so code that writes one must keep the other in step itself.
     */
    private Integer  redStatus	;//	红冲状态 0 未红冲,1 已红冲
    /**
     * Any Integer is accepted here, including values outside the listed codes and null.
     */
    private Integer  redFlag	;//	红冲状态0:蓝字;1:已红冲;3:红冲处理中;4:对应正数已抵消;5:对应正数作废重开;6:正在作废重开;7:退货标记 8:蓝票作废重开   11:查验不一致已作废
    private String  redNotificationNo	;//	红字通知单编号
    /**
     * status is not checked, so values other than the listed ones, and null, are stored as given.
     */
    private Integer  status	;//	状态 0:无效,1:有效',
    private Integer  saleListFileFlag	;//	销项导入附件标识
    /**
     * printContentFlag is an Integer and printStatus further down is a String; the two are stored
     * independently and neither is derived from the other.
     */
    private Integer  printContentFlag	;//	打印清单标识 0 未打印, 1 已打印,2 无需打印
    /**
     * The file locations pdfPath, ofdPath and xmlUrl are set apart from the later pdfReady,
     * ofdReady and xmlReady flags. A path can therefore be present while its ready flag is null or
     * false.
     */
    private String  pdfPath;//	pdf附件路径
    private String  receiveUserEmail;//	发票接收邮箱
    private String  makeOutUnitName;//	开具单位
    private String  handleStatus;//	挂起状态
    private String  handleRemark;//	挂起备注
    /**
     * Held as a String, so the listed values must be compared as "0" and "1", not as numbers.
     */
    private String  outCheckStatus;//	外接查验是否通过 0 不通过 1 通过
    private String  outLockConfig;//	外接锁定配置
    private String  lockFlag;//	锁定标识
    private String  identifyStatus;//	识别更新状态
    private String  printStatus;//	打印状态
    private String  retreatStatus;//	退款状态
    private String  paymentStatus;//	付款状态
    private String  makeOutUnitCode;//	开具单位社会统一信用代码
    private String  createUserName;//	创建人
    /**
     * Audit times are mutable Date objects stored by reference, and no setter stamps them
     * automatically; the caller supplies every value.
     */
    private Date createTime;//	创建时间
    private String  createUserId;//	创建人id
    private Date updateTime;//	更新时间
    private String  updateUserName;//	修改人
    private String  updateUserId;//	修改人id
    private String  deposeUserName;//	作废人员
    /**
     * deposeTime follows the same reference rule as the other Date fields.
     */
    private Date deposeTime;//	作废时间
    private String  deposeUserId;//	作废人id
    /**
     * sysOrgId is a Long and is not related by this class to the seller or purchaser tenant and
     * group ids.
     */
    private Long  sysOrgId;//	系统机构id
    private String  customerNo;//	客户号
    private String  invoiceUrl;//	发票信息url
    /**
     * The twenty-five extension slots, ext1 through ext25, have no meaning inside this class.
     * Whatever a caller stores in extN is returned unchanged by getExtN and serialized under the
     * key extN.
     */
    private String  ext1;//	扩展字段1
    private String  ext2;//	扩展字段2
    private String  ext3;//	扩展字段3
    private String  ext4;//	扩展字段4
    private String  ext5;//	扩展字段5
    private String  ext6;//	扩展字段6
    private String  ext7;//	扩展字段7
    private String  ext8;//	扩展字段8
    private String  ext9;//	扩展字段9
    private String  ext10;//	扩展字段10
    private String  ext11;//	扩展字段11
    private String  ext12;//	扩展字段12
    private String  ext13;//	扩展字段13
    private String  ext14;//	扩展字段14
    private String  ext15;//	扩展字段15
    private String  ext16;//	扩展字段16
    private String  ext17;//	扩展字段17
    private String  ext18;//	扩展字段18
    private String  ext19;//	扩展字段19
    private String  ext20;//	扩展字段20
    private String  ext21;//	扩展字段21
    private String  ext22;//	扩展字段22
    private String  ext23;//	扩展字段23
    private String  ext24;//	扩展字段24
    private String  ext25;//	扩展字段25
    /**
     * The Vehicle object is kept by reference, not copied, so edits made through the object
     * returned by getVehicle are visible in this record.
     */
    private Vehicle vehicle;//	车辆信息表
    private String diskNo;//盘号
    /**
     * veriStatus is an Integer, so unboxing it while unset throws a NullPointerException.
     */
    private Integer veriStatus;//查验状态
    private String ofdPath;//OFD文件路径
    /**
     * imageUrl is independent of pdfPath, ofdPath and qrCodeUrl; setting one leaves the others as
     * they were.
     */
    private String imageUrl; // 存放图片下载地址
    /**
     * 和订单完全匹配状态：0：配单  1：完全
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String matchedStatus;
    /***
     * 预占发票金额
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private BigDecimal reserveAmountWithTax;
    /***
     * 预占发票金额，未税
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private BigDecimal reserveAmountWithoutTax;
    /***
     * 预占发票税额
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private BigDecimal reserveTaxAmount;
    /**
     * 销方银行信息
     */
    private String sellerBankInfo;

    /**
     * 销方地址电话
     */
    private String sellerAddrTel;

    /**
     * 购方银行信息
     */
    private String purchaserBankInfo;
    /**
     *购方地址电话
     */
    private String purchaserAddrTel;
    /**
     *开具原因
     */
    private String makingReason;

    /**
     *发票接收手机
     */
    private String receiveUserTel;

    /**
     * 发票种类 blue(蓝字) / red(红字)
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String invoiceKind;

    /**
     * 发票扫描方式
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String taxInvoiceSource;

    /**
     * 全电发票号码
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String allElectricInvoiceNo;

	/**
	 * xml URL
	 */
	private String xmlUrl;

	/**
	 * 发票渠道
	 */
	private String channel;

	/**
	 * 包裹单号
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String parcelNo = null;

	/**
	 * 快递公司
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
     * 影像文件可用状态
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Boolean pdfReady;

    /**
     * As a Boolean, ofdReady has three states: true, false and null. With NON_NULL the null state
     * is left out of JSON entirely, so a client sees no key rather than false.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Boolean ofdReady;

    /**
     * xmlReady is not tied to xmlUrl: setting the URL leaves this flag as it was. A test such as
     * if (info.getXmlReady()) throws a NullPointerException while the flag is still null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Boolean xmlReady;

    /**
     * 二维码图片地址
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String qrCodeUrl;

    /**
     * 特殊附加信息
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<Map<String,Object>> specialAdditions;

    /**
     * 原发票发票类型
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String originInvoiceType;

    /**
     * Leaves every field null, including parcelNo and expressName, whose explicit null
     * initializers add nothing beyond the default. Jackson deserialization uses a no-argument
     * constructor like this one when no other creator is declared.
     */
    public InvoiceInfo() {
    }

    /**
     * Jackson derives property names from these accessors, such as id from getId. Renaming a
     * getter or setter therefore renames the JSON key and breaks clients reading the old one.
     */
    public Long getId() {
        return this.id;
    }

    public Long getPreInvoiceId() {
        return this.preInvoiceId;
    }

    public Long getBatchNo() {
        return this.batchNo;
    }

    public Long getOutBatchNo() {
        return this.outBatchNo;
    }

    /**
     * Returns the String form unchanged; callers needing a numeric id must convert it themselves.
     */
    public String getSalesbillId() {
        return this.salesbillId;
    }

    public String getSalesbillNo() {
        return this.salesbillNo;
    }

    public String getInvoiceCode() {
        return this.invoiceCode;
    }

    public String getInvoiceNo() {
        return this.invoiceNo;
    }

    public Long getSellerGroupId() {
        return this.sellerGroupId;
    }

    public Long getSellerTenantId() {
        return this.sellerTenantId;
    }

    public String getSellerNo() {
        return this.sellerNo;
    }

    public Long getSellerId() {
        return this.sellerId;
    }

    public String getSellerCode() {
        return this.sellerCode;
    }

    public String getSellerName() {
        return this.sellerName;
    }

    public String getSellerTaxNo() {
        return this.sellerTaxNo;
    }

    public String getSellerTel() {
        return this.sellerTel;
    }

    public String getSellerAddress() {
        return this.sellerAddress;
    }

    public String getSellerBankName() {
        return this.sellerBankName;
    }

    public String getSellerBankAccount() {
        return this.sellerBankAccount;
    }

    public String getPurchaserName() {
        return this.purchaserName;
    }

    public Long getPurchaserGroupId() {
        return this.purchaserGroupId;
    }

    public Long getPurchaserTenantId() {
        return this.purchaserTenantId;
    }

    public Long getPurchaserId() {
        return this.purchaserId;
    }

    public String getPurchaserNo() {
        return this.purchaserNo;
    }

    public String getPurchaserTaxNo() {
        return this.purchaserTaxNo;
    }

    public String getPurchaserTel() {
        return this.purchaserTel;
    }

    public String getPurchaserAddress() {
        return this.purchaserAddress;
    }

    public String getPurchaserBankName() {
        return this.purchaserBankName;
    }

    public String getPurchaserBankAccount() {
        return this.purchaserBankAccount;
    }

    public String getInvoiceColor() {
        return this.invoiceColor;
    }

    public String getInvoiceType() {
        return this.invoiceType;
    }

    public String getMachineCode() {
        return this.machineCode;
    }

    /**
     * Returns the date text exactly as stored, with no parsing or normalization.
     */
    public String getPaperDrewDate() {
        return this.paperDrewDate;
    }

    public String getCheckCode() {
        return this.checkCode;
    }

    public String getCashierName() {
        return this.cashierName;
    }

    public String getCheckerName() {
        return this.checkerName;
    }

    public String getInvoicerName() {
        return this.invoicerName;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getElectronicSignature() {
        return this.electronicSignature;
    }

    public String getInvoiceOrigin() {
        return this.invoiceOrigin;
    }

    public String getInvoiceFrom() {
        return this.invoiceFrom;
    }

    public String getSystemOrig() {
        return this.systemOrig;
    }

    public Integer getSystemOrigType() {
        return this.systemOrigType;
    }

    public String getSpecialInvoiceFlag() {
        return this.specialInvoiceFlag;
    }

    public String getBillType() {
        return this.billType;
    }

    public String getBusinessBillType() {
        return this.businessBillType;
    }

    /**
     * Returns the stored BigDecimal itself. Because BigDecimal is immutable, sharing it cannot
     * alter this record, unlike the Date getters.
     */
    public BigDecimal getAmountWithTax() {
        return this.amountWithTax;
    }

    public BigDecimal getAmountWithoutTax() {
        return this.amountWithoutTax;
    }

    /**
     * May return null, so arithmetic such as getAmountWithoutTax().add(getTaxAmount()) throws when
     * either amount is unset.
     */
    public BigDecimal getTaxAmount() {
        return this.taxAmount;
    }

    public String getTaxRate() {
        return this.taxRate;
    }

    public String getOriginInvoiceNo() {
        return this.originInvoiceNo;
    }

    public String getOriginInvoiceCode() {
        return this.originInvoiceCode;
    }

    public String getCipherText() {
        return this.cipherText;
    }

    public String getCipherTextTwoCode() {
        return this.cipherTextTwoCode;
    }

    public String getVirtualFlag() {
        return this.virtualFlag;
    }

    public String getAbandonFlag() {
        return this.abandonFlag;
    }

    /**
     * Returns the live Date. A caller that adjusts the result should work on a copy, for example
     * new Date(d.getTime()), or this record changes too.
     */
    public Date getRedTime() {
        return this.redTime;
    }

    public String getRedUserId() {
        return this.redUserId;
    }

    public String getRedUserName() {
        return this.redUserName;
    }

    public Integer getRedStatus() {
        return this.redStatus;
    }

    public Integer getRedFlag() {
        return this.redFlag;
    }

    public String getRedNotificationNo() {
        return this.redNotificationNo;
    }

    public Integer getStatus() {
        return this.status;
    }

    public Integer getSaleListFileFlag() {
        return this.saleListFileFlag;
    }

    public Integer getPrintContentFlag() {
        return this.printContentFlag;
    }

    public String getPdfPath() {
        return this.pdfPath;
    }

    public String getReceiveUserEmail() {
        return this.receiveUserEmail;
    }

    public String getMakeOutUnitName() {
        return this.makeOutUnitName;
    }

    public String getHandleStatus() {
        return this.handleStatus;
    }

    public String getHandleRemark() {
        return this.handleRemark;
    }

    public String getOutCheckStatus() {
        return this.outCheckStatus;
    }

    public String getOutLockConfig() {
        return this.outLockConfig;
    }

    public String getLockFlag() {
        return this.lockFlag;
    }

    public String getIdentifyStatus() {
        return this.identifyStatus;
    }

    public String getPrintStatus() {
        return this.printStatus;
    }

    public String getRetreatStatus() {
        return this.retreatStatus;
    }

    public String getPaymentStatus() {
        return this.paymentStatus;
    }

    public String getMakeOutUnitCode() {
        return this.makeOutUnitCode;
    }

    public String getCreateUserName() {
        return this.createUserName;
    }

    /**
     * Jackson by default writes a Date as epoch milliseconds, so without mapper configuration
     * createTime appears in JSON as a number rather than a formatted date.
     */
    public Date getCreateTime() {
        return this.createTime;
    }

    public String getCreateUserId() {
        return this.createUserId;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    public String getUpdateUserName() {
        return this.updateUserName;
    }

    public String getUpdateUserId() {
        return this.updateUserId;
    }

    public String getDeposeUserName() {
        return this.deposeUserName;
    }

    public Date getDeposeTime() {
        return this.deposeTime;
    }

    public String getDeposeUserId() {
        return this.deposeUserId;
    }

    public Long getSysOrgId() {
        return this.sysOrgId;
    }

    public String getCustomerNo() {
        return this.customerNo;
    }

    public String getInvoiceUrl() {
        return this.invoiceUrl;
    }

    public String getExt1() {
        return this.ext1;
    }

    public String getExt2() {
        return this.ext2;
    }

    public String getExt3() {
        return this.ext3;
    }

    public String getExt4() {
        return this.ext4;
    }

    public String getExt5() {
        return this.ext5;
    }

    public String getExt6() {
        return this.ext6;
    }

    public String getExt7() {
        return this.ext7;
    }

    public String getExt8() {
        return this.ext8;
    }

    public String getExt9() {
        return this.ext9;
    }

    public String getExt10() {
        return this.ext10;
    }

    public String getExt11() {
        return this.ext11;
    }

    public String getExt12() {
        return this.ext12;
    }

    public String getExt13() {
        return this.ext13;
    }

    public String getExt14() {
        return this.ext14;
    }

    public String getExt15() {
        return this.ext15;
    }

    public String getExt16() {
        return this.ext16;
    }

    public String getExt17() {
        return this.ext17;
    }

    public String getExt18() {
        return this.ext18;
    }

    public String getExt19() {
        return this.ext19;
    }

    public String getExt20() {
        return this.ext20;
    }

    public String getExt21() {
        return this.ext21;
    }

    public String getExt22() {
        return this.ext22;
    }

    public String getExt23() {
        return this.ext23;
    }

    public String getExt24() {
        return this.ext24;
    }

    public String getExt25() {
        return this.ext25;
    }

    /**
     * Returns the same Vehicle instance that was stored, or null if none was set.
     */
    public Vehicle getVehicle() {
        return this.vehicle;
    }

    public String getDiskNo() {
        return this.diskNo;
    }

    public Integer getVeriStatus() {
        return this.veriStatus;
    }

    public String getOfdPath() {
        return this.ofdPath;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    /**
     * Returns null when unset; in that case the NON_NULL annotation on the field keeps
     * matchedStatus out of serialized output.
     */
    public String getMatchedStatus() {
        return this.matchedStatus;
    }

    /**
     * Reserved amounts are stored apart from amountWithTax, and no code here limits a reserve to
     * the invoice total.
     */
    public BigDecimal getReserveAmountWithTax() {
        return this.reserveAmountWithTax;
    }

    public BigDecimal getReserveAmountWithoutTax() {
        return this.reserveAmountWithoutTax;
    }

    public BigDecimal getReserveTaxAmount() {
        return this.reserveTaxAmount;
    }

    public String getSellerBankInfo() {
        return this.sellerBankInfo;
    }

    public String getSellerAddrTel() {
        return this.sellerAddrTel;
    }

    public String getPurchaserBankInfo() {
        return this.purchaserBankInfo;
    }

    public String getPurchaserAddrTel() {
        return this.purchaserAddrTel;
    }

    public String getMakingReason() {
        return this.makingReason;
    }

    public String getReceiveUserTel() {
        return this.receiveUserTel;
    }

    /**
     * These later accessors read fields without this., which behaves the same because no parameter
     * shadows the field in a getter.
     */
    public String getInvoiceKind() {
        return invoiceKind;
    }

    public String getTaxInvoiceSource() {
        return taxInvoiceSource;
    }

    public String getAllElectricInvoiceNo() {
        return allElectricInvoiceNo;
    }

    public String getXmlUrl() {
        return xmlUrl;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Returns null unless set. The field's explicit null initializer means a fresh instance
     * behaves exactly like one on which setParcelNo(null) was called.
     */
    public String getParcelNo() {
        return parcelNo;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getEntryStatus() {
        return entryStatus;
    }

    public Date getEntryTime() {
        return entryTime;
    }

    /**
     * Named get rather than is because the type is the Boolean wrapper. Jackson still maps it to
     * the pdfReady property.
     */
    public Boolean getPdfReady() {
        return pdfReady;
    }

    public Boolean getOfdReady() {
        return ofdReady;
    }

    public Boolean getXmlReady() {
        return xmlReady;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    /**
     * Returns the stored list itself, or null if never set. Callers must null-check before
     * iterating, and adding to or removing from the returned list changes this record's data.
     */
    public List<Map<String, Object>> getSpecialAdditions() {
        return specialAdditions;
    }

    public String getOriginInvoiceType() {
        return originInvoiceType;
    }

    /**
     * Setters store the argument as given, with no null check, trimming or range test; passing
     * null clears the field.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setPreInvoiceId(final Long preInvoiceId) {
        this.preInvoiceId = preInvoiceId;
    }

    public void setBatchNo(final Long batchNo) {
        this.batchNo = batchNo;
    }

    public void setOutBatchNo(final Long outBatchNo) {
        this.outBatchNo = outBatchNo;
    }

    public void setSalesbillId(final String salesbillId) {
        this.salesbillId = salesbillId;
    }

    public void setSalesbillNo(final String salesbillNo) {
        this.salesbillNo = salesbillNo;
    }

    public void setInvoiceCode(final String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public void setInvoiceNo(final String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setSellerGroupId(final Long sellerGroupId) {
        this.sellerGroupId = sellerGroupId;
    }

    public void setSellerTenantId(final Long sellerTenantId) {
        this.sellerTenantId = sellerTenantId;
    }

    public void setSellerNo(final String sellerNo) {
        this.sellerNo = sellerNo;
    }

    public void setSellerId(final Long sellerId) {
        this.sellerId = sellerId;
    }

    public void setSellerCode(final String sellerCode) {
        this.sellerCode = sellerCode;
    }

    public void setSellerName(final String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSellerTaxNo(final String sellerTaxNo) {
        this.sellerTaxNo = sellerTaxNo;
    }

    public void setSellerTel(final String sellerTel) {
        this.sellerTel = sellerTel;
    }

    public void setSellerAddress(final String sellerAddress) {
        this.sellerAddress = sellerAddress;
    }

    public void setSellerBankName(final String sellerBankName) {
        this.sellerBankName = sellerBankName;
    }

    public void setSellerBankAccount(final String sellerBankAccount) {
        this.sellerBankAccount = sellerBankAccount;
    }

    public void setPurchaserName(final String purchaserName) {
        this.purchaserName = purchaserName;
    }

    public void setPurchaserGroupId(final Long purchaserGroupId) {
        this.purchaserGroupId = purchaserGroupId;
    }

    public void setPurchaserTenantId(final Long purchaserTenantId) {
        this.purchaserTenantId = purchaserTenantId;
    }

    public void setPurchaserId(final Long purchaserId) {
        this.purchaserId = purchaserId;
    }

    public void setPurchaserNo(final String purchaserNo) {
        this.purchaserNo = purchaserNo;
    }

    public void setPurchaserTaxNo(final String purchaserTaxNo) {
        this.purchaserTaxNo = purchaserTaxNo;
    }

    public void setPurchaserTel(final String purchaserTel) {
        this.purchaserTel = purchaserTel;
    }

    public void setPurchaserAddress(final String purchaserAddress) {
        this.purchaserAddress = purchaserAddress;
    }

    public void setPurchaserBankName(final String purchaserBankName) {
        this.purchaserBankName = purchaserBankName;
    }

    public void setPurchaserBankAccount(final String purchaserBankAccount) {
        this.purchaserBankAccount = purchaserBankAccount;
    }

    public void setInvoiceColor(final String invoiceColor) {
        this.invoiceColor = invoiceColor;
    }

    /**
     * Accepts any string, so an unknown or empty type code is stored unchanged.
     */
    public void setInvoiceType(final String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setMachineCode(final String machineCode) {
        this.machineCode = machineCode;
    }

    /**
     * No date format is enforced; whatever text is passed becomes the stored issue date.
     */
    public void setPaperDrewDate(final String paperDrewDate) {
        this.paperDrewDate = paperDrewDate;
    }

    public void setCheckCode(final String checkCode) {
        this.checkCode = checkCode;
    }

    public void setCashierName(final String cashierName) {
        this.cashierName = cashierName;
    }

    public void setCheckerName(final String checkerName) {
        this.checkerName = checkerName;
    }

    public void setInvoicerName(final String invoicerName) {
        this.invoicerName = invoicerName;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setElectronicSignature(final String electronicSignature) {
        this.electronicSignature = electronicSignature;
    }

    public void setInvoiceOrigin(final String invoiceOrigin) {
        this.invoiceOrigin = invoiceOrigin;
    }

    public void setInvoiceFrom(final String invoiceFrom) {
        this.invoiceFrom = invoiceFrom;
    }

    public void setSystemOrig(final String systemOrig) {
        this.systemOrig = systemOrig;
    }

    public void setSystemOrigType(final Integer systemOrigType) {
        this.systemOrigType = systemOrigType;
    }

    public void setSpecialInvoiceFlag(final String specialInvoiceFlag) {
        this.specialInvoiceFlag = specialInvoiceFlag;
    }

    public void setBillType(final String billType) {
        this.billType = billType;
    }

    public void setBusinessBillType(final String businessBillType) {
        this.businessBillType = businessBillType;
    }

    /**
     * Stores the value with its scale unchanged and applies no rounding, so 12.345 stays 12.345
     * rather than becoming 12.35.
     */
    public void setAmountWithTax(final BigDecimal amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    public void setAmountWithoutTax(final BigDecimal amountWithoutTax) {
        this.amountWithoutTax = amountWithoutTax;
    }

    public void setTaxAmount(final BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    /**
     * The rate is stored as text and is not used to recompute taxAmount or any other amount.
     */
    public void setTaxRate(final String taxRate) {
        this.taxRate = taxRate;
    }

    public void setOriginInvoiceNo(final String originInvoiceNo) {
        this.originInvoiceNo = originInvoiceNo;
    }

    public void setOriginInvoiceCode(final String originInvoiceCode) {
        this.originInvoiceCode = originInvoiceCode;
    }

    public void setCipherText(final String cipherText) {
        this.cipherText = cipherText;
    }

    public void setCipherTextTwoCode(final String cipherTextTwoCode) {
        this.cipherTextTwoCode = cipherTextTwoCode;
    }

    public void setVirtualFlag(final String virtualFlag) {
        this.virtualFlag = virtualFlag;
    }

    public void setAbandonFlag(final String abandonFlag) {
        this.abandonFlag = abandonFlag;
    }

    /**
     * Stores the caller's own Date instance, so later changes the caller makes to that Date also
     * show up here.
     */
    public void setRedTime(final Date redTime) {
        this.redTime = redTime;
    }

    public void setRedUserId(final String redUserId) {
        this.redUserId = redUserId;
    }

    public void setRedUserName(final String redUserName) {
        this.redUserName = redUserName;
    }

    /**
     * Changing redStatus here does not touch redFlag or redTime; each must be set separately.
     */
    public void setRedStatus(final Integer redStatus) {
        this.redStatus = redStatus;
    }

    public void setRedFlag(final Integer redFlag) {
        this.redFlag = redFlag;
    }

    public void setRedNotificationNo(final String redNotificationNo) {
        this.redNotificationNo = redNotificationNo;
    }

    /**
     * No other field reacts to status; for example, setting it does not change abandonFlag or
     * deposeTime.
     */
    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setSaleListFileFlag(final Integer saleListFileFlag) {
        this.saleListFileFlag = saleListFileFlag;
    }

    public void setPrintContentFlag(final Integer printContentFlag) {
        this.printContentFlag = printContentFlag;
    }

    public void setPdfPath(final String pdfPath) {
        this.pdfPath = pdfPath;
    }

    public void setReceiveUserEmail(final String receiveUserEmail) {
        this.receiveUserEmail = receiveUserEmail;
    }

    public void setMakeOutUnitName(final String makeOutUnitName) {
        this.makeOutUnitName = makeOutUnitName;
    }

    public void setHandleStatus(final String handleStatus) {
        this.handleStatus = handleStatus;
    }

    public void setHandleRemark(final String handleRemark) {
        this.handleRemark = handleRemark;
    }

    public void setOutCheckStatus(final String outCheckStatus) {
        this.outCheckStatus = outCheckStatus;
    }

    public void setOutLockConfig(final String outLockConfig) {
        this.outLockConfig = outLockConfig;
    }

    public void setLockFlag(final String lockFlag) {
        this.lockFlag = lockFlag;
    }

    public void setIdentifyStatus(final String identifyStatus) {
        this.identifyStatus = identifyStatus;
    }

    public void setPrintStatus(final String printStatus) {
        this.printStatus = printStatus;
    }

    public void setRetreatStatus(final String retreatStatus) {
        this.retreatStatus = retreatStatus;
    }

    public void setPaymentStatus(final String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setMakeOutUnitCode(final String makeOutUnitCode) {
        this.makeOutUnitCode = makeOutUnitCode;
    }

    public void setCreateUserName(final String createUserName) {
        this.createUserName = createUserName;
    }

    /**
     * Nothing calls this automatically on construction; a record built with the no-argument
     * constructor keeps a null createTime until set.
     */
    public void setCreateTime(final Date createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(final String createUserId) {
        this.createUserId = createUserId;
    }

    /**
     * No setter in this class refreshes updateTime, so changing other fields leaves it as it was.
     */
    public void setUpdateTime(final Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUserName(final String updateUserName) {
        this.updateUserName = updateUserName;
    }

    public void setUpdateUserId(final String updateUserId) {
        this.updateUserId = updateUserId;
    }

    public void setDeposeUserName(final String deposeUserName) {
        this.deposeUserName = deposeUserName;
    }

    public void setDeposeTime(final Date deposeTime) {
        this.deposeTime = deposeTime;
    }

    public void setDeposeUserId(final String deposeUserId) {
        this.deposeUserId = deposeUserId;
    }

    public void setSysOrgId(final Long sysOrgId) {
        this.sysOrgId = sysOrgId;
    }

    public void setCustomerNo(final String customerNo) {
        this.customerNo = customerNo;
    }

    public void setInvoiceUrl(final String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }

    /**
     * Extension setters accept any text, including null, and are the only way to fill these slots.
     */
    public void setExt1(final String ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(final String ext2) {
        this.ext2 = ext2;
    }

    public void setExt3(final String ext3) {
        this.ext3 = ext3;
    }

    public void setExt4(final String ext4) {
        this.ext4 = ext4;
    }

    public void setExt5(final String ext5) {
        this.ext5 = ext5;
    }

    public void setExt6(final String ext6) {
        this.ext6 = ext6;
    }

    public void setExt7(final String ext7) {
        this.ext7 = ext7;
    }

    public void setExt8(final String ext8) {
        this.ext8 = ext8;
    }

    public void setExt9(final String ext9) {
        this.ext9 = ext9;
    }

    public void setExt10(final String ext10) {
        this.ext10 = ext10;
    }

    public void setExt11(final String ext11) {
        this.ext11 = ext11;
    }

    public void setExt12(final String ext12) {
        this.ext12 = ext12;
    }

    public void setExt13(final String ext13) {
        this.ext13 = ext13;
    }

    public void setExt14(final String ext14) {
        this.ext14 = ext14;
    }

    public void setExt15(final String ext15) {
        this.ext15 = ext15;
    }

    public void setExt16(final String ext16) {
        this.ext16 = ext16;
    }

    public void setExt17(final String ext17) {
        this.ext17 = ext17;
    }

    public void setExt18(final String ext18) {
        this.ext18 = ext18;
    }

    public void setExt19(final String ext19) {
        this.ext19 = ext19;
    }

    public void setExt20(final String ext20) {
        this.ext20 = ext20;
    }

    public void setExt21(final String ext21) {
        this.ext21 = ext21;
    }

    public void setExt22(final String ext22) {
        this.ext22 = ext22;
    }

    public void setExt23(final String ext23) {
        this.ext23 = ext23;
    }

    public void setExt24(final String ext24) {
        this.ext24 = ext24;
    }

    public void setExt25(final String ext25) {
        this.ext25 = ext25;
    }

    /**
     * Keeps the given Vehicle by reference; passing null removes the vehicle data.
     */
    public void setVehicle(final Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public void setDiskNo(final String diskNo) {
        this.diskNo = diskNo;
    }

    public void setVeriStatus(final Integer veriStatus) {
        this.veriStatus = veriStatus;
    }

    public void setOfdPath(final String ofdPath) {
        this.ofdPath = ofdPath;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Setting null here makes the field disappear from JSON output rather than appear as null.
     */
    public void setMatchedStatus(final String matchedStatus) {
        this.matchedStatus = matchedStatus;
    }

    public void setReserveAmountWithTax(final BigDecimal reserveAmountWithTax) {
        this.reserveAmountWithTax = reserveAmountWithTax;
    }

    public void setReserveAmountWithoutTax(final BigDecimal reserveAmountWithoutTax) {
        this.reserveAmountWithoutTax = reserveAmountWithoutTax;
    }

    public void setReserveTaxAmount(final BigDecimal reserveTaxAmount) {
        this.reserveTaxAmount = reserveTaxAmount;
    }

    public void setSellerBankInfo(final String sellerBankInfo) {
        this.sellerBankInfo = sellerBankInfo;
    }

    public void setSellerAddrTel(final String sellerAddrTel) {
        this.sellerAddrTel = sellerAddrTel;
    }

    public void setPurchaserBankInfo(final String purchaserBankInfo) {
        this.purchaserBankInfo = purchaserBankInfo;
    }

    public void setPurchaserAddrTel(final String purchaserAddrTel) {
        this.purchaserAddrTel = purchaserAddrTel;
    }

    public void setMakingReason(final String makingReason) {
        this.makingReason = makingReason;
    }

    public void setReceiveUserTel(final String receiveUserTel) {
        this.receiveUserTel = receiveUserTel;
    }

    /**
     * Unlike the earlier setters, these parameters are not declared final, which only affects the
     * method body and changes nothing for callers. Any string is accepted, not only the listed
     * kinds.
     */
    public void setInvoiceKind(String invoiceKind) {
        this.invoiceKind = invoiceKind;
    }

    public void setTaxInvoiceSource(String taxInvoiceSource) {
        this.taxInvoiceSource = taxInvoiceSource;
    }

    public void setAllElectricInvoiceNo(String allElectricInvoiceNo) {
        this.allElectricInvoiceNo = allElectricInvoiceNo;
    }

    public void setXmlUrl(String xmlUrl) {
        this.xmlUrl = xmlUrl;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Passing null restores the initial state and, through NON_NULL, removes parcelNo from
     * serialized JSON.
     */
    public void setParcelNo(String parcelNo) {
        this.parcelNo = parcelNo;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public void setEntryStatus(String entryStatus) {
        this.entryStatus = entryStatus;
    }

    public void setEntryTime(Date entryTime) {
        this.entryTime = entryTime;
    }

    /**
     * Setting the ready flag does not check pdfPath; the two are set independently.
     */
    public void setPdfReady(Boolean pdfReady) {
        this.pdfReady = pdfReady;
    }

    public void setOfdReady(Boolean ofdReady) {
        this.ofdReady = ofdReady;
    }

    public void setXmlReady(Boolean xmlReady) {
        this.xmlReady = xmlReady;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    /**
     * Stores the list reference without copying. Because map values are typed Object, Jackson
     * serializes each entry by its runtime type.
     */
    public void setSpecialAdditions(List<Map<String, Object>> specialAdditions) {
        this.specialAdditions = specialAdditions;
    }

    /**
     * originInvoiceType is stored apart from originInvoiceNo and originInvoiceCode; setting it
     * does not fill or check them.
     */
    public void setOriginInvoiceType(String originInvoiceType) {
        this.originInvoiceType = originInvoiceType;
    }
}
