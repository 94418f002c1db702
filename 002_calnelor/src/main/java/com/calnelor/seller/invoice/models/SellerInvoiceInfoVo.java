/*
 * Carries one seller invoice record as a flat, mutable bean: seller and purchaser details, invoice
 * numbers, amounts held both as BigDecimal and as separate strings, Integer and String status
 * flags, audit users and times as text, twenty-five spare ext strings, and addressee fields.
 * Values enter only through setters and leave through getters, and no method derives one field
 * from another. equals, hashCode and toString each read every field through its getter, in
 * declaration order, so a new field must be added to all three. canEqual keeps equals symmetric
 * when a subclass overrides it.
 */
package com.calnelor.seller.invoice.models;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * No constructor is declared, so Java supplies a public no-argument one. Every instance starts
 * with each reference field null except purchaserEPayId, and with terminalType at 0. No field is
 * final and no method synchronizes, so an instance shared between threads needs outside
 * coordination if any thread writes to it. equals and hashCode read every field, so mutating an
 * instance after it is placed in a HashSet or used as a HashMap key changes its hash, and the
 * collection may no longer find it.
 */
public class SellerInvoiceInfoVo {
	/**
	 * A boxed Long, so an unset id stays null rather than zero. equals treats two null ids as
	 * matching, which means two freshly built instances with nothing set compare equal. The
	 * explicit null initializer has the same effect as the default and does nothing extra.
	 */
	private Long id = null;

	/**
	 * preInvoiceId is stored independently of id. Nothing in this class links the two or checks
	 * that either is positive, so any relation between them must be kept by the code that fills
	 * the object.
	 */
	private Long preInvoiceId = null;

	/**
	 * batchNo and outBatchNo are both Long and both take part in equality. Two records that differ
	 * only in one of these batch numbers are not equal and will usually land in different hash
	 * buckets.
	 */
	private Long batchNo = null;

	private Long outBatchNo = null;

	/**
	 * salesbillId is a String, while the id fields above are Long, so code that moves values
	 * between them must convert explicitly. equals compares the text exactly, so a value with
	 * leading zeros or surrounding spaces does not match its trimmed form.
	 */
	private String salesbillId = null;

	private String salesbillNo = null;

	/**
	 * The seller block mixes Long identifiers (tenant, group, id) with String identifiers (no,
	 * code, tax number). Each is compared and hashed on its own, with no cross-check that they
	 * refer to the same party.
	 */
	private Long sellerTenantId = null;

	private Long sellerGroupId = null;

	private String sellerNo = null;

	private Long sellerId = null;

	private String sellerCode = null;

	private String sellerName = null;

	/**
	 * String comparison in equals is exact and case-sensitive. A tax number stored in different
	 * letter case, or with stray whitespace, on two instances makes them unequal, so normalize
	 * values before calling the setter if equality by business value is needed.
	 */
	private String sellerTaxNo = null;

	private String sellerTel = null;

	private String sellerAddress = null;

	private String sellerBankName = null;

	/**
	 * sellerBankAccount is a plain String with no formatting applied, and toString prints it
	 * exactly as stored, alongside every other field.
	 */
	private String sellerBankAccount = null;

	/**
	 * purchaserName is declared ahead of the purchaser ids. equals, hashCode and toString are
	 * written out by hand in this same order, so reordering the field declarations alone changes
	 * nothing, but reordering the statements in hashCode changes every hash value.
	 */
	private String purchaserName = null;

	private Long purchaserTenantId = null;

	private Long purchaserGroupId = null;

	private Long purchaserId = null;

	private String purchaserNo = null;

	private String purchaserTaxNo = null;

	private String purchaserTel = null;

	private String purchaserAddress = null;

	private String purchaserBankName = null;

	private String purchaserBankAccount = null;

	/**
	 * Unlike every other reference field, purchaserEPayId starts as an empty string rather than
	 * null, so getPurchaserEPayId returns a non-null value on a new instance. Passing null to the
	 * setter replaces that default, and equals then treats the object as different from one that
	 * still holds the default.
	 */
	private String purchaserEPayId = "";

	/**
	 * invoiceType and invoiceColor are free-form Strings. No enum or check limits their values, so
	 * any text the caller sets is stored, compared exactly and printed as is.
	 */
	private String invoiceType = null;

	private String invoiceColor = null;

	/**
	 * invoiceCode and invoiceNo are separate Strings, each compared on its own. Two instances with
	 * the same invoiceNo but different invoiceCode are unequal.
	 */
	private String invoiceCode = null;

	private String invoiceNo = null;

	/**
	 * deviceUn, terminalUn and machineCode are stored and compared as opaque Strings; this class
	 * attaches no format or meaning to them.
	 */
	private String deviceUn = null;

	private String terminalUn = null;

	private String machineCode = null;

	/**
	 * terminalType is the only primitive field. It defaults to 0, cannot be null, is compared with
	 * != in equals and is added to the hash as its raw int value. An instance that never had
	 * setTerminalType called is therefore indistinguishable from one explicitly set to 0.
	 */
	private int terminalType;

	/**
	 * paperDrawDate holds a date as text, not a date type. Equality depends on the exact string,
	 * so the same day written in two formats makes two instances unequal.
	 */
	private String paperDrawDate = null;

	/**
	 * checkCode is an independent String; like the other text fields, it is not validated for
	 * length or content.
	 */
	private String checkCode = null;

	/**
	 * cashierName, checkerName and invoicerName are three separate name strings. Nothing requires
	 * them to differ or to be set together.
	 */
	private String cashierName = null;

	private String checkerName = null;

	private String invoicerName = null;

	private String remark = null;

	/**
	 * electronicSignature holds whatever text the caller supplies; this class neither verifies nor
	 * decodes it.
	 */
	private String electronicSignature = null;

	/**
	 * invoiceOrigin and systemOrig are distinct Strings, and the later invoiceFrom and fromSystem
	 * fields are distinct again. The class does not tie any of these four together, so each must
	 * be set on its own.
	 */
	private String invoiceOrigin = null;

	private String systemOrig = null;

	/**
	 * specialInvoiceFlag is a String flag, whereas saleListFileFlag, printContentFlag and lockFlag
	 * further down are Integer. A caller testing them must compare strings for this one and boxed
	 * integers for the others.
	 */
	private String specialInvoiceFlag = null;

	/**
	 * billType and businessBillType are separate free-text Strings, with no relation enforced
	 * here.
	 */
	private String billType = null;

	private String businessBillType = null;

	/**
	 * The three amounts use BigDecimal, whose equals counts scale. An amountWithTax of 10.0 and
	 * one of 10.00 are numerically the same but make the two instances unequal, and
	 * BigDecimal.hashCode differs for them too. Set amounts with a consistent scale, or compare
	 * with compareTo outside this class, if numeric equality is what matters.
	 */
	private BigDecimal amountWithTax = null;

	private BigDecimal amountWithoutTax = null;

	private BigDecimal taxAmount = null;

	/**
	 * taxAmountStr is not derived from taxAmount, and neither setter touches the other field.
	 * After changing one, the two can disagree, and nothing in this class detects the mismatch.
	 */
	private String taxAmountStr = null;

	/**
	 * taxRate is a String rather than a number, and taxRateStr is a second String beside it.
	 * Neither setter parses or formats the other, so code that needs a numeric rate must parse
	 * taxRate itself and handle null or non-numeric text.
	 */
	private String taxRate = null;

	/**
	 * taxRateStr, amountWithoutTaxStr and amountWithTaxStr have no initializer. For an instance
	 * field that still means null, exactly like the fields written with = null.
	 */
	private String taxRateStr;

	private String amountWithoutTaxStr;

	private String amountWithTaxStr;

	/**
	 * originInvoiceNo and originInvoiceCode are plain Strings that stay null unless set. Nothing
	 * here checks that they are filled together or that they differ from invoiceNo and
	 * invoiceCode.
	 */
	private String originInvoiceNo = null;

	private String originInvoiceCode = null;

	/**
	 * cipherText and cipherTextTwoCode are stored as given and take part in equals, hashCode and
	 * toString like any other String; this class does not interpret them.
	 */
	private String cipherText = null;

	private String cipherTextTwoCode = null;

	/**
	 * virtualFlag and abandonFlag are String flags, so values such as "1" and "01" are different
	 * to equals. Callers must agree on one spelling.
	 */
	private String virtualFlag = null;

	private String abandonFlag = null;

	/**
	 * redTime, redFlag and redNotificationNo are independent Strings. The class does not require
	 * redNotificationNo to be present when redFlag is set, and it does not parse redTime.
	 */
	private String redTime = null;

	private String redFlag = null;

	private String redNotificationNo = null;

	/**
	 * status and matchedStatus are boxed Integers that may be null. Writing getStatus() == 1
	 * auto-unboxes and throws NullPointerException when the status was never set, so check for
	 * null first or use Integer.valueOf(1).equals(getStatus()).
	 */
	private Integer status = null;

	private Integer matchedStatus = null;

	/**
	 * saleListFileFlag and printContentFlag are Integer flags with no range check. Any int, or
	 * null, is accepted and compared through Integer.equals.
	 */
	private Integer saleListFileFlag = null;

	private Integer printContentFlag = null;

	/**
	 * displayPriceQality is an Integer like the flags above it and follows the same null and
	 * unboxing rules.
	 */
	private Integer displayPriceQality = null;

	/**
	 * pdfPath, receiveUserEmail and the later invoiceUrl are plain Strings with no format
	 * validation. A malformed path, address or link is stored and compared as given.
	 */
	private String pdfPath = null;

	private String receiveUserEmail = null;

	/**
	 * makeOutUnitName and makeOutUnitCode are declared apart and set separately; the class does
	 * not keep a name consistent with its code.
	 */
	private String makeOutUnitName = null;

	/**
	 * handleStatus, handleRemark and outCheckStatus are free-form Strings whose allowed values are
	 * not fixed by this class.
	 */
	private String handleStatus = null;

	private String handleRemark = null;

	private String outCheckStatus = null;

	/**
	 * lockFlag is an Integer, so null, 0 and 1 are three distinct states to equals. Code that
	 * unboxes it must handle null first.
	 */
	private Integer lockFlag = null;

	/**
	 * identifyStatus, printStatus, retreatStatus and paymentStatus are String statuses, unlike the
	 * Integer status field above, so code comparing them must use string equality.
	 */
	private String identifyStatus = null;

	private String printStatus = null;

	private String retreatStatus;

	private String paymentStatus;

	private String makeOutUnitCode = null;

	private String createUserName = null;

	/**
	 * createTime, updateTime and deposeTime are text, not date-time types. This class neither
	 * parses nor orders them, and equality requires identical strings.
	 */
	private String createTime = null;

	/**
	 * These user ids are Strings, while the seller and purchaser ids are Long, so do not assume
	 * one numeric type across the two groups.
	 */
	private String createUserId = null;

	private String updateTime = null;

	private String updateUserId = null;

	private String updateUserName;

	/**
	 * deposeUserName, deposeTime and deposeUserId form a third user-and-time trio after the create
	 * and update ones. Each is set and compared independently.
	 */
	private String deposeUserName = null;

	private String deposeTime = null;

	private String deposeUserId = null;

	/**
	 * sysOrgId is a Long that, like the other boxed ids, stays null until set and then compares by
	 * value through Long.equals.
	 */
	private Long sysOrgId = null;

	/**
	 * customerNo is a String independent of purchaserNo and purchaserId; nothing here links them.
	 */
	private String customerNo = null;

	private String invoiceUrl = null;

	/**
	 * ext1 to ext25 are twenty-five generic String slots with no fixed meaning in this class. Each
	 * is compared, hashed and printed in numeric order, so their contents affect equality exactly
	 * like named fields.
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

	/**
	 * ext25 is the last generic slot. Any slot added after it must also be added to equals,
	 * hashCode and toString, which list each slot by hand.
	 */
	private String ext25 = null;

	/**
	 * The addressee fields from here through addresseePost are separate Strings. None is required
	 * together with another, so a partly filled set is stored and compared as is.
	 */
	private String addressee = null;

	private String addresseeTel = null;

	private String addresseeProvince = null;

	private String addresseeCity = null;

	private String addresseeCounty = null;

	private String direction = null;

	private String logisticRemark = null;

	private String addresseeComp = null;

	private String addresseePost = null;

	/**
	 * auditType is an Integer with no range check; like the other boxed fields, it may be null.
	 */
	private Integer auditType;

    /**
     * 发票来源
     */
	private String invoiceFrom;

    /**
     * 是否是差额征税【数据库无字段，代码判定】0/空-否 1-是
     */
	@ApiModelProperty("是否是差额征税【数据库无字段，代码判定】0/空-否 1-是")
	private Integer isDeduction;

    /**
     * 来源系统标志
	 */
	private String fromSystem;

	/**
	 * 全电发票号码
	 */
	private String allElectricInvoiceNo;

	/**
	 * Every getter returns its field directly, with no defaulting, so null comes back for anything
	 * never set. equals, hashCode and toString read values through these getters rather than the
	 * fields, so a subclass that overrides a getter changes what those three methods see.
	 */
	public Long getId() {
        return id;
    }


    public Long getPreInvoiceId() {
        return preInvoiceId;
    }


    /**
     * Returns the boxed batch number or null; callers that unbox it into a long must check for
     * null first.
     */
    public Long getBatchNo() {
        return batchNo;
    }


    public Long getOutBatchNo() {
        return outBatchNo;
    }


    public String getSalesbillId() {
        return salesbillId;
    }


    public String getSalesbillNo() {
        return salesbillNo;
    }


    /**
     * Returns null until setSellerTenantId is called; no fallback to sellerGroupId or sellerId is
     * applied.
     */
    public Long getSellerTenantId() {
        return sellerTenantId;
    }


    public Long getSellerGroupId() {
        return sellerGroupId;
    }


    public String getSellerNo() {
        return sellerNo;
    }


    public Long getSellerId() {
        return sellerId;
    }


    public String getSellerCode() {
        return sellerCode;
    }


    public String getSellerName() {
        return sellerName;
    }


    public String getSellerTaxNo() {
        return sellerTaxNo;
    }


    public String getSellerTel() {
        return sellerTel;
    }


    public String getSellerAddress() {
        return sellerAddress;
    }


    public String getSellerBankName() {
        return sellerBankName;
    }


    public String getSellerBankAccount() {
        return sellerBankAccount;
    }


    /**
     * Returns the purchaser name text exactly as stored, with no trimming.
     */
    public String getPurchaserName() {
        return purchaserName;
    }


    public Long getPurchaserTenantId() {
        return purchaserTenantId;
    }


    public Long getPurchaserGroupId() {
        return purchaserGroupId;
    }


    public Long getPurchaserId() {
        return purchaserId;
    }


    public String getPurchaserNo() {
        return purchaserNo;
    }


    public String getPurchaserTaxNo() {
        return purchaserTaxNo;
    }


    public String getPurchaserTel() {
        return purchaserTel;
    }


    public String getPurchaserAddress() {
        return purchaserAddress;
    }


    public String getPurchaserBankName() {
        return purchaserBankName;
    }


    public String getPurchaserBankAccount() {
        return purchaserBankAccount;
    }


    /**
     * Returns the empty-string default until setPurchaserEPayId is called, so a null test on a new
     * instance sees a non-null value.
     */
    public String getPurchaserEPayId() {
        return purchaserEPayId;
    }


    public String getInvoiceType() {
        return invoiceType;
    }


    public String getInvoiceColor() {
        return invoiceColor;
    }


    public String getInvoiceCode() {
        return invoiceCode;
    }


    /**
     * Returns the invoice number as stored; it is not combined with invoiceCode or
     * allElectricInvoiceNo.
     */
    public String getInvoiceNo() {
        return invoiceNo;
    }


    public String getDeviceUn() {
        return deviceUn;
    }


    public String getTerminalUn() {
        return terminalUn;
    }


    public String getMachineCode() {
        return machineCode;
    }


    /**
     * Returns a primitive int, so there is no null case; an unset terminal type reads as 0.
     */
    public int getTerminalType() {
        return terminalType;
    }


    /**
     * Returns the date text as given to the setter; no parsing or reformatting happens here.
     */
    public String getPaperDrawDate() {
        return paperDrawDate;
    }


    public String getCheckCode() {
        return checkCode;
    }


    public String getCashierName() {
        return cashierName;
    }


    public String getCheckerName() {
        return checkerName;
    }


    public String getInvoicerName() {
        return invoicerName;
    }


    public String getRemark() {
        return remark;
    }


    public String getElectronicSignature() {
        return electronicSignature;
    }


    public String getInvoiceOrigin() {
        return invoiceOrigin;
    }


    public String getSystemOrig() {
        return systemOrig;
    }


    public String getSpecialInvoiceFlag() {
        return specialInvoiceFlag;
    }


    public String getBillType() {
        return billType;
    }


    public String getBusinessBillType() {
        return businessBillType;
    }


    /**
     * Returns the stored BigDecimal reference. BigDecimal is immutable, so a caller cannot change
     * this object's amount through it, only replace it through the setter.
     */
    public BigDecimal getAmountWithTax() {
        return amountWithTax;
    }


    public BigDecimal getAmountWithoutTax() {
        return amountWithoutTax;
    }


    public BigDecimal getTaxAmount() {
        return taxAmount;
    }


    /**
     * Returns only the stored text. It does not format taxAmount, and it may be null even when
     * taxAmount is set.
     */
    public String getTaxAmountStr() {
        return taxAmountStr;
    }


    public String getTaxRate() {
        return taxRate;
    }


    /**
     * Returns the separately stored rate text, which need not match taxRate.
     */
    public String getTaxRateStr() {
        return taxRateStr;
    }


    public String getAmountWithoutTaxStr() {
        return amountWithoutTaxStr;
    }


    public String getAmountWithTaxStr() {
        return amountWithTaxStr;
    }


    public String getOriginInvoiceNo() {
        return originInvoiceNo;
    }


    public String getOriginInvoiceCode() {
        return originInvoiceCode;
    }


    public String getCipherText() {
        return cipherText;
    }


    public String getCipherTextTwoCode() {
        return cipherTextTwoCode;
    }


    public String getVirtualFlag() {
        return virtualFlag;
    }


    public String getAbandonFlag() {
        return abandonFlag;
    }


    /**
     * Returns the time text as stored, so callers comparing times must parse it themselves.
     */
    public String getRedTime() {
        return redTime;
    }


    public String getRedFlag() {
        return redFlag;
    }


    public String getRedNotificationNo() {
        return redNotificationNo;
    }


    /**
     * Returns a boxed Integer that may be null; unboxing it into an int without a null check
     * throws NullPointerException.
     */
    public Integer getStatus() {
        return status;
    }


    public Integer getMatchedStatus() {
        return matchedStatus;
    }


    public Integer getSaleListFileFlag() {
        return saleListFileFlag;
    }


    public Integer getPrintContentFlag() {
        return printContentFlag;
    }


    /**
     * Returns the Integer as stored, null included; no default value is substituted.
     */
    public Integer getDisplayPriceQality() {
        return displayPriceQality;
    }


    public String getPdfPath() {
        return pdfPath;
    }


    public String getReceiveUserEmail() {
        return receiveUserEmail;
    }


    public String getMakeOutUnitName() {
        return makeOutUnitName;
    }


    public String getHandleStatus() {
        return handleStatus;
    }


    public String getHandleRemark() {
        return handleRemark;
    }


    public String getOutCheckStatus() {
        return outCheckStatus;
    }


    /**
     * Returns the lock flag as a boxed Integer; null means it was never set or was cleared by the
     * setter.
     */
    public Integer getLockFlag() {
        return lockFlag;
    }


    public String getIdentifyStatus() {
        return identifyStatus;
    }


    public String getPrintStatus() {
        return printStatus;
    }


    public String getRetreatStatus() {
        return retreatStatus;
    }


    public String getPaymentStatus() {
        return paymentStatus;
    }


    public String getMakeOutUnitCode() {
        return makeOutUnitCode;
    }


    public String getCreateUserName() {
        return createUserName;
    }


    /**
     * Returns creation time text, not a timestamp object.
     */
    public String getCreateTime() {
        return createTime;
    }


    public String getCreateUserId() {
        return createUserId;
    }


    public String getUpdateTime() {
        return updateTime;
    }


    public String getUpdateUserId() {
        return updateUserId;
    }


    public String getUpdateUserName() {
        return updateUserName;
    }


    public String getDeposeUserName() {
        return deposeUserName;
    }


    public String getDeposeTime() {
        return deposeTime;
    }


    public String getDeposeUserId() {
        return deposeUserId;
    }


    public Long getSysOrgId() {
        return sysOrgId;
    }


    public String getCustomerNo() {
        return customerNo;
    }


    public String getInvoiceUrl() {
        return invoiceUrl;
    }


    /**
     * Returns slot ext1 as stored; the ext getters do not fall back from one slot to another.
     */
    public String getExt1() {
        return ext1;
    }


    public String getExt2() {
        return ext2;
    }


    public String getExt3() {
        return ext3;
    }


    public String getExt4() {
        return ext4;
    }


    public String getExt5() {
        return ext5;
    }


    public String getExt6() {
        return ext6;
    }


    public String getExt7() {
        return ext7;
    }


    public String getExt8() {
        return ext8;
    }


    public String getExt9() {
        return ext9;
    }


    public String getExt10() {
        return ext10;
    }


    public String getExt11() {
        return ext11;
    }


    public String getExt12() {
        return ext12;
    }


    public String getExt13() {
        return ext13;
    }


    public String getExt14() {
        return ext14;
    }


    public String getExt15() {
        return ext15;
    }


    public String getExt16() {
        return ext16;
    }


    public String getExt17() {
        return ext17;
    }


    public String getExt18() {
        return ext18;
    }


    public String getExt19() {
        return ext19;
    }


    public String getExt20() {
        return ext20;
    }


    public String getExt21() {
        return ext21;
    }


    public String getExt22() {
        return ext22;
    }


    public String getExt23() {
        return ext23;
    }


    public String getExt24() {
        return ext24;
    }


    public String getExt25() {
        return ext25;
    }


    /**
     * Returns the addressee text as stored; the address parts are never joined into one string by
     * this class.
     */
    public String getAddressee() {
        return addressee;
    }


    public String getAddresseeTel() {
        return addresseeTel;
    }


    public String getAddresseeProvince() {
        return addresseeProvince;
    }


    public String getAddresseeCity() {
        return addresseeCity;
    }


    public String getAddresseeCounty() {
        return addresseeCounty;
    }


    public String getDirection() {
        return direction;
    }


    public String getLogisticRemark() {
        return logisticRemark;
    }


    public String getAddresseeComp() {
        return addresseeComp;
    }


    public String getAddresseePost() {
        return addresseePost;
    }


    /**
     * Returns auditType as a boxed Integer, which may be null.
     */
    public Integer getAuditType() {
        return auditType;
    }


    public String getInvoiceFrom() {
        return invoiceFrom;
    }


    /**
     * Returns the stored Integer exactly as set, null included; it does not compute the value from
     * any other field.
     */
    public Integer getIsDeduction() {
        return isDeduction;
    }


    public String getFromSystem() {
        return fromSystem;
    }


    /**
     * Returns the last declared field, which is also the last one checked in equals and mixed in
     * hashCode.
     */
    public String getAllElectricInvoiceNo() {
        return allElectricInvoiceNo;
    }


    /**
     * Each setter assigns its argument with no validation or conversion. null is accepted for
     * every reference field, and the final parameter only stops reassignment inside the method.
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


    /**
     * Stores the tenant id alone; sellerGroupId and sellerId are not updated to match.
     */
    public void setSellerTenantId(final Long sellerTenantId) {
        this.sellerTenantId = sellerTenantId;
    }


    public void setSellerGroupId(final Long sellerGroupId) {
        this.sellerGroupId = sellerGroupId;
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


    /**
     * Stores the name as given; no purchaser id or tax number is looked up or changed.
     */
    public void setPurchaserName(final String purchaserName) {
        this.purchaserName = purchaserName;
    }


    public void setPurchaserTenantId(final Long purchaserTenantId) {
        this.purchaserTenantId = purchaserTenantId;
    }


    public void setPurchaserGroupId(final Long purchaserGroupId) {
        this.purchaserGroupId = purchaserGroupId;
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


    /**
     * Passing null here replaces the empty-string default. The getter then returns null, and
     * equals, hashCode and toString all reflect the change.
     */
    public void setPurchaserEPayId(final String purchaserEPayId) {
        this.purchaserEPayId = purchaserEPayId;
    }


    /**
     * Any string is accepted as the invoice type; no list of allowed values is checked.
     */
    public void setInvoiceType(final String invoiceType) {
        this.invoiceType = invoiceType;
    }


    public void setInvoiceColor(final String invoiceColor) {
        this.invoiceColor = invoiceColor;
    }


    public void setInvoiceCode(final String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }


    public void setInvoiceNo(final String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }


    public void setDeviceUn(final String deviceUn) {
        this.deviceUn = deviceUn;
    }


    public void setTerminalUn(final String terminalUn) {
        this.terminalUn = terminalUn;
    }


    public void setMachineCode(final String machineCode) {
        this.machineCode = machineCode;
    }


    /**
     * Takes a primitive int, so the only way to return terminalType to its initial state is to set
     * 0.
     */
    public void setTerminalType(final int terminalType) {
        this.terminalType = terminalType;
    }


    /**
     * Stores date text without checking its format, so an empty or malformed date is kept as is.
     */
    public void setPaperDrawDate(final String paperDrawDate) {
        this.paperDrawDate = paperDrawDate;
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


    /**
     * Stores the signature text verbatim; it is not checked against any other field.
     */
    public void setElectronicSignature(final String electronicSignature) {
        this.electronicSignature = electronicSignature;
    }


    public void setInvoiceOrigin(final String invoiceOrigin) {
        this.invoiceOrigin = invoiceOrigin;
    }


    public void setSystemOrig(final String systemOrig) {
        this.systemOrig = systemOrig;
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
     * Stores the caller's BigDecimal as given, keeping its scale. Setting 5 and later 5.00 changes
     * equality and hash even though the amount is numerically the same, and amountWithTaxStr is
     * not updated.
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
     * Stores only the text form; taxAmount keeps its previous value, so update both when the
     * amount changes.
     */
    public void setTaxAmountStr(final String taxAmountStr) {
        this.taxAmountStr = taxAmountStr;
    }


    /**
     * No parsing happens here, so a non-numeric rate string is stored and fails only when some
     * caller tries to parse it.
     */
    public void setTaxRate(final String taxRate) {
        this.taxRate = taxRate;
    }


    public void setTaxRateStr(final String taxRateStr) {
        this.taxRateStr = taxRateStr;
    }


    public void setAmountWithoutTaxStr(final String amountWithoutTaxStr) {
        this.amountWithoutTaxStr = amountWithoutTaxStr;
    }


    public void setAmountWithTaxStr(final String amountWithTaxStr) {
        this.amountWithTaxStr = amountWithTaxStr;
    }


    /**
     * Sets only the origin number; originInvoiceCode must be set with its own call.
     */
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
     * Stores time text without parsing, so the order of events cannot be checked by this class.
     */
    public void setRedTime(final String redTime) {
        this.redTime = redTime;
    }


    public void setRedFlag(final String redFlag) {
        this.redFlag = redFlag;
    }


    public void setRedNotificationNo(final String redNotificationNo) {
        this.redNotificationNo = redNotificationNo;
    }


    /**
     * Accepts any Integer, including null and values outside whatever set of states callers use;
     * no check narrows it.
     */
    public void setStatus(final Integer status) {
        this.status = status;
    }


    public void setMatchedStatus(final Integer matchedStatus) {
        this.matchedStatus = matchedStatus;
    }


    public void setSaleListFileFlag(final Integer saleListFileFlag) {
        this.saleListFileFlag = saleListFileFlag;
    }


    public void setPrintContentFlag(final Integer printContentFlag) {
        this.printContentFlag = printContentFlag;
    }


    /**
     * Any Integer, or null, replaces the previous value without a range check.
     */
    public void setDisplayPriceQality(final Integer displayPriceQality) {
        this.displayPriceQality = displayPriceQality;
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


    /**
     * lockFlag is stored as given; this setter does not coordinate with any other status field.
     */
    public void setLockFlag(final Integer lockFlag) {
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
     * Stores creation time text; updateTime is left unchanged.
     */
    public void setCreateTime(final String createTime) {
        this.createTime = createTime;
    }


    public void setCreateUserId(final String createUserId) {
        this.createUserId = createUserId;
    }


    public void setUpdateTime(final String updateTime) {
        this.updateTime = updateTime;
    }


    public void setUpdateUserId(final String updateUserId) {
        this.updateUserId = updateUserId;
    }


    public void setUpdateUserName(final String updateUserName) {
        this.updateUserName = updateUserName;
    }


    public void setDeposeUserName(final String deposeUserName) {
        this.deposeUserName = deposeUserName;
    }


    public void setDeposeTime(final String deposeTime) {
        this.deposeTime = deposeTime;
    }


    public void setDeposeUserId(final String deposeUserId) {
        this.deposeUserId = deposeUserId;
    }


    /**
     * Replaces sysOrgId, and null clears it; no other organization field depends on it.
     */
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
     * Each ext setter writes one slot and never touches another, so writing ext1 leaves ext2 to
     * ext25 as they were.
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
     * Sets only the addressee name; the phone and region fields keep whatever values they held.
     */
    public void setAddressee(final String addressee) {
        this.addressee = addressee;
    }


    public void setAddresseeTel(final String addresseeTel) {
        this.addresseeTel = addresseeTel;
    }


    public void setAddresseeProvince(final String addresseeProvince) {
        this.addresseeProvince = addresseeProvince;
    }


    public void setAddresseeCity(final String addresseeCity) {
        this.addresseeCity = addresseeCity;
    }


    public void setAddresseeCounty(final String addresseeCounty) {
        this.addresseeCounty = addresseeCounty;
    }


    public void setDirection(final String direction) {
        this.direction = direction;
    }


    public void setLogisticRemark(final String logisticRemark) {
        this.logisticRemark = logisticRemark;
    }


    public void setAddresseeComp(final String addresseeComp) {
        this.addresseeComp = addresseeComp;
    }


    public void setAddresseePost(final String addresseePost) {
        this.addresseePost = addresseePost;
    }


    /**
     * Accepts any Integer or null; no audit rule is applied here.
     */
    public void setAuditType(final Integer auditType) {
        this.auditType = auditType;
    }


    public void setInvoiceFrom(final String invoiceFrom) {
        this.invoiceFrom = invoiceFrom;
    }


    /**
     * Stores the value as given. Nothing limits it to the values listed in the field's Javadoc, so
     * callers must enforce that themselves.
     */
    public void setIsDeduction(final Integer isDeduction) {
        this.isDeduction = isDeduction;
    }


    public void setFromSystem(final String fromSystem) {
        this.fromSystem = fromSystem;
    }


    /**
     * The last setter; like the rest, it overwrites its field without reading any other field.
     */
    public void setAllElectricInvoiceNo(final String allElectricInvoiceNo) {
        this.allElectricInvoiceNo = allElectricInvoiceNo;
    }


    /**
     * Compares two instances field by field in declaration order and returns false at the first
     * difference, so cost grows with how many leading fields match. Two objects are equal only if
     * every field matches, with null equal to null and each non-null value compared by its own
     * equals.
     */
    @Override
	public boolean equals(final Object o) {
		// The same reference returns true at once, without reading any field.
		if (o == this) return true;
		// instanceof is false for null, so equals(null) returns false here without a
		// NullPointerException; it also rejects every unrelated type.
		if (!(o instanceof SellerInvoiceInfoVo)) return false;
		SellerInvoiceInfoVo other = (SellerInvoiceInfoVo) o;
		// Asks the other object whether it accepts this class. If a subclass overrides canEqual to
		// require its own type, base.equals(sub) is false just as sub.equals(base) is, which keeps
		// the relation symmetric.
		if (!other.canEqual((Object) this)) return false;
		Object this$id = getId();
		Object other$id = other.getId();
		// The null-safe check used for every reference field: if this side is null, the other must
		// also be null; otherwise the values are compared with equals. For example, this id 7
		// against other id null returns false, while both null moves on to the next field.
		if (this$id == null ? other$id != null : !this$id.equals(other$id))
			return false;
		Object this$preInvoiceId = getPreInvoiceId();
		Object other$preInvoiceId = other.getPreInvoiceId();
		if (this$preInvoiceId == null ? other$preInvoiceId != null
				: !this$preInvoiceId.equals(other$preInvoiceId))
			return false;
		// Long.equals compares values, so two separately boxed batch numbers of 1000 match even
		// where == on the boxes would not.
		Object this$batchNo = getBatchNo();
		Object other$batchNo = other.getBatchNo();
		if (this$batchNo == null ? other$batchNo != null : !this$batchNo
				.equals(other$batchNo))
			return false;
		Object this$outBatchNo = getOutBatchNo();
		Object other$outBatchNo = other.getOutBatchNo();
		if (this$outBatchNo == null ? other$outBatchNo != null
				: !this$outBatchNo.equals(other$outBatchNo))
			return false;
		Object this$salesbillId = getSalesbillId();
		Object other$salesbillId = other.getSalesbillId();
		if (this$salesbillId == null ? other$salesbillId != null
				: !this$salesbillId.equals(other$salesbillId))
			return false;
		Object this$salesbillNo = getSalesbillNo();
		Object other$salesbillNo = other.getSalesbillNo();
		if (this$salesbillNo == null ? other$salesbillNo != null
				: !this$salesbillNo.equals(other$salesbillNo))
			return false;
		// The seller ids are checked one by one, so two objects naming the same seller through
		// different ids are unequal.
		Object this$sellerTenantId = getSellerTenantId();
		Object other$sellerTenantId = other.getSellerTenantId();
		if (this$sellerTenantId == null ? other$sellerTenantId != null
				: !this$sellerTenantId.equals(other$sellerTenantId))
			return false;
		Object this$sellerGroupId = getSellerGroupId();
		Object other$sellerGroupId = other.getSellerGroupId();
		if (this$sellerGroupId == null ? other$sellerGroupId != null
				: !this$sellerGroupId.equals(other$sellerGroupId))
			return false;
		Object this$sellerNo = getSellerNo();
		Object other$sellerNo = other.getSellerNo();
		if (this$sellerNo == null ? other$sellerNo != null : !this$sellerNo
				.equals(other$sellerNo))
			return false;
		Object this$sellerId = getSellerId();
		Object other$sellerId = other.getSellerId();
		if (this$sellerId == null ? other$sellerId != null : !this$sellerId
				.equals(other$sellerId))
			return false;
		Object this$sellerCode = getSellerCode();
		Object other$sellerCode = other.getSellerCode();
		if (this$sellerCode == null ? other$sellerCode != null
				: !this$sellerCode.equals(other$sellerCode))
			return false;
		Object this$sellerName = getSellerName();
		Object other$sellerName = other.getSellerName();
		if (this$sellerName == null ? other$sellerName != null
				: !this$sellerName.equals(other$sellerName))
			return false;
		Object this$sellerTaxNo = getSellerTaxNo();
		Object other$sellerTaxNo = other.getSellerTaxNo();
		if (this$sellerTaxNo == null ? other$sellerTaxNo != null
				: !this$sellerTaxNo.equals(other$sellerTaxNo))
			return false;
		Object this$sellerTel = getSellerTel();
		Object other$sellerTel = other.getSellerTel();
		if (this$sellerTel == null ? other$sellerTel != null
				: !this$sellerTel.equals(other$sellerTel))
			return false;
		Object this$sellerAddress = getSellerAddress();
		Object other$sellerAddress = other.getSellerAddress();
		if (this$sellerAddress == null ? other$sellerAddress != null
				: !this$sellerAddress.equals(other$sellerAddress))
			return false;
		Object this$sellerBankName = getSellerBankName();
		Object other$sellerBankName = other.getSellerBankName();
		if (this$sellerBankName == null ? other$sellerBankName != null
				: !this$sellerBankName.equals(other$sellerBankName))
			return false;
		Object this$sellerBankAccount = getSellerBankAccount();
		Object other$sellerBankAccount = other.getSellerBankAccount();
		if (this$sellerBankAccount == null ? other$sellerBankAccount != null
				: !this$sellerBankAccount.equals(other$sellerBankAccount))
			return false;
		// The purchaser block follows the seller block, in the same order as the field
		// declarations.
		Object this$purchaserName = getPurchaserName();
		Object other$purchaserName = other.getPurchaserName();
		if (this$purchaserName == null ? other$purchaserName != null
				: !this$purchaserName.equals(other$purchaserName))
			return false;
		Object this$purchaserTenantId = getPurchaserTenantId();
		Object other$purchaserTenantId = other.getPurchaserTenantId();
		if (this$purchaserTenantId == null ? other$purchaserTenantId != null
				: !this$purchaserTenantId.equals(other$purchaserTenantId))
			return false;
		Object this$purchaserGroupId = getPurchaserGroupId();
		Object other$purchaserGroupId = other.getPurchaserGroupId();
		if (this$purchaserGroupId == null ? other$purchaserGroupId != null
				: !this$purchaserGroupId.equals(other$purchaserGroupId))
			return false;
		Object this$purchaserId = getPurchaserId();
		Object other$purchaserId = other.getPurchaserId();
		if (this$purchaserId == null ? other$purchaserId != null
				: !this$purchaserId.equals(other$purchaserId))
			return false;
		Object this$purchaserNo = getPurchaserNo();
		Object other$purchaserNo = other.getPurchaserNo();
		if (this$purchaserNo == null ? other$purchaserNo != null
				: !this$purchaserNo.equals(other$purchaserNo))
			return false;
		Object this$purchaserTaxNo = getPurchaserTaxNo();
		Object other$purchaserTaxNo = other.getPurchaserTaxNo();
		if (this$purchaserTaxNo == null ? other$purchaserTaxNo != null
				: !this$purchaserTaxNo.equals(other$purchaserTaxNo))
			return false;
		Object this$purchaserTel = getPurchaserTel();
		Object other$purchaserTel = other.getPurchaserTel();
		if (this$purchaserTel == null ? other$purchaserTel != null
				: !this$purchaserTel.equals(other$purchaserTel))
			return false;
		Object this$purchaserAddress = getPurchaserAddress();
		Object other$purchaserAddress = other.getPurchaserAddress();
		if (this$purchaserAddress == null ? other$purchaserAddress != null
				: !this$purchaserAddress.equals(other$purchaserAddress))
			return false;
		Object this$purchaserBankName = getPurchaserBankName();
		Object other$purchaserBankName = other.getPurchaserBankName();
		if (this$purchaserBankName == null ? other$purchaserBankName != null
				: !this$purchaserBankName.equals(other$purchaserBankName))
			return false;
		Object this$purchaserBankAccount = getPurchaserBankAccount();
		Object other$purchaserBankAccount = other.getPurchaserBankAccount();
		if (this$purchaserBankAccount == null ? other$purchaserBankAccount != null
				: !this$purchaserBankAccount.equals(other$purchaserBankAccount))
			return false;
		Object this$purchaserEPayId = getPurchaserEPayId();
		Object other$purchaserEPayId = other.getPurchaserEPayId();
		// purchaserEPayId defaults to the empty string, so two new instances match here. If only
		// one has been set to null, the null branch makes them unequal.
		if (this$purchaserEPayId == null ? other$purchaserEPayId != null
				: !this$purchaserEPayId.equals(other$purchaserEPayId))
			return false;
		Object this$invoiceType = getInvoiceType();
		Object other$invoiceType = other.getInvoiceType();
		if (this$invoiceType == null ? other$invoiceType != null
				: !this$invoiceType.equals(other$invoiceType))
			return false;
		Object this$invoiceColor = getInvoiceColor();
		Object other$invoiceColor = other.getInvoiceColor();
		if (this$invoiceColor == null ? other$invoiceColor != null
				: !this$invoiceColor.equals(other$invoiceColor))
			return false;
		Object this$invoiceCode = getInvoiceCode();
		Object other$invoiceCode = other.getInvoiceCode();
		if (this$invoiceCode == null ? other$invoiceCode != null
				: !this$invoiceCode.equals(other$invoiceCode))
			return false;
		// invoiceNo is compared as exact text, so surrounding spaces cause a mismatch.
		Object this$invoiceNo = getInvoiceNo();
		Object other$invoiceNo = other.getInvoiceNo();
		if (this$invoiceNo == null ? other$invoiceNo != null
				: !this$invoiceNo.equals(other$invoiceNo))
			return false;
		Object this$deviceUn = getDeviceUn();
		Object other$deviceUn = other.getDeviceUn();
		if (this$deviceUn == null ? other$deviceUn != null
				: !this$deviceUn.equals(other$deviceUn))
			return false;
		Object this$terminalUn = getTerminalUn();
		Object other$terminalUn = other.getTerminalUn();
		if (this$terminalUn == null ? other$terminalUn != null
				: !this$terminalUn.equals(other$terminalUn))
			return false;
		Object this$machineCode = getMachineCode();
		Object other$machineCode = other.getMachineCode();
		if (this$machineCode == null ? other$machineCode != null
				: !this$machineCode.equals(other$machineCode))
			return false;
		// terminalType is a primitive int, so it is compared with != directly rather than through
		// the null-safe check.
		if (getTerminalType() != other.getTerminalType())
			return false;
		Object this$paperDrawDate = getPaperDrawDate();
		Object other$paperDrawDate = other.getPaperDrawDate();
		if (this$paperDrawDate == null ? other$paperDrawDate != null
				: !this$paperDrawDate.equals(other$paperDrawDate))
			return false;
		Object this$checkCode = getCheckCode();
		Object other$checkCode = other.getCheckCode();
		if (this$checkCode == null ? other$checkCode != null
				: !this$checkCode.equals(other$checkCode))
			return false;
		Object this$cashierName = getCashierName();
		Object other$cashierName = other.getCashierName();
		if (this$cashierName == null ? other$cashierName != null
				: !this$cashierName.equals(other$cashierName))
			return false;
		Object this$checkerName = getCheckerName();
		Object other$checkerName = other.getCheckerName();
		if (this$checkerName == null ? other$checkerName != null
				: !this$checkerName.equals(other$checkerName))
			return false;
		Object this$invoicerName = getInvoicerName();
		Object other$invoicerName = other.getInvoicerName();
		if (this$invoicerName == null ? other$invoicerName != null
				: !this$invoicerName.equals(other$invoicerName))
			return false;
		Object this$remark = getRemark();
		Object other$remark = other.getRemark();
		if (this$remark == null ? other$remark != null : !this$remark
				.equals(other$remark))
			return false;
		Object this$electronicSignature = getElectronicSignature();
		Object other$electronicSignature = other.getElectronicSignature();
		if (this$electronicSignature == null ? other$electronicSignature != null
				: !this$electronicSignature.equals(other$electronicSignature))
			return false;
		Object this$invoiceOrigin = getInvoiceOrigin();
		Object other$invoiceOrigin = other.getInvoiceOrigin();
		if (this$invoiceOrigin == null ? other$invoiceOrigin != null
				: !this$invoiceOrigin.equals(other$invoiceOrigin))
			return false;
		Object this$systemOrig = getSystemOrig();
		Object other$systemOrig = other.getSystemOrig();
		if (this$systemOrig == null ? other$systemOrig != null
				: !this$systemOrig.equals(other$systemOrig))
			return false;
		Object this$specialInvoiceFlag = getSpecialInvoiceFlag();
		Object other$specialInvoiceFlag = other.getSpecialInvoiceFlag();
		if (this$specialInvoiceFlag == null ? other$specialInvoiceFlag != null
				: !this$specialInvoiceFlag.equals(other$specialInvoiceFlag))
			return false;
		Object this$billType = getBillType();
		Object other$billType = other.getBillType();
		if (this$billType == null ? other$billType != null : !this$billType
				.equals(other$billType))
			return false;
		Object this$businessBillType = getBusinessBillType();
		Object other$businessBillType = other.getBusinessBillType();
		if (this$businessBillType == null ? other$businessBillType != null
				: !this$businessBillType.equals(other$businessBillType))
			return false;
		Object this$amountWithTax = getAmountWithTax();
		Object other$amountWithTax = other.getAmountWithTax();
		// BigDecimal.equals compares scale as well as value. 1.5 against 1.50 fails here and the
		// whole equals returns false, even though compareTo would report them equal.
		if (this$amountWithTax == null ? other$amountWithTax != null
				: !this$amountWithTax.equals(other$amountWithTax))
			return false;
		Object this$amountWithoutTax = getAmountWithoutTax();
		Object other$amountWithoutTax = other.getAmountWithoutTax();
		if (this$amountWithoutTax == null ? other$amountWithoutTax != null
				: !this$amountWithoutTax.equals(other$amountWithoutTax))
			return false;
		Object this$taxAmount = getTaxAmount();
		Object other$taxAmount = other.getTaxAmount();
		if (this$taxAmount == null ? other$taxAmount != null
				: !this$taxAmount.equals(other$taxAmount))
			return false;
		Object this$taxAmountStr = getTaxAmountStr();
		Object other$taxAmountStr = other.getTaxAmountStr();
		if (this$taxAmountStr == null ? other$taxAmountStr != null
				: !this$taxAmountStr.equals(other$taxAmountStr))
			return false;
		// taxRate is compared as text, so "0.13" and ".13" differ even though they parse to the
		// same number.
		Object this$taxRate = getTaxRate();
		Object other$taxRate = other.getTaxRate();
		if (this$taxRate == null ? other$taxRate != null
				: !this$taxRate.equals(other$taxRate))
			return false;
		Object this$taxRateStr = getTaxRateStr();
		Object other$taxRateStr = other.getTaxRateStr();
		if (this$taxRateStr == null ? other$taxRateStr != null
				: !this$taxRateStr.equals(other$taxRateStr))
			return false;
		Object this$amountWithoutTaxStr = getAmountWithoutTaxStr();
		Object other$amountWithoutTaxStr = other.getAmountWithoutTaxStr();
		if (this$amountWithoutTaxStr == null ? other$amountWithoutTaxStr != null
				: !this$amountWithoutTaxStr.equals(other$amountWithoutTaxStr))
			return false;
		Object this$amountWithTaxStr = getAmountWithTaxStr();
		Object other$amountWithTaxStr = other.getAmountWithTaxStr();
		if (this$amountWithTaxStr == null ? other$amountWithTaxStr != null
				: !this$amountWithTaxStr.equals(other$amountWithTaxStr))
			return false;
		Object this$originInvoiceNo = getOriginInvoiceNo();
		Object other$originInvoiceNo = other.getOriginInvoiceNo();
		if (this$originInvoiceNo == null ? other$originInvoiceNo != null
				: !this$originInvoiceNo.equals(other$originInvoiceNo))
			return false;
		Object this$originInvoiceCode = getOriginInvoiceCode();
		Object other$originInvoiceCode = other.getOriginInvoiceCode();
		if (this$originInvoiceCode == null ? other$originInvoiceCode != null
				: !this$originInvoiceCode.equals(other$originInvoiceCode))
			return false;
		Object this$cipherText = getCipherText();
		Object other$cipherText = other.getCipherText();
		if (this$cipherText == null ? other$cipherText != null
				: !this$cipherText.equals(other$cipherText))
			return false;
		Object this$cipherTextTwoCode = getCipherTextTwoCode();
		Object other$cipherTextTwoCode = other.getCipherTextTwoCode();
		if (this$cipherTextTwoCode == null ? other$cipherTextTwoCode != null
				: !this$cipherTextTwoCode.equals(other$cipherTextTwoCode))
			return false;
		Object this$virtualFlag = getVirtualFlag();
		Object other$virtualFlag = other.getVirtualFlag();
		if (this$virtualFlag == null ? other$virtualFlag != null
				: !this$virtualFlag.equals(other$virtualFlag))
			return false;
		Object this$abandonFlag = getAbandonFlag();
		Object other$abandonFlag = other.getAbandonFlag();
		if (this$abandonFlag == null ? other$abandonFlag != null
				: !this$abandonFlag.equals(other$abandonFlag))
			return false;
		// redTime is text, so the same moment in two formats fails this check.
		Object this$redTime = getRedTime();
		Object other$redTime = other.getRedTime();
		if (this$redTime == null ? other$redTime != null : !this$redTime
				.equals(other$redTime))
			return false;
		Object this$redFlag = getRedFlag();
		Object other$redFlag = other.getRedFlag();
		if (this$redFlag == null ? other$redFlag != null : !this$redFlag
				.equals(other$redFlag))
			return false;
		Object this$redNotificationNo = getRedNotificationNo();
		Object other$redNotificationNo = other.getRedNotificationNo();
		if (this$redNotificationNo == null ? other$redNotificationNo != null
				: !this$redNotificationNo.equals(other$redNotificationNo))
			return false;
		Object this$status = getStatus();
		Object other$status = other.getStatus();
		// Integer.equals compares values, so two separately boxed statuses of 300 still match here
		// even though == on the boxes might not.
		if (this$status == null ? other$status != null : !this$status
				.equals(other$status))
			return false;
		Object this$matchedStatus = getMatchedStatus();
		Object other$matchedStatus = other.getMatchedStatus();
		if (this$matchedStatus == null ? other$matchedStatus != null
				: !this$matchedStatus.equals(other$matchedStatus))
			return false;
		Object this$saleListFileFlag = getSaleListFileFlag();
		Object other$saleListFileFlag = other.getSaleListFileFlag();
		if (this$saleListFileFlag == null ? other$saleListFileFlag != null
				: !this$saleListFileFlag.equals(other$saleListFileFlag))
			return false;
		Object this$printContentFlag = getPrintContentFlag();
		Object other$printContentFlag = other.getPrintContentFlag();
		if (this$printContentFlag == null ? other$printContentFlag != null
				: !this$printContentFlag.equals(other$printContentFlag))
			return false;
		// displayPriceQality follows the same boxed Integer rule as status.
		Object this$displayPriceQality = getDisplayPriceQality();
		Object other$displayPriceQality = other.getDisplayPriceQality();
		if (this$displayPriceQality == null ? other$displayPriceQality != null
				: !this$displayPriceQality.equals(other$displayPriceQality))
			return false;
		Object this$pdfPath = getPdfPath();
		Object other$pdfPath = other.getPdfPath();
		if (this$pdfPath == null ? other$pdfPath != null : !this$pdfPath
				.equals(other$pdfPath))
			return false;
		Object this$receiveUserEmail = getReceiveUserEmail();
		Object other$receiveUserEmail = other.getReceiveUserEmail();
		if (this$receiveUserEmail == null ? other$receiveUserEmail != null
				: !this$receiveUserEmail.equals(other$receiveUserEmail))
			return false;
		Object this$makeOutUnitName = getMakeOutUnitName();
		Object other$makeOutUnitName = other.getMakeOutUnitName();
		if (this$makeOutUnitName == null ? other$makeOutUnitName != null
				: !this$makeOutUnitName.equals(other$makeOutUnitName))
			return false;
		Object this$handleStatus = getHandleStatus();
		Object other$handleStatus = other.getHandleStatus();
		if (this$handleStatus == null ? other$handleStatus != null
				: !this$handleStatus.equals(other$handleStatus))
			return false;
		Object this$handleRemark = getHandleRemark();
		Object other$handleRemark = other.getHandleRemark();
		if (this$handleRemark == null ? other$handleRemark != null
				: !this$handleRemark.equals(other$handleRemark))
			return false;
		Object this$outCheckStatus = getOutCheckStatus();
		Object other$outCheckStatus = other.getOutCheckStatus();
		if (this$outCheckStatus == null ? other$outCheckStatus != null
				: !this$outCheckStatus.equals(other$outCheckStatus))
			return false;
		// A null lockFlag on one side and 0 on the other returns false here, because null matches
		// only null.
		Object this$lockFlag = getLockFlag();
		Object other$lockFlag = other.getLockFlag();
		if (this$lockFlag == null ? other$lockFlag != null : !this$lockFlag
				.equals(other$lockFlag))
			return false;
		Object this$identifyStatus = getIdentifyStatus();
		Object other$identifyStatus = other.getIdentifyStatus();
		if (this$identifyStatus == null ? other$identifyStatus != null
				: !this$identifyStatus.equals(other$identifyStatus))
			return false;
		Object this$printStatus = getPrintStatus();
		Object other$printStatus = other.getPrintStatus();
		if (this$printStatus == null ? other$printStatus != null
				: !this$printStatus.equals(other$printStatus))
			return false;
		Object this$retreatStatus = getRetreatStatus();
		Object other$retreatStatus = other.getRetreatStatus();
		if (this$retreatStatus == null ? other$retreatStatus != null
				: !this$retreatStatus.equals(other$retreatStatus))
			return false;
		Object this$paymentStatus = getPaymentStatus();
		Object other$paymentStatus = other.getPaymentStatus();
		if (this$paymentStatus == null ? other$paymentStatus != null
				: !this$paymentStatus.equals(other$paymentStatus))
			return false;
		Object this$makeOutUnitCode = getMakeOutUnitCode();
		Object other$makeOutUnitCode = other.getMakeOutUnitCode();
		if (this$makeOutUnitCode == null ? other$makeOutUnitCode != null
				: !this$makeOutUnitCode.equals(other$makeOutUnitCode))
			return false;
		Object this$createUserName = getCreateUserName();
		Object other$createUserName = other.getCreateUserName();
		if (this$createUserName == null ? other$createUserName != null
				: !this$createUserName.equals(other$createUserName))
			return false;
		Object this$createTime = getCreateTime();
		Object other$createTime = other.getCreateTime();
		// The time fields compare as text, so equal instants written in different formats make the
		// instances unequal.
		if (this$createTime == null ? other$createTime != null
				: !this$createTime.equals(other$createTime))
			return false;
		Object this$createUserId = getCreateUserId();
		Object other$createUserId = other.getCreateUserId();
		if (this$createUserId == null ? other$createUserId != null
				: !this$createUserId.equals(other$createUserId))
			return false;
		Object this$updateTime = getUpdateTime();
		Object other$updateTime = other.getUpdateTime();
		if (this$updateTime == null ? other$updateTime != null
				: !this$updateTime.equals(other$updateTime))
			return false;
		Object this$updateUserId = getUpdateUserId();
		Object other$updateUserId = other.getUpdateUserId();
		if (this$updateUserId == null ? other$updateUserId != null
				: !this$updateUserId.equals(other$updateUserId))
			return false;
		Object this$updateUserName = getUpdateUserName();
		Object other$updateUserName = other.getUpdateUserName();
		if (this$updateUserName == null ? other$updateUserName != null
				: !this$updateUserName.equals(other$updateUserName))
			return false;
		Object this$deposeUserName = getDeposeUserName();
		Object other$deposeUserName = other.getDeposeUserName();
		if (this$deposeUserName == null ? other$deposeUserName != null
				: !this$deposeUserName.equals(other$deposeUserName))
			return false;
		Object this$deposeTime = getDeposeTime();
		Object other$deposeTime = other.getDeposeTime();
		if (this$deposeTime == null ? other$deposeTime != null
				: !this$deposeTime.equals(other$deposeTime))
			return false;
		Object this$deposeUserId = getDeposeUserId();
		Object other$deposeUserId = other.getDeposeUserId();
		if (this$deposeUserId == null ? other$deposeUserId != null
				: !this$deposeUserId.equals(other$deposeUserId))
			return false;
		// sysOrgId is compared through Long.equals after the null check.
		Object this$sysOrgId = getSysOrgId();
		Object other$sysOrgId = other.getSysOrgId();
		if (this$sysOrgId == null ? other$sysOrgId != null : !this$sysOrgId
				.equals(other$sysOrgId))
			return false;
		Object this$customerNo = getCustomerNo();
		Object other$customerNo = other.getCustomerNo();
		if (this$customerNo == null ? other$customerNo != null
				: !this$customerNo.equals(other$customerNo))
			return false;
		Object this$invoiceUrl = getInvoiceUrl();
		Object other$invoiceUrl = other.getInvoiceUrl();
		if (this$invoiceUrl == null ? other$invoiceUrl != null
				: !this$invoiceUrl.equals(other$invoiceUrl))
			return false;
		Object this$ext1 = getExt1();
		Object other$ext1 = other.getExt1();
		// Each of the twenty-five ext slots is checked in numeric order with the same null-safe
		// test. Every slot listed here must also appear in hashCode, so that equal objects produce
		// equal hashes.
		if (this$ext1 == null ? other$ext1 != null : !this$ext1
				.equals(other$ext1))
			return false;
		Object this$ext2 = getExt2();
		Object other$ext2 = other.getExt2();
		if (this$ext2 == null ? other$ext2 != null : !this$ext2
				.equals(other$ext2))
			return false;
		Object this$ext3 = getExt3();
		Object other$ext3 = other.getExt3();
		if (this$ext3 == null ? other$ext3 != null : !this$ext3
				.equals(other$ext3))
			return false;
		Object this$ext4 = getExt4();
		Object other$ext4 = other.getExt4();
		if (this$ext4 == null ? other$ext4 != null : !this$ext4
				.equals(other$ext4))
			return false;
		Object this$ext5 = getExt5();
		Object other$ext5 = other.getExt5();
		if (this$ext5 == null ? other$ext5 != null : !this$ext5
				.equals(other$ext5))
			return false;
		Object this$ext6 = getExt6();
		Object other$ext6 = other.getExt6();
		if (this$ext6 == null ? other$ext6 != null : !this$ext6
				.equals(other$ext6))
			return false;
		Object this$ext7 = getExt7();
		Object other$ext7 = other.getExt7();
		if (this$ext7 == null ? other$ext7 != null : !this$ext7
				.equals(other$ext7))
			return false;
		Object this$ext8 = getExt8();
		Object other$ext8 = other.getExt8();
		if (this$ext8 == null ? other$ext8 != null : !this$ext8
				.equals(other$ext8))
			return false;
		Object this$ext9 = getExt9();
		Object other$ext9 = other.getExt9();
		if (this$ext9 == null ? other$ext9 != null : !this$ext9
				.equals(other$ext9))
			return false;
		Object this$ext10 = getExt10();
		Object other$ext10 = other.getExt10();
		if (this$ext10 == null ? other$ext10 != null : !this$ext10
				.equals(other$ext10))
			return false;
		Object this$ext11 = getExt11();
		Object other$ext11 = other.getExt11();
		if (this$ext11 == null ? other$ext11 != null : !this$ext11
				.equals(other$ext11))
			return false;
		Object this$ext12 = getExt12();
		Object other$ext12 = other.getExt12();
		if (this$ext12 == null ? other$ext12 != null : !this$ext12
				.equals(other$ext12))
			return false;
		Object this$ext13 = getExt13();
		Object other$ext13 = other.getExt13();
		if (this$ext13 == null ? other$ext13 != null : !this$ext13
				.equals(other$ext13))
			return false;
		Object this$ext14 = getExt14();
		Object other$ext14 = other.getExt14();
		if (this$ext14 == null ? other$ext14 != null : !this$ext14
				.equals(other$ext14))
			return false;
		Object this$ext15 = getExt15();
		Object other$ext15 = other.getExt15();
		if (this$ext15 == null ? other$ext15 != null : !this$ext15
				.equals(other$ext15))
			return false;
		Object this$ext16 = getExt16();
		Object other$ext16 = other.getExt16();
		if (this$ext16 == null ? other$ext16 != null : !this$ext16
				.equals(other$ext16))
			return false;
		Object this$ext17 = getExt17();
		Object other$ext17 = other.getExt17();
		if (this$ext17 == null ? other$ext17 != null : !this$ext17
				.equals(other$ext17))
			return false;
		Object this$ext18 = getExt18();
		Object other$ext18 = other.getExt18();
		if (this$ext18 == null ? other$ext18 != null : !this$ext18
				.equals(other$ext18))
			return false;
		Object this$ext19 = getExt19();
		Object other$ext19 = other.getExt19();
		if (this$ext19 == null ? other$ext19 != null : !this$ext19
				.equals(other$ext19))
			return false;
		Object this$ext20 = getExt20();
		Object other$ext20 = other.getExt20();
		if (this$ext20 == null ? other$ext20 != null : !this$ext20
				.equals(other$ext20))
			return false;
		Object this$ext21 = getExt21();
		Object other$ext21 = other.getExt21();
		if (this$ext21 == null ? other$ext21 != null : !this$ext21
				.equals(other$ext21))
			return false;
		Object this$ext22 = getExt22();
		Object other$ext22 = other.getExt22();
		if (this$ext22 == null ? other$ext22 != null : !this$ext22
				.equals(other$ext22))
			return false;
		Object this$ext23 = getExt23();
		Object other$ext23 = other.getExt23();
		if (this$ext23 == null ? other$ext23 != null : !this$ext23
				.equals(other$ext23))
			return false;
		Object this$ext24 = getExt24();
		Object other$ext24 = other.getExt24();
		if (this$ext24 == null ? other$ext24 != null : !this$ext24
				.equals(other$ext24))
			return false;
		Object this$ext25 = getExt25();
		Object other$ext25 = other.getExt25();
		if (this$ext25 == null ? other$ext25 != null : !this$ext25
				.equals(other$ext25))
			return false;
		Object this$addressee = getAddressee();
		Object other$addressee = other.getAddressee();
		// The addressee fields are checked after the ext slots, following declaration order.
		if (this$addressee == null ? other$addressee != null
				: !this$addressee.equals(other$addressee))
			return false;
		Object this$addresseeTel = getAddresseeTel();
		Object other$addresseeTel = other.getAddresseeTel();
		if (this$addresseeTel == null ? other$addresseeTel != null
				: !this$addresseeTel.equals(other$addresseeTel))
			return false;
		Object this$addresseeProvince = getAddresseeProvince();
		Object other$addresseeProvince = other.getAddresseeProvince();
		if (this$addresseeProvince == null ? other$addresseeProvince != null
				: !this$addresseeProvince.equals(other$addresseeProvince))
			return false;
		Object this$addresseeCity = getAddresseeCity();
		Object other$addresseeCity = other.getAddresseeCity();
		if (this$addresseeCity == null ? other$addresseeCity != null
				: !this$addresseeCity.equals(other$addresseeCity))
			return false;
		Object this$addresseeCounty = getAddresseeCounty();
		Object other$addresseeCounty = other.getAddresseeCounty();
		if (this$addresseeCounty == null ? other$addresseeCounty != null
				: !this$addresseeCounty.equals(other$addresseeCounty))
			return false;
		Object this$direction = getDirection();
		Object other$direction = other.getDirection();
		if (this$direction == null ? other$direction != null
				: !this$direction.equals(other$direction))
			return false;
		Object this$logisticRemark = getLogisticRemark();
		Object other$logisticRemark = other.getLogisticRemark();
		if (this$logisticRemark == null ? other$logisticRemark != null
				: !this$logisticRemark.equals(other$logisticRemark))
			return false;
		Object this$addresseeComp = getAddresseeComp();
		Object other$addresseeComp = other.getAddresseeComp();
		if (this$addresseeComp == null ? other$addresseeComp != null
				: !this$addresseeComp.equals(other$addresseeComp))
			return false;
		Object this$addresseePost = getAddresseePost();
		Object other$addresseePost = other.getAddresseePost();
		if (this$addresseePost == null ? other$addresseePost != null
				: !this$addresseePost.equals(other$addresseePost))
			return false;
		Object this$auditType = getAuditType();
		Object other$auditType = other.getAuditType();
		// auditType follows the boxed Integer rule, so null matches only null.
		if (this$auditType == null ? other$auditType != null
				: !this$auditType.equals(other$auditType))
			return false;
		Object this$invoiceFrom = getInvoiceFrom();
		Object other$invoiceFrom = other.getInvoiceFrom();
		if (this$invoiceFrom == null ? other$invoiceFrom != null
				: !this$invoiceFrom.equals(other$invoiceFrom))
			return false;
		Object this$isDeduction = getIsDeduction();
		Object other$isDeduction = other.getIsDeduction();
		// isDeduction is compared as stored; a null and a 0 count as different here.
		if (this$isDeduction == null ? other$isDeduction != null
				: !this$isDeduction.equals(other$isDeduction))
			return false;
		Object this$fromSystem = getFromSystem();
		Object other$fromSystem = other.getFromSystem();
		if (this$fromSystem == null ? other$fromSystem != null
				: !this$fromSystem.equals(other$fromSystem))
			return false;
		Object this$allElectricInvoiceNo = getAllElectricInvoiceNo();
		Object other$allElectricInvoiceNo = other.getAllElectricInvoiceNo();
		if (this$allElectricInvoiceNo == null ? other$allElectricInvoiceNo != null
				: !this$allElectricInvoiceNo.equals(other$allElectricInvoiceNo))
			return false;
		// Reached only when every field has matched, so both objects also produce the same
		// hashCode, because that method mixes the same fields.
		return true;
	}

	/**
	 * Returns true for any SellerInvoiceInfoVo, subclasses included, and equals calls it on the
	 * other object. A subclass that adds its own fields should override both canEqual and equals,
	 * so that a base instance cannot equal it.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof SellerInvoiceInfoVo;
	}

	/**
	 * Combines every field that equals compares, in the same order, so equal objects get equal
	 * hashes. Each step multiplies the running result by 59 and adds the field's hash, or 43 when
	 * the field is null. int overflow wraps around silently, which is acceptable for a hash value.
	 */
	@Override
	public int hashCode() {
		int PRIME = 59;
		// Starting from 1, an instance whose id and preInvoiceId are both null goes 1*59+43 = 102,
		// then 102*59+43 = 6061, and so on for each later field.
		int result = 1;
		Object $id = getId();
		// For a set id, the Long hash is used instead. With id = 5L the result becomes 1*59+5 = 64
		// rather than 102, since Long.hashCode of a small positive value is the value itself.
		result = result * 59 + ($id == null ? 43 : $id.hashCode());
		Object $preInvoiceId = getPreInvoiceId();
		result = result * 59 + ($preInvoiceId == null ? 43 : $preInvoiceId
				.hashCode());
		Object $batchNo = getBatchNo();
		result = result * 59 + ($batchNo == null ? 43 : $batchNo.hashCode());
		Object $outBatchNo = getOutBatchNo();
		result = result * 59 + ($outBatchNo == null ? 43 : $outBatchNo
				.hashCode());
		Object $salesbillId = getSalesbillId();
		result = result * 59
				+ ($salesbillId == null ? 43 : $salesbillId.hashCode());
		Object $salesbillNo = getSalesbillNo();
		result = result * 59
				+ ($salesbillNo == null ? 43 : $salesbillNo.hashCode());
		// Each seller field adds its own term after multiplying by 59, so the position of a value,
		// not just its content, shapes the hash.
		Object $sellerTenantId = getSellerTenantId();
		result = result * 59
				+ ($sellerTenantId == null ? 43 : $sellerTenantId.hashCode());
		Object $sellerGroupId = getSellerGroupId();
		result = result * 59
				+ ($sellerGroupId == null ? 43 : $sellerGroupId.hashCode());
		Object $sellerNo = getSellerNo();
		result = result * 59 + ($sellerNo == null ? 43 : $sellerNo.hashCode());
		Object $sellerId = getSellerId();
		result = result * 59 + ($sellerId == null ? 43 : $sellerId.hashCode());
		Object $sellerCode = getSellerCode();
		result = result * 59
				+ ($sellerCode == null ? 43 : $sellerCode.hashCode());
		Object $sellerName = getSellerName();
		result = result * 59
				+ ($sellerName == null ? 43 : $sellerName.hashCode());
		Object $sellerTaxNo = getSellerTaxNo();
		result = result * 59
				+ ($sellerTaxNo == null ? 43 : $sellerTaxNo.hashCode());
		Object $sellerTel = getSellerTel();
		result = result * 59
				+ ($sellerTel == null ? 43 : $sellerTel.hashCode());
		Object $sellerAddress = getSellerAddress();
		result = result * 59
				+ ($sellerAddress == null ? 43 : $sellerAddress.hashCode());
		Object $sellerBankName = getSellerBankName();
		result = result
				* 59
				+ ($sellerBankName == null ? 43 : $sellerBankName.hashCode());
		Object $sellerBankAccount = getSellerBankAccount();
		result = result
				* 59
				+ ($sellerBankAccount == null ? 43 : $sellerBankAccount
						.hashCode());
		// Swapping the purchaserName and sellerName values between two otherwise identical objects
		// generally changes the hash, because each field sits at a different multiplier position.
		Object $purchaserName = getPurchaserName();
		result = result * 59
				+ ($purchaserName == null ? 43 : $purchaserName.hashCode());
		Object $purchaserTenantId = getPurchaserTenantId();
		result = result
				* 59
				+ ($purchaserTenantId == null ? 43 : $purchaserTenantId
						.hashCode());
		Object $purchaserGroupId = getPurchaserGroupId();
		result = result
				* 59
				+ ($purchaserGroupId == null ? 43 : $purchaserGroupId.hashCode());
		Object $purchaserId = getPurchaserId();
		result = result * 59
				+ ($purchaserId == null ? 43 : $purchaserId.hashCode());
		Object $purchaserNo = getPurchaserNo();
		result = result * 59
				+ ($purchaserNo == null ? 43 : $purchaserNo.hashCode());
		Object $purchaserTaxNo = getPurchaserTaxNo();
		result = result
				* 59
				+ ($purchaserTaxNo == null ? 43 : $purchaserTaxNo.hashCode());
		Object $purchaserTel = getPurchaserTel();
		result = result * 59
				+ ($purchaserTel == null ? 43 : $purchaserTel.hashCode());
		Object $purchaserAddress = getPurchaserAddress();
		result = result
				* 59
				+ ($purchaserAddress == null ? 43 : $purchaserAddress
						.hashCode());
		Object $purchaserBankName = getPurchaserBankName();
		result = result
				* 59
				+ ($purchaserBankName == null ? 43 : $purchaserBankName
						.hashCode());
		Object $purchaserBankAccount = getPurchaserBankAccount();
		result = result
				* 59
				+ ($purchaserBankAccount == null ? 43 : $purchaserBankAccount
						.hashCode());
		// purchaserEPayId is non-null by default, so a new instance hashes it through
		// String.hashCode rather than adding the 43 used for null; setting it to null changes the
		// hash.
		Object $purchaserEPayId = getPurchaserEPayId();
		result = result
				* 59
				+ ($purchaserEPayId == null ? 43 : $purchaserEPayId.hashCode());
		Object $invoiceType = getInvoiceType();
		result = result * 59
				+ ($invoiceType == null ? 43 : $invoiceType.hashCode());
		Object $invoiceColor = getInvoiceColor();
		result = result * 59
				+ ($invoiceColor == null ? 43 : $invoiceColor.hashCode());
		// String.hashCode is case-sensitive, matching the exact comparison in equals.
		Object $invoiceCode = getInvoiceCode();
		result = result * 59
				+ ($invoiceCode == null ? 43 : $invoiceCode.hashCode());
		Object $invoiceNo = getInvoiceNo();
		result = result * 59
				+ ($invoiceNo == null ? 43 : $invoiceNo.hashCode());
		Object $deviceUn = getDeviceUn();
		result = result * 59 + ($deviceUn == null ? 43 : $deviceUn.hashCode());
		Object $terminalUn = getTerminalUn();
		result = result * 59
				+ ($terminalUn == null ? 43 : $terminalUn.hashCode());
		Object $machineCode = getMachineCode();
		result = result * 59
				+ ($machineCode == null ? 43 : $machineCode.hashCode());
		// terminalType is added directly as its int value, with no null branch, since it cannot be
		// null.
		result = result * 59 + getTerminalType();
		Object $paperDrawDate = getPaperDrawDate();
		result = result * 59
				+ ($paperDrawDate == null ? 43 : $paperDrawDate.hashCode());
		Object $checkCode = getCheckCode();
		result = result * 59
				+ ($checkCode == null ? 43 : $checkCode.hashCode());
		Object $cashierName = getCashierName();
		result = result * 59
				+ ($cashierName == null ? 43 : $cashierName.hashCode());
		Object $checkerName = getCheckerName();
		result = result * 59
				+ ($checkerName == null ? 43 : $checkerName.hashCode());
		Object $invoicerName = getInvoicerName();
		result = result * 59
				+ ($invoicerName == null ? 43 : $invoicerName.hashCode());
		Object $remark = getRemark();
		result = result * 59 + ($remark == null ? 43 : $remark.hashCode());
		Object $electronicSignature = getElectronicSignature();
		result = result
				* 59
				+ ($electronicSignature == null ? 43 : $electronicSignature
						.hashCode());
		Object $invoiceOrigin = getInvoiceOrigin();
		result = result * 59
				+ ($invoiceOrigin == null ? 43 : $invoiceOrigin.hashCode());
		Object $systemOrig = getSystemOrig();
		result = result * 59
				+ ($systemOrig == null ? 43 : $systemOrig.hashCode());
		Object $specialInvoiceFlag = getSpecialInvoiceFlag();
		result = result
				* 59
				+ ($specialInvoiceFlag == null ? 43 : $specialInvoiceFlag
						.hashCode());
		Object $billType = getBillType();
		result = result * 59 + ($billType == null ? 43 : $billType.hashCode());
		Object $businessBillType = getBusinessBillType();
		result = result
				* 59
				+ ($businessBillType == null ? 43 : $businessBillType.hashCode());
		Object $amountWithTax = getAmountWithTax();
		// BigDecimal.hashCode depends on scale, so 2.0 and 2.00 hash differently, consistent with
		// equals treating them as different.
		result = result * 59
				+ ($amountWithTax == null ? 43 : $amountWithTax.hashCode());
		Object $amountWithoutTax = getAmountWithoutTax();
		result = result
				* 59
				+ ($amountWithoutTax == null ? 43 : $amountWithoutTax.hashCode());
		Object $taxAmount = getTaxAmount();
		result = result * 59
				+ ($taxAmount == null ? 43 : $taxAmount.hashCode());
		Object $taxAmountStr = getTaxAmountStr();
		result = result * 59
				+ ($taxAmountStr == null ? 43 : $taxAmountStr.hashCode());
		// taxRate hashes as text, consistent with equals comparing it as text.
		Object $taxRate = getTaxRate();
		result = result * 59 + ($taxRate == null ? 43 : $taxRate.hashCode());
		Object $taxRateStr = getTaxRateStr();
		result = result * 59
				+ ($taxRateStr == null ? 43 : $taxRateStr.hashCode());
		Object $amountWithoutTaxStr = getAmountWithoutTaxStr();
		result = result
				* 59
				+ ($amountWithoutTaxStr == null ? 43 : $amountWithoutTaxStr
						.hashCode());
		Object $amountWithTaxStr = getAmountWithTaxStr();
		result = result
				* 59
				+ ($amountWithTaxStr == null ? 43 : $amountWithTaxStr.hashCode());
		Object $originInvoiceNo = getOriginInvoiceNo();
		result = result
				* 59
				+ ($originInvoiceNo == null ? 43 : $originInvoiceNo.hashCode());
		Object $originInvoiceCode = getOriginInvoiceCode();
		result = result
				* 59
				+ ($originInvoiceCode == null ? 43 : $originInvoiceCode
						.hashCode());
		Object $cipherText = getCipherText();
		result = result * 59
				+ ($cipherText == null ? 43 : $cipherText.hashCode());
		Object $cipherTextTwoCode = getCipherTextTwoCode();
		result = result
				* 59
				+ ($cipherTextTwoCode == null ? 43 : $cipherTextTwoCode
						.hashCode());
		Object $virtualFlag = getVirtualFlag();
		result = result * 59
				+ ($virtualFlag == null ? 43 : $virtualFlag.hashCode());
		Object $abandonFlag = getAbandonFlag();
		result = result * 59
				+ ($abandonFlag == null ? 43 : $abandonFlag.hashCode());
		Object $redTime = getRedTime();
		result = result * 59 + ($redTime == null ? 43 : $redTime.hashCode());
		Object $redFlag = getRedFlag();
		result = result * 59 + ($redFlag == null ? 43 : $redFlag.hashCode());
		Object $redNotificationNo = getRedNotificationNo();
		result = result * 59
				+ ($redNotificationNo == null ? 43 : $redNotificationNo
						.hashCode());
		// Integer.hashCode is the int value itself, so a status of 1 adds 1 here.
		Object $status = getStatus();
		result = result * 59 + ($status == null ? 43 : $status.hashCode());
		Object $matchedStatus = getMatchedStatus();
		result = result * 59
				+ ($matchedStatus == null ? 43 : $matchedStatus.hashCode());
		Object $saleListFileFlag = getSaleListFileFlag();
		result = result
				* 59
				+ ($saleListFileFlag == null ? 43 : $saleListFileFlag
						.hashCode());
		Object $printContentFlag = getPrintContentFlag();
		result = result
				* 59
				+ ($printContentFlag == null ? 43 : $printContentFlag.hashCode());
		Object $displayPriceQality = getDisplayPriceQality();
		result = result
				* 59
				+ ($displayPriceQality == null ? 43 : $displayPriceQality
						.hashCode());
		Object $pdfPath = getPdfPath();
		result = result * 59 + ($pdfPath == null ? 43 : $pdfPath.hashCode());
		Object $receiveUserEmail = getReceiveUserEmail();
		result = result
				* 59
				+ ($receiveUserEmail == null ? 43 : $receiveUserEmail.hashCode());
		Object $makeOutUnitName = getMakeOutUnitName();
		result = result
				* 59
				+ ($makeOutUnitName == null ? 43 : $makeOutUnitName.hashCode());
		Object $handleStatus = getHandleStatus();
		result = result * 59
				+ ($handleStatus == null ? 43 : $handleStatus.hashCode());
		Object $handleRemark = getHandleRemark();
		result = result * 59
				+ ($handleRemark == null ? 43 : $handleRemark.hashCode());
		Object $outCheckStatus = getOutCheckStatus();
		result = result * 59
				+ ($outCheckStatus == null ? 43 : $outCheckStatus.hashCode());
		// A null lockFlag adds 43, while a lockFlag of 43 also adds 43, so those two can collide;
		// equals still tells them apart.
		Object $lockFlag = getLockFlag();
		result = result * 59 + ($lockFlag == null ? 43 : $lockFlag.hashCode());
		Object $identifyStatus = getIdentifyStatus();
		result = result * 59
				+ ($identifyStatus == null ? 43 : $identifyStatus.hashCode());
		Object $printStatus = getPrintStatus();
		result = result * 59
				+ ($printStatus == null ? 43 : $printStatus.hashCode());
		Object $retreatStatus = getRetreatStatus();
		result = result * 59
				+ ($retreatStatus == null ? 43 : $retreatStatus.hashCode());
		Object $paymentStatus = getPaymentStatus();
		result = result * 59
				+ ($paymentStatus == null ? 43 : $paymentStatus.hashCode());
		Object $makeOutUnitCode = getMakeOutUnitCode();
		result = result
				* 59
				+ ($makeOutUnitCode == null ? 43 : $makeOutUnitCode.hashCode());
		Object $createUserName = getCreateUserName();
		result = result * 59
				+ ($createUserName == null ? 43 : $createUserName.hashCode());
		// The time strings hash by content, so the same moment in two formats usually hashes
		// differently.
		Object $createTime = getCreateTime();
		result = result * 59
				+ ($createTime == null ? 43 : $createTime.hashCode());
		Object $createUserId = getCreateUserId();
		result = result * 59
				+ ($createUserId == null ? 43 : $createUserId.hashCode());
		Object $updateTime = getUpdateTime();
		result = result * 59
				+ ($updateTime == null ? 43 : $updateTime.hashCode());
		Object $updateUserId = getUpdateUserId();
		result = result * 59
				+ ($updateUserId == null ? 43 : $updateUserId.hashCode());
		Object $updateUserName = getUpdateUserName();
		result = result * 59
				+ ($updateUserName == null ? 43 : $updateUserName.hashCode());
		Object $deposeUserName = getDeposeUserName();
		result = result * 59
				+ ($deposeUserName == null ? 43 : $deposeUserName.hashCode());
		Object $deposeTime = getDeposeTime();
		result = result * 59
				+ ($deposeTime == null ? 43 : $deposeTime.hashCode());
		Object $deposeUserId = getDeposeUserId();
		result = result * 59
				+ ($deposeUserId == null ? 43 : $deposeUserId.hashCode());
		Object $sysOrgId = getSysOrgId();
		result = result * 59
				+ ($sysOrgId == null ? 43 : $sysOrgId.hashCode());
		Object $customerNo = getCustomerNo();
		result = result * 59
				+ ($customerNo == null ? 43 : $customerNo.hashCode());
		Object $invoiceUrl = getInvoiceUrl();
		result = result * 59
				+ ($invoiceUrl == null ? 43 : $invoiceUrl.hashCode());
		Object $ext1 = getExt1();
		// Each ext slot is mixed in numeric order. Moving a value from one slot to another
		// generally changes the hash, because each position is multiplied by a different power of
		// 59.
		result = result * 59 + ($ext1 == null ? 43 : $ext1.hashCode());
		Object $ext2 = getExt2();
		result = result * 59 + ($ext2 == null ? 43 : $ext2.hashCode());
		Object $ext3 = getExt3();
		result = result * 59 + ($ext3 == null ? 43 : $ext3.hashCode());
		Object $ext4 = getExt4();
		result = result * 59 + ($ext4 == null ? 43 : $ext4.hashCode());
		Object $ext5 = getExt5();
		result = result * 59 + ($ext5 == null ? 43 : $ext5.hashCode());
		Object $ext6 = getExt6();
		result = result * 59 + ($ext6 == null ? 43 : $ext6.hashCode());
		Object $ext7 = getExt7();
		result = result * 59 + ($ext7 == null ? 43 : $ext7.hashCode());
		Object $ext8 = getExt8();
		result = result * 59 + ($ext8 == null ? 43 : $ext8.hashCode());
		Object $ext9 = getExt9();
		result = result * 59 + ($ext9 == null ? 43 : $ext9.hashCode());
		Object $ext10 = getExt10();
		result = result * 59 + ($ext10 == null ? 43 : $ext10.hashCode());
		Object $ext11 = getExt11();
		result = result * 59 + ($ext11 == null ? 43 : $ext11.hashCode());
		Object $ext12 = getExt12();
		result = result * 59 + ($ext12 == null ? 43 : $ext12.hashCode());
		Object $ext13 = getExt13();
		result = result * 59 + ($ext13 == null ? 43 : $ext13.hashCode());
		Object $ext14 = getExt14();
		result = result * 59 + ($ext14 == null ? 43 : $ext14.hashCode());
		Object $ext15 = getExt15();
		result = result * 59 + ($ext15 == null ? 43 : $ext15.hashCode());
		Object $ext16 = getExt16();
		result = result * 59 + ($ext16 == null ? 43 : $ext16.hashCode());
		Object $ext17 = getExt17();
		result = result * 59 + ($ext17 == null ? 43 : $ext17.hashCode());
		Object $ext18 = getExt18();
		result = result * 59 + ($ext18 == null ? 43 : $ext18.hashCode());
		Object $ext19 = getExt19();
		result = result * 59 + ($ext19 == null ? 43 : $ext19.hashCode());
		Object $ext20 = getExt20();
		result = result * 59 + ($ext20 == null ? 43 : $ext20.hashCode());
		Object $ext21 = getExt21();
		result = result * 59 + ($ext21 == null ? 43 : $ext21.hashCode());
		Object $ext22 = getExt22();
		result = result * 59 + ($ext22 == null ? 43 : $ext22.hashCode());
		Object $ext23 = getExt23();
		result = result * 59 + ($ext23 == null ? 43 : $ext23.hashCode());
		Object $ext24 = getExt24();
		result = result * 59 + ($ext24 == null ? 43 : $ext24.hashCode());
		Object $ext25 = getExt25();
		result = result * 59 + ($ext25 == null ? 43 : $ext25.hashCode());
		// The addressee strings are mixed in declaration order, after the ext slots, matching
		// equals.
		Object $addressee = getAddressee();
		result = result * 59
				+ ($addressee == null ? 43 : $addressee.hashCode());
		Object $addresseeTel = getAddresseeTel();
		result = result * 59
				+ ($addresseeTel == null ? 43 : $addresseeTel.hashCode());
		Object $addresseeProvince = getAddresseeProvince();
		result = result
				* 59
				+ ($addresseeProvince == null ? 43 : $addresseeProvince
						.hashCode());
		Object $addresseeCity = getAddresseeCity();
		result = result * 59
				+ ($addresseeCity == null ? 43 : $addresseeCity.hashCode());
		Object $addresseeCounty = getAddresseeCounty();
		result = result * 59
				+ ($addresseeCounty == null ? 43 : $addresseeCounty.hashCode());
		Object $direction = getDirection();
		result = result * 59 + ($direction == null ? 43 : $direction.hashCode());
		Object $logisticRemark = getLogisticRemark();
		result = result
				* 59
				+ ($logisticRemark == null ? 43 : $logisticRemark.hashCode());
		Object $addresseeComp = getAddresseeComp();
		result = result * 59
				+ ($addresseeComp == null ? 43 : $addresseeComp.hashCode());
		Object $addresseePost = getAddresseePost();
		result = result * 59
				+ ($addresseePost == null ? 43 : $addresseePost.hashCode());
		Object $auditType = getAuditType();
		result = result * 59
				+ ($auditType == null ? 43 : $auditType.hashCode());
		Object $invoiceFrom = getInvoiceFrom();
		result = result * 59
				+ ($invoiceFrom == null ? 43 : $invoiceFrom.hashCode());
		// isDeduction hashes as its int value, or 43 when null.
		Object $isDeduction = getIsDeduction();
		result = result * 59
				+ ($isDeduction == null ? 43 : $isDeduction.hashCode());
		Object $fromSystem = getFromSystem();
		result = result * 59
				+ ($fromSystem == null ? 43 : $fromSystem.hashCode());
		Object $allElectricInvoiceNo = getAllElectricInvoiceNo();
		// allElectricInvoiceNo is the last field mixed; any field added later must be added both
		// here and in equals.
		result = result
				* 59
				+ ($allElectricInvoiceNo == null ? 43 : $allElectricInvoiceNo
						.hashCode());
		// The result may be negative after overflow. That is a valid hashCode, and callers must
		// not assume it is non-negative.
		return result;
	}

	/**
	 * Builds one string listing every field as name=value, in declaration order, prefixed with the
	 * class name. String concatenation prints null references as the text null, so unset fields
	 * appear as name=null rather than being skipped, and BigDecimal amounts print through their
	 * own toString, keeping their scale.
	 */
	@Override
	public String toString() {
		// A single concatenation expression. For any field added to the class, a matching ",
		// name=" plus getter pair must be inserted here, or that field will be missing from the
		// output.
		return "SellerInvoiceInfoVo(id=" + getId() + ", preInvoiceId="
				+ getPreInvoiceId() + ", batchNo=" + getBatchNo()
				+ ", outBatchNo=" + getOutBatchNo() + ", salesbillId="
				+ getSalesbillId() + ", salesbillNo=" + getSalesbillNo()
				+ ", sellerTenantId=" + getSellerTenantId()
				+ ", sellerGroupId=" + getSellerGroupId() + ", sellerNo="
				+ getSellerNo() + ", sellerId=" + getSellerId()
				+ ", sellerCode=" + getSellerCode() + ", sellerName="
				+ getSellerName() + ", sellerTaxNo=" + getSellerTaxNo()
				+ ", sellerTel=" + getSellerTel() + ", sellerAddress="
				+ getSellerAddress() + ", sellerBankName="
				+ getSellerBankName() + ", sellerBankAccount="
				+ getSellerBankAccount() + ", purchaserName="
				+ getPurchaserName() + ", purchaserTenantId="
				+ getPurchaserTenantId() + ", purchaserGroupId="
				+ getPurchaserGroupId() + ", purchaserId=" + getPurchaserId()
				+ ", purchaserNo=" + getPurchaserNo() + ", purchaserTaxNo="
				+ getPurchaserTaxNo() + ", purchaserTel=" + getPurchaserTel()
				+ ", purchaserAddress=" + getPurchaserAddress()
				+ ", purchaserBankName=" + getPurchaserBankName()
				+ ", purchaserBankAccount=" + getPurchaserBankAccount()
				+ ", purchaserEPayId=" + getPurchaserEPayId()
				+ ", invoiceType=" + getInvoiceType() + ", invoiceColor="
				+ getInvoiceColor() + ", invoiceCode=" + getInvoiceCode()
				+ ", invoiceNo=" + getInvoiceNo() + ", deviceUn="
				+ getDeviceUn() + ", terminalUn=" + getTerminalUn()
				+ ", machineCode=" + getMachineCode() + ", terminalType="
				+ getTerminalType() + ", paperDrawDate=" + getPaperDrawDate()
				+ ", checkCode=" + getCheckCode() + ", cashierName="
				+ getCashierName() + ", checkerName=" + getCheckerName()
				+ ", invoicerName=" + getInvoicerName() + ", remark="
				+ getRemark() + ", electronicSignature="
				+ getElectronicSignature() + ", invoiceOrigin="
				+ getInvoiceOrigin() + ", systemOrig=" + getSystemOrig()
				+ ", specialInvoiceFlag=" + getSpecialInvoiceFlag()
				+ ", billType=" + getBillType() + ", businessBillType="
				+ getBusinessBillType() + ", amountWithTax="
				+ getAmountWithTax() + ", amountWithoutTax="
				+ getAmountWithoutTax() + ", taxAmount=" + getTaxAmount()
				+ ", taxAmountStr=" + getTaxAmountStr() + ", taxRate="
				+ getTaxRate() + ", taxRateStr=" + getTaxRateStr()
				+ ", amountWithoutTaxStr=" + getAmountWithoutTaxStr()
				+ ", amountWithTaxStr=" + getAmountWithTaxStr()
				+ ", originInvoiceNo=" + getOriginInvoiceNo()
				+ ", originInvoiceCode=" + getOriginInvoiceCode()
				+ ", cipherText=" + getCipherText() + ", cipherTextTwoCode="
				+ getCipherTextTwoCode() + ", virtualFlag=" + getVirtualFlag()
				+ ", abandonFlag=" + getAbandonFlag() + ", redTime="
				+ getRedTime() + ", redFlag=" + getRedFlag()
				+ ", redNotificationNo=" + getRedNotificationNo()
				+ ", status=" + getStatus() + ", matchedStatus="
				+ getMatchedStatus() + ", saleListFileFlag="
				+ getSaleListFileFlag() + ", printContentFlag="
				+ getPrintContentFlag() + ", displayPriceQality="
				+ getDisplayPriceQality() + ", pdfPath=" + getPdfPath()
				+ ", receiveUserEmail=" + getReceiveUserEmail()
				+ ", makeOutUnitName=" + getMakeOutUnitName()
				+ ", handleStatus=" + getHandleStatus() + ", handleRemark="
				+ getHandleRemark() + ", outCheckStatus=" + getOutCheckStatus()
				+ ", lockFlag=" + getLockFlag() + ", identifyStatus="
				+ getIdentifyStatus() + ", printStatus=" + getPrintStatus()
				+ ", retreatStatus=" + getRetreatStatus() + ", paymentStatus="
				+ getPaymentStatus() + ", makeOutUnitCode="
				+ getMakeOutUnitCode() + ", createUserName="
				+ getCreateUserName() + ", createTime=" + getCreateTime()
				+ ", createUserId=" + getCreateUserId() + ", updateTime="
				+ getUpdateTime() + ", updateUserId=" + getUpdateUserId()
				+ ", updateUserName=" + getUpdateUserName()
				+ ", deposeUserName=" + getDeposeUserName() + ", deposeTime="
				+ getDeposeTime() + ", deposeUserId=" + getDeposeUserId()
				+ ", sysOrgId=" + getSysOrgId() + ", customerNo="
				+ getCustomerNo() + ", invoiceUrl=" + getInvoiceUrl()
				+ ", ext1=" + getExt1() + ", ext2=" + getExt2() + ", ext3="
				+ getExt3() + ", ext4=" + getExt4() + ", ext5=" + getExt5()
				+ ", ext6=" + getExt6() + ", ext7=" + getExt7() + ", ext8="
				+ getExt8() + ", ext9=" + getExt9() + ", ext10=" + getExt10()
				+ ", ext11=" + getExt11() + ", ext12=" + getExt12()
				+ ", ext13=" + getExt13() + ", ext14=" + getExt14()
				+ ", ext15=" + getExt15() + ", ext16=" + getExt16()
				+ ", ext17=" + getExt17() + ", ext18=" + getExt18()
				+ ", ext19=" + getExt19() + ", ext20=" + getExt20()
				+ ", ext21=" + getExt21() + ", ext22=" + getExt22()
				+ ", ext23=" + getExt23() + ", ext24=" + getExt24()
				+ ", ext25=" + getExt25() + ", addressee=" + getAddressee()
				+ ", addresseeTel=" + getAddresseeTel() + ", addresseeProvince="
				+ getAddresseeProvince() + ", addresseeCity="
				+ getAddresseeCity() + ", addresseeCounty="
				+ getAddresseeCounty() + ", direction=" + getDirection()
				+ ", logisticRemark=" + getLogisticRemark() + ", addresseeComp="
				+ getAddresseeComp() + ", addresseePost=" + getAddresseePost()
				+ ", auditType=" + getAuditType() + ", invoiceFrom="
				+ getInvoiceFrom() + ", isDeduction=" + getIsDeduction()
				+ ", fromSystem=" + getFromSystem() + ", allElectricInvoiceNo="
				+ getAllElectricInvoiceNo() + ")";
	}
}
