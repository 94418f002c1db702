/*
 * Holds one invoice header record as a plain mutable bean: seller and buyer details, invoice
 * identifiers, amounts, reversal links, lock and print state, audit stamps and twenty-five generic
 * ext text slots. Every field starts null and changes only through its public setter, and each
 * getter hands back the stored value with no conversion or default. equals, hashCode and toString
 * each walk every field through its getter in declaration order, so they stay consistent with one
 * another only while each field is listed in all three. Hashing reads mutable fields, so an
 * instance must not change while it is a key in a hash-based map or an element of a hash-based
 * set.
 */
package com.calnelor.seller.invoice.listener.model;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null, and callers
 * fill the record setter by setter. Anything they skip stays null, compares equal only to null and
 * prints as null. No setter validates or converts input, so amounts, dates held as text and status
 * codes are kept exactly as supplied. A new field must also be added to equals, hashCode and
 * toString, or two records that differ only in that field would compare equal and hash alike.
 */
public class InvoiceMainBean {

    /**
     * id
     */
    private Long id;

    /**
     * 清单编号
     */
    private String settlementNo = null;

    /**
     * 销方编号
     */
    private String sellerNo = null;

    /**
     * 销方名称
     */
    private String sellerName = null;

    /**
     * 销方税号
     */
    private String sellerTaxNo = null;

    /**
     * 销方电话
     */
    private String sellerTel = null;

    /**
     * 销方地址
     */
    private String sellerAddress = null;

    /**
     * 开户行
     */
    private String sellerBankName = null;

    /**
     * 银行账号
     */
    private String sellerBankAccount = null;

    /**
     * 购方编号
     */
    private String buyerNo = null;

    /**
     * 购方名称
     */
    private String buyerName = null;

    /**
     * 购方税号
     */
    private String buyerTaxNo = null;

    /**
     * 购方电话
     */
    private String buyerTel = null;

    /**
     * 购方地址
     */
    private String buyerAddress = null;

    /**
     * 购方开户行
     */
    private String buyerBankName = null;

    /**
     * 购方银行账号
     */
    private String buyerBankAccount = null;

    /**
     * 发票色彩
     */
    private String invoiceColor = null;

    /**
     * 发票来源
     */
    private String source = null;

    /**
     * 特殊发票标记
     */
    private String specialInvoiceFlag = null;

    /**
     * 发票源头
     */
    private String invoiceSource = null;

    /**
     * 开票方式
     */
    private String invoiceType = null;

    /**
     * 发票种类
     */
    private String invoiceKind = null;

    /**
     * 他开来源
     */
    private String taxInvoiceSource = null;

    /**
     * 交易渠道
     */
    private String channel = null;

    /**
     * 发票xml下载地址
     */
    private String xmlUrl = null;

    /**
     * 发票号码
     */
    private String invoiceNo = null;

    /**
     * 发票代码
     */
    private String invoiceCode = null;

    /**
     * 开票日期
     */
    private Long dateIssued = null;

    /**
     * 机器编号
     */
    private String machineCode = null;

    /**
     * 校验码
     */
    private String checkCode = null;

    /**
     * 总金额(含税)
     */
    private String amountWithTax = null;

    /**
     * 总金额（不含税）
     */
    private String amountWithoutTax = null;

    /**
     * 总税额
     */
    private String taxAmount = null;

    /**
     * 备注(发票的原始备注信息)
     */
    private String remark = null;

    /**
     * 电子签章
     */
    private String electronicSignature = null;

    /**
     * 是否锁票
     */
    private Integer isLock = null;

    /**
     * 冲红关联发票号码
     */
    private String originalInvoiceNo = null;

    /**
     * 冲红关联发票代码
     */
    private String originalInvoiceCode = null;

    /**
     * 关联发票开票日期
     */
    private String originalDateIssued = null;

    /**
     * 原始发票类型
     */
    private String originalInvoiceType = null;

    /**
     * 红字信息表编号
     */
    private String redLetterNumber = null;

    /**
     * 复核人
     */
    private String reviewer = null;

    /**
     * 收款人
     */
    private String payee = null;

    /**
     * 开票人
     */
    private String issuer = null;

    /**
     * 密文
     */
    private String cipherText = null;

    /**
     * 二维码描述
     */
    private String cipherTextQRCode = null;


    /**
     * Held as a Long with no description of its own. Like its neighbours it starts null and is
     * reached only through getTaxDiscSyncTime and setTaxDiscSyncTime. It is compared, hashed and
     * printed with the rest, so setting it changes whether two records are equal.
     */
    private Long taxDiscSyncTime = null;

    /**
     * Held as a Long, the same type as createUserId and updateUserId, rather than as a name
     * string. A null here matches only another null in equals and adds the constant 43 in
     * hashCode.
     */
    private Long taxDiscSyncUser = null;

    /**
     * 发票签名
     */
    private String invoiceSignature = null;

    /**
     * 红冲时间
     */
    private Long reverseTime = null;

    /**
     * 红冲人id
     */
    private Long reverseUserId = null;

    /**
     * 红冲人名字
     */
    private String reverseUserName = null;

    /**
     * 此发票是否被红冲过
     */
    private String reverseFlag = null;

    /**
     * 开票状态
     */
    private Integer drawoutStatus = null;

    /**
     * 清单文件标记
     */
    private Integer saleListFileFlag = null;

    /**
     * 清单标记
     */
    private Integer saleListFlag = null;

    /**
     * 打印内容标记
     */
    private Integer printContentFlag = null;

    /**
     * PDF下载地址
     */
    private String pdfUrl = null;

    /**
     * 出单方名称
     */
    private String makeOutUnitName = null;

    /**
     * 外部校验状态
     */
    private String outCheckStatus = null;

    /**
     * 外部配置锁票状态
     */
    private String outLockConfig = null;

    /**
     * 锁定状态
     */
    private String lockStatus = null;

    /**
     * 手工回填时间
     */
    private Long manualBackFillTime = null;

    /**
     * 手工回填备注
     */
    private String manualBackFillRemark = null;

    /**
     * 打印状态
     */
    private String printStatus = null;

    /**
     * 出单方编码
     */
    private String makeOutUnitCode = null;

    /**
     * 设备号
     */
    private String deviceUn = null;

    /**
     * 终端号
     */
    private String terminalUn = null;

    /**
     * 终端类型
     */
    private Integer terminalType = null;

    /**
     * create_time
     */
    private Long createTime = null;

    /**
     * create_user
     */
    private Long createUserId = null;

    /**
     * update_time
     */
    private Long  updateTime = null;

    /**
     * update_user
     */
    private Long  updateUserId= null;

    /**
     * cancellation_time
     */
    private Long  cancellationTime = null;

    /**
     * cancellation_user
     */
    private Long  cancellationUser = null;

    /**
     * status
     */
    private Integer  status = null;

    /**
     * invoice_url
     */
    private String  invoiceUrl = null;

    /**
     * ext1
     */
    private String  ext1 = null;

    /**
     * ext2
     */
    private String  ext2 = null;

    /**
     * ext3
     */
    private String  ext3 = null;

    /**
     * ext4
     */
    private String  ext4 = null;

    /**
     * ext5
     */
    private String  ext5 = null;

    /**
     * ext6
     */
    private String  ext6 = null;

    /**
     * ext7
     */
    private String  ext7 = null;

    /**
     * ext8
     */
    private String  ext8 = null;

    /**
     * ext9
     */
    private String  ext9 = null;

    /**
     * ext10
     */
    private String  ext10 = null;

    /**
     * ext11
     */
    private String  ext11 = null;

    /**
     * ext12
     */
    private String  ext12 = null;

    /**
     * ext13
     */
    private String  ext13 = null;

    /**
     * ext14
     */
    private String  ext14 = null;

    /**
     * ext15
     */
    private String  ext15 = null;

    /**
     * ext16
     */
    private String  ext16 = null;

    /**
     * ext17
     */
    private String  ext17 = null;

    /**
     * ext18
     */
    private String  ext18 = null;

    /**
     * ext19
     */
    private String  ext19 = null;

    /**
     * ext20
     */
    private String  ext20 = null;

    /**
     * ext21
     */
    private String  ext21 = null;

    /**
     * ext22
     */
    private String  ext22 = null;

    /**
     * ext23
     */
    private String  ext23 = null;

    /**
     * ext24
     */
    private String  ext24 = null;

    /**
     * ext25
     */
    private String  ext25 = null;

    /**
     * 销货单id
     */
    private String  salesbillId = null;

    /**
     * 销货单号
     */
    private String  salesbillNo = null;

    /**
     * 销方组id
     */
    private Long  sellerGroupId = null;

    /**
     * Returns the stored Long reference, or null when setId was never called. equals and hashCode
     * both begin with this value, so a mismatch here ends equals at its first field check.
     * Unboxing a null result into a primitive long throws NullPointerException.
     */
    public Long getId() {
        return id;
    }

    /**
     * Returned exactly as set. Nothing in this class trims or folds case, so A1 and A1 with a
     * trailing space are different values to equals and usually hash differently.
     */
    public String getSettlementNo() {
        return settlementNo;
    }

    /**
     * Seller number, name and tax number are separate Strings with no link checked here. A record
     * may carry any mix of filled and null seller fields.
     */
    public String getSellerNo() {
        return sellerNo;
    }

    public String getSellerName() {
        return sellerName;
    }

    /**
     * Plain text compared with String.equals, which is case-sensitive, so 91ABC and 91abc make two
     * records unequal. No length or character check is made.
     */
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

    /**
     * Returned as set with no masking or formatting. toString includes this value unchanged, as it
     * does every other field.
     */
    public String getSellerBankAccount() {
        return sellerBankAccount;
    }

    public String getBuyerNo() {
        return buyerNo;
    }

    public String getBuyerName() {
        return buyerName;
    }

    /**
     * Buyer and seller tax numbers are independent fields. The same value may be held on both
     * sides, and either may be null.
     */
    public String getBuyerTaxNo() {
        return buyerTaxNo;
    }

    public String getBuyerTel() {
        return buyerTel;
    }

    public String getBuyerAddress() {
        return buyerAddress;
    }

    public String getBuyerBankName() {
        return buyerBankName;
    }

    public String getBuyerBankAccount() {
        return buyerBankAccount;
    }

    /**
     * A String, not an enum, so any text the caller sets is kept. Code that reads it must handle
     * null and values it does not expect.
     */
    public String getInvoiceColor() {
        return invoiceColor;
    }

    /**
     * source, invoiceSource and taxInvoiceSource are three independent Strings. No method derives
     * one from another or keeps them in step.
     */
    public String getSource() {
        return source;
    }

    public String getSpecialInvoiceFlag() {
        return specialInvoiceFlag;
    }

    public String getInvoiceSource() {
        return invoiceSource;
    }

    /**
     * invoiceType and invoiceKind are separate String fields. This class never derives one from
     * the other, and equals checks each on its own.
     */
    public String getInvoiceType() {
        return invoiceType;
    }

    public String getInvoiceKind() {
        return invoiceKind;
    }

    public String getTaxInvoiceSource() {
        return taxInvoiceSource;
    }

    /**
     * Free text, like most fields here. An empty string and null are different values to equals
     * and to hashCode.
     */
    public String getChannel() {
        return channel;
    }

    /**
     * The URL is stored as text only. This class never opens, checks or rewrites it.
     */
    public String getXmlUrl() {
        return xmlUrl;
    }

    /**
     * The number and the code below are stored separately, and nothing requires both to be set
     * together. A record with a number but a null code is accepted and compares unequal to one
     * with both filled.
     */
    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    /**
     * A Long, while originalDateIssued is a String, and neither getter converts, so comparing the
     * two needs a conversion done by the caller. A null return unboxed into a long throws
     * NullPointerException.
     */
    public Long getDateIssued() {
        return dateIssued;
    }

    public String getMachineCode() {
        return machineCode;
    }

    /**
     * Returned as set. Comparison in equals is exact and character by character.
     */
    public String getCheckCode() {
        return checkCode;
    }

    /**
     * The amount is kept as text, so no rounding or scale is applied: 100.00 and 100.0 are
     * different values to equals and hash differently. Parsing into a number is left to callers.
     */
    public String getAmountWithTax() {
        return amountWithTax;
    }

    /**
     * No check ties this value to amountWithTax and taxAmount. Values such as 113.00, 100.00 and
     * 13.00 are stored as given, and so are values that do not add up.
     */
    public String getAmountWithoutTax() {
        return amountWithoutTax;
    }

    /**
     * Also text. Callers that total tax across records must parse each value and treat null as
     * absent, since this getter returns null when unset.
     */
    public String getTaxAmount() {
        return taxAmount;
    }

    /**
     * Returned unchanged. Line breaks or commas inside it pass straight into the toString output.
     */
    public String getRemark() {
        return remark;
    }

    public String getElectronicSignature() {
        return electronicSignature;
    }

    /**
     * An Integer, while lockStatus and outLockConfig are Strings. The three are set and read
     * independently, and no method keeps them in step.
     */
    public Integer getIsLock() {
        return isLock;
    }

    public String getOriginalInvoiceNo() {
        return originalInvoiceNo;
    }

    public String getOriginalInvoiceCode() {
        return originalInvoiceCode;
    }

    /**
     * Text rather than the Long used by dateIssued, so sorting or comparing the two dates needs a
     * conversion outside this class.
     */
    public String getOriginalDateIssued() {
        return originalDateIssued;
    }

    public String getOriginalInvoiceType() {
        return originalInvoiceType;
    }

    /**
     * Returned as set. This class never checks that it is filled when originalInvoiceNo or
     * originalInvoiceCode is filled, nor the reverse.
     */
    public String getRedLetterNumber() {
        return redLetterNumber;
    }

    public String getReviewer() {
        return reviewer;
    }

    /**
     * reviewer, payee and issuer are independent Strings. Any of them may be null without
     * affecting the others.
     */
    public String getPayee() {
        return payee;
    }

    public String getIssuer() {
        return issuer;
    }

    /**
     * Returned as stored, with no decoding. The QR field below is held separately, and neither is
     * derived from the other.
     */
    public String getCipherText() {
        return cipherText;
    }

    public String getCipherTextQRCode() {
        return cipherTextQRCode;
    }

    /**
     * Returns the Long stored by setTaxDiscSyncTime, or null. equals and hashCode handle it right
     * after cipherTextQRCode.
     */
    public Long getTaxDiscSyncTime() {
        return taxDiscSyncTime;
    }

    public Long getTaxDiscSyncUser() {
        return taxDiscSyncUser;
    }

    /**
     * Kept apart from electronicSignature. The two Strings are set, compared and printed
     * independently.
     */
    public String getInvoiceSignature() {
        return invoiceSignature;
    }

    /**
     * reverseTime, reverseUserId, reverseUserName and reverseFlag are four separate fields.
     * Reading one says nothing about whether the others were set.
     */
    public Long getReverseTime() {
        return reverseTime;
    }

    public Long getReverseUserId() {
        return reverseUserId;
    }

    public String getReverseUserName() {
        return reverseUserName;
    }

    public String getReverseFlag() {
        return reverseFlag;
    }

    /**
     * An Integer status code. Callers that switch on it must test for null first, because unboxing
     * a null Integer throws NullPointerException.
     */
    public Integer getDrawoutStatus() {
        return drawoutStatus;
    }

    /**
     * Both list markers are Integer flags kept independently. Nothing here requires
     * saleListFileFlag to be set whenever saleListFlag is, or the reverse.
     */
    public Integer getSaleListFileFlag() {
        return saleListFileFlag;
    }

    public Integer getSaleListFlag() {
        return saleListFlag;
    }

    public Integer getPrintContentFlag() {
        return printContentFlag;
    }

    /**
     * The PDF URL is separate from xmlUrl and invoiceUrl. Any of the three may be set while the
     * others stay null.
     */
    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getMakeOutUnitName() {
        return makeOutUnitName;
    }

    /**
     * A text status kept apart from lockStatus and the Integer statuses. No method here reads it.
     */
    public String getOutCheckStatus() {
        return outCheckStatus;
    }

    public String getOutLockConfig() {
        return outLockConfig;
    }

    /**
     * A text status, separate from the Integer isLock. Reading one gives no information about the
     * other.
     */
    public String getLockStatus() {
        return lockStatus;
    }

    /**
     * A Long, so the unboxing rule applies: a null return assigned to a primitive long throws
     * NullPointerException.
     */
    public Long getManualBackFillTime() {
        return manualBackFillTime;
    }

    public String getManualBackFillRemark() {
        return manualBackFillRemark;
    }

    /**
     * A text status, unlike the Integer printContentFlag. The two are stored and compared
     * separately.
     */
    public String getPrintStatus() {
        return printStatus;
    }

    /**
     * The code and makeOutUnitName are independent. Setting one leaves the other as it was.
     */
    public String getMakeOutUnitCode() {
        return makeOutUnitCode;
    }

    public String getDeviceUn() {
        return deviceUn;
    }

    public String getTerminalUn() {
        return terminalUn;
    }

    /**
     * An Integer, whereas deviceUn and terminalUn are Strings. All three are values filled only by
     * their setters.
     */
    public Integer getTerminalType() {
        return terminalType;
    }

    /**
     * Creation and update stamps are plain Longs set by callers. This class never fills them
     * automatically and never checks that updateTime is at or after createTime.
     */
    public Long getCreateTime() {
        return createTime;
    }

    /**
     * User ids here are Longs, while reverseUserName is text. Records carry whichever the caller
     * sets.
     */
    public Long getCreateUserId() {
        return createUserId;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public Long getUpdateUserId() {
        return updateUserId;
    }

    /**
     * Stays null until setCancellationTime is called. No method here clears it or ties it to
     * status.
     */
    public Long getCancellationTime() {
        return cancellationTime;
    }

    public Long getCancellationUser() {
        return cancellationUser;
    }

    /**
     * An Integer status, distinct from drawoutStatus, printStatus and lockStatus. Each is set on
     * its own, and none is derived from another.
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * One of several URL fields; like the others it is plain text that this class never checks.
     */
    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    /**
     * First of the twenty-five ext slots, ext1 to ext25, all Strings with no meaning fixed by this
     * class. Each slot still takes part in equals, hashCode and toString, so filling any one of
     * them makes otherwise identical records unequal.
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

    /**
     * The last ext slot. equals and hashCode handle it after the other twenty-four and before
     * salesbillId.
     */
    public String getExt25() {
        return ext25;
    }

    /**
     * A String, unlike this record's Long id, so lookups by it use String comparison, and 0001 and
     * 1 are different values.
     */
    public String getSalesbillId() {
        return salesbillId;
    }

    public String getSalesbillNo() {
        return salesbillNo;
    }

    /**
     * The last field in the order that equals, hashCode and toString walk. equals checks it just
     * before returning true, hashCode adds it last, and toString prints it before the closing
     * parenthesis.
     */
    public Long getSellerGroupId() {
        return sellerGroupId;
    }

    /**
     * Replaces the id with the given reference, null included. Changing the id of an instance held
     * as a HashMap key or HashSet element changes its hash, so lookups stop finding it; remove it
     * first and reinsert it after the change.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Stores the String as given. Because String is immutable, later changes elsewhere cannot
     * alter what this record holds.
     */
    public void setSettlementNo(String settlementNo) {
        this.settlementNo = settlementNo;
    }

    public void setSellerNo(String sellerNo) {
        this.sellerNo = sellerNo;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSellerTaxNo(String sellerTaxNo) {
        this.sellerTaxNo = sellerTaxNo;
    }

    public void setSellerTel(String sellerTel) {
        this.sellerTel = sellerTel;
    }

    public void setSellerAddress(String sellerAddress) {
        this.sellerAddress = sellerAddress;
    }

    public void setSellerBankName(String sellerBankName) {
        this.sellerBankName = sellerBankName;
    }

    public void setSellerBankAccount(String sellerBankAccount) {
        this.sellerBankAccount = sellerBankAccount;
    }

    public void setBuyerNo(String buyerNo) {
        this.buyerNo = buyerNo;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public void setBuyerTaxNo(String buyerTaxNo) {
        this.buyerTaxNo = buyerTaxNo;
    }

    public void setBuyerTel(String buyerTel) {
        this.buyerTel = buyerTel;
    }

    public void setBuyerAddress(String buyerAddress) {
        this.buyerAddress = buyerAddress;
    }

    public void setBuyerBankName(String buyerBankName) {
        this.buyerBankName = buyerBankName;
    }

    public void setBuyerBankAccount(String buyerBankAccount) {
        this.buyerBankAccount = buyerBankAccount;
    }

    /**
     * Accepts any text, including empty or null. No set of allowed values is enforced.
     */
    public void setInvoiceColor(String invoiceColor) {
        this.invoiceColor = invoiceColor;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSpecialInvoiceFlag(String specialInvoiceFlag) {
        this.specialInvoiceFlag = specialInvoiceFlag;
    }

    public void setInvoiceSource(String invoiceSource) {
        this.invoiceSource = invoiceSource;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setInvoiceKind(String invoiceKind) {
        this.invoiceKind = invoiceKind;
    }

    public void setTaxInvoiceSource(String taxInvoiceSource) {
        this.taxInvoiceSource = taxInvoiceSource;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setXmlUrl(String xmlUrl) {
        this.xmlUrl = xmlUrl;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    /**
     * Takes a Long, so a primitive long argument is autoboxed. Passing null clears the field.
     */
    public void setDateIssued(Long dateIssued) {
        this.dateIssued = dateIssued;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    /**
     * Stored as text without parsing, so a non-numeric value is accepted here and fails only where
     * a caller later parses it.
     */
    public void setAmountWithTax(String amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    public void setAmountWithoutTax(String amountWithoutTax) {
        this.amountWithoutTax = amountWithoutTax;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setElectronicSignature(String electronicSignature) {
        this.electronicSignature = electronicSignature;
    }

    /**
     * An int argument is autoboxed to Integer. null returns the field to unset, and equals then
     * matches it only against null.
     */
    public void setIsLock(Integer isLock) {
        this.isLock = isLock;
    }

    public void setOriginalInvoiceNo(String originalInvoiceNo) {
        this.originalInvoiceNo = originalInvoiceNo;
    }

    public void setOriginalInvoiceCode(String originalInvoiceCode) {
        this.originalInvoiceCode = originalInvoiceCode;
    }

    /**
     * Stored as text with no format check. Whatever format the caller uses is kept and compared
     * character by character.
     */
    public void setOriginalDateIssued(String originalDateIssued) {
        this.originalDateIssued = originalDateIssued;
    }

    public void setOriginalInvoiceType(String originalInvoiceType) {
        this.originalInvoiceType = originalInvoiceType;
    }

    public void setRedLetterNumber(String redLetterNumber) {
        this.redLetterNumber = redLetterNumber;
    }

    public void setReviewer(String reviewer) {
        this.reviewer = reviewer;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setCipherText(String cipherText) {
        this.cipherText = cipherText;
    }

    public void setCipherTextQRCode(String cipherTextQRCode) {
        this.cipherTextQRCode = cipherTextQRCode;
    }

    /**
     * Accepts null. This setter is the only code in the class that assigns the field.
     */
    public void setTaxDiscSyncTime(Long taxDiscSyncTime) {
        this.taxDiscSyncTime = taxDiscSyncTime;
    }

    public void setTaxDiscSyncUser(Long taxDiscSyncUser) {
        this.taxDiscSyncUser = taxDiscSyncUser;
    }

    public void setInvoiceSignature(String invoiceSignature) {
        this.invoiceSignature = invoiceSignature;
    }

    /**
     * Each reversal field has its own setter, and none of them updates the others. Setting
     * reverseTime leaves reverseUserId, reverseUserName and reverseFlag as they were.
     */
    public void setReverseTime(Long reverseTime) {
        this.reverseTime = reverseTime;
    }

    public void setReverseUserId(Long reverseUserId) {
        this.reverseUserId = reverseUserId;
    }

    public void setReverseUserName(String reverseUserName) {
        this.reverseUserName = reverseUserName;
    }

    public void setReverseFlag(String reverseFlag) {
        this.reverseFlag = reverseFlag;
    }

    /**
     * Overwrites any earlier status. No transition rules are checked, so any Integer, null
     * included, is accepted in any order.
     */
    public void setDrawoutStatus(Integer drawoutStatus) {
        this.drawoutStatus = drawoutStatus;
    }

    public void setSaleListFileFlag(Integer saleListFileFlag) {
        this.saleListFileFlag = saleListFileFlag;
    }

    public void setSaleListFlag(Integer saleListFlag) {
        this.saleListFlag = saleListFlag;
    }

    public void setPrintContentFlag(Integer printContentFlag) {
        this.printContentFlag = printContentFlag;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void setMakeOutUnitName(String makeOutUnitName) {
        this.makeOutUnitName = makeOutUnitName;
    }

    public void setOutCheckStatus(String outCheckStatus) {
        this.outCheckStatus = outCheckStatus;
    }

    public void setOutLockConfig(String outLockConfig) {
        this.outLockConfig = outLockConfig;
    }

    public void setLockStatus(String lockStatus) {
        this.lockStatus = lockStatus;
    }

    /**
     * Does not touch manualBackFillRemark. Callers update both when both change.
     */
    public void setManualBackFillTime(Long manualBackFillTime) {
        this.manualBackFillTime = manualBackFillTime;
    }

    public void setManualBackFillRemark(String manualBackFillRemark) {
        this.manualBackFillRemark = manualBackFillRemark;
    }

    public void setPrintStatus(String printStatus) {
        this.printStatus = printStatus;
    }

    public void setMakeOutUnitCode(String makeOutUnitCode) {
        this.makeOutUnitCode = makeOutUnitCode;
    }

    public void setDeviceUn(String deviceUn) {
        this.deviceUn = deviceUn;
    }

    public void setTerminalUn(String terminalUn) {
        this.terminalUn = terminalUn;
    }

    public void setTerminalType(Integer terminalType) {
        this.terminalType = terminalType;
    }

    /**
     * Stores the caller's value without reading a clock, so createTime stays null unless a caller
     * sets it.
     */
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(Long createUserId) {
        this.createUserId = createUserId;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUserId(Long updateUserId) {
        this.updateUserId = updateUserId;
    }

    /**
     * Changes only this field. status and the other audit values are written independently.
     */
    public void setCancellationTime(Long cancellationTime) {
        this.cancellationTime = cancellationTime;
    }

    public void setCancellationUser(Long cancellationUser) {
        this.cancellationUser = cancellationUser;
    }

    /**
     * Any Integer is accepted, with no range check.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }

    /**
     * Every ext setter works the same way: the given String replaces the slot, and null clears it.
     */
    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public void setExt4(String ext4) {
        this.ext4 = ext4;
    }

    public void setExt5(String ext5) {
        this.ext5 = ext5;
    }

    public void setExt6(String ext6) {
        this.ext6 = ext6;
    }

    public void setExt7(String ext7) {
        this.ext7 = ext7;
    }

    public void setExt8(String ext8) {
        this.ext8 = ext8;
    }

    public void setExt9(String ext9) {
        this.ext9 = ext9;
    }

    public void setExt10(String ext10) {
        this.ext10 = ext10;
    }

    public void setExt11(String ext11) {
        this.ext11 = ext11;
    }

    public void setExt12(String ext12) {
        this.ext12 = ext12;
    }

    public void setExt13(String ext13) {
        this.ext13 = ext13;
    }

    public void setExt14(String ext14) {
        this.ext14 = ext14;
    }

    public void setExt15(String ext15) {
        this.ext15 = ext15;
    }

    public void setExt16(String ext16) {
        this.ext16 = ext16;
    }

    public void setExt17(String ext17) {
        this.ext17 = ext17;
    }

    public void setExt18(String ext18) {
        this.ext18 = ext18;
    }

    public void setExt19(String ext19) {
        this.ext19 = ext19;
    }

    public void setExt20(String ext20) {
        this.ext20 = ext20;
    }

    public void setExt21(String ext21) {
        this.ext21 = ext21;
    }

    public void setExt22(String ext22) {
        this.ext22 = ext22;
    }

    public void setExt23(String ext23) {
        this.ext23 = ext23;
    }

    public void setExt24(String ext24) {
        this.ext24 = ext24;
    }

    /**
     * Writes the last ext slot. There is no indexed access, so code that fills slots by number
     * must call the matching named setter.
     */
    public void setExt25(String ext25) {
        this.ext25 = ext25;
    }

    /**
     * Takes a String. No link is kept between salesbillId and salesbillNo, so each must be set on
     * its own.
     */
    public void setSalesbillId(String salesbillId) {
        this.salesbillId = salesbillId;
    }

    public void setSalesbillNo(String salesbillNo) {
        this.salesbillNo = salesbillNo;
    }

    /**
     * Writes the final field. A field appended after it must also be added to equals, hashCode and
     * toString, which otherwise end with this one.
     */
    public void setSellerGroupId(Long sellerGroupId) {
        this.sellerGroupId = sellerGroupId;
    }

    /**
     * Compares two records field by field in declaration order, reading each through its getter,
     * and returns false at the first field that differs. Two records with every field null are
     * equal. Because only values are compared, two objects for the same invoice are equal only if
     * every audit, status and ext field also matches.
     */
    @Override
    public boolean equals(final Object o) {
        // Identity shortcut: an object equals itself without any field checks.
        if (o == this) return true;
        // A null argument fails instanceof, so equals(null) returns false here instead of
        // throwing.
        if (!(o instanceof InvoiceMainBean)) return false;
        // The cast cannot fail after the instanceof test above.
        final InvoiceMainBean other = (InvoiceMainBean) o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual to
        // demand its own type makes base.equals(sub) return false here, so equality stays
        // symmetric with sub.equals(base).
        if (!other.canEqual((Object) this)) return false;
        // Fields are read through getters, not directly, so a subclass that overrides a getter
        // changes what equality sees.
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // The null-aware check repeated for every field: null on both sides matches, null on only
        // one side does not, and otherwise the value's own equals decides. For ids 5 and 5 the
        // check passes; for 5 and null it returns false.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$settlementNo = this.getSettlementNo();
        final Object other$settlementNo = other.getSettlementNo();
        // String comparison is exact and case-sensitive, so S1 and s1 end equality here.
        if (this$settlementNo == null ? other$settlementNo != null : !this$settlementNo.equals(other$settlementNo))
            return false;
        final Object this$sellerNo = this.getSellerNo();
        final Object other$sellerNo = other.getSellerNo();
        if (this$sellerNo == null ? other$sellerNo != null : !this$sellerNo.equals(other$sellerNo)) return false;
        final Object this$sellerName = this.getSellerName();
        final Object other$sellerName = other.getSellerName();
        if (this$sellerName == null ? other$sellerName != null : !this$sellerName.equals(other$sellerName))
            return false;
        final Object this$sellerTaxNo = this.getSellerTaxNo();
        final Object other$sellerTaxNo = other.getSellerTaxNo();
        if (this$sellerTaxNo == null ? other$sellerTaxNo != null : !this$sellerTaxNo.equals(other$sellerTaxNo))
            return false;
        final Object this$sellerTel = this.getSellerTel();
        final Object other$sellerTel = other.getSellerTel();
        if (this$sellerTel == null ? other$sellerTel != null : !this$sellerTel.equals(other$sellerTel)) return false;
        final Object this$sellerAddress = this.getSellerAddress();
        final Object other$sellerAddress = other.getSellerAddress();
        if (this$sellerAddress == null ? other$sellerAddress != null : !this$sellerAddress.equals(other$sellerAddress))
            return false;
        final Object this$sellerBankName = this.getSellerBankName();
        final Object other$sellerBankName = other.getSellerBankName();
        if (this$sellerBankName == null ? other$sellerBankName != null : !this$sellerBankName.equals(other$sellerBankName))
            return false;
        final Object this$sellerBankAccount = this.getSellerBankAccount();
        final Object other$sellerBankAccount = other.getSellerBankAccount();
        if (this$sellerBankAccount == null ? other$sellerBankAccount != null : !this$sellerBankAccount.equals(other$sellerBankAccount))
            return false;
        final Object this$buyerNo = this.getBuyerNo();
        final Object other$buyerNo = other.getBuyerNo();
        if (this$buyerNo == null ? other$buyerNo != null : !this$buyerNo.equals(other$buyerNo)) return false;
        final Object this$buyerName = this.getBuyerName();
        final Object other$buyerName = other.getBuyerName();
        if (this$buyerName == null ? other$buyerName != null : !this$buyerName.equals(other$buyerName)) return false;
        final Object this$buyerTaxNo = this.getBuyerTaxNo();
        final Object other$buyerTaxNo = other.getBuyerTaxNo();
        if (this$buyerTaxNo == null ? other$buyerTaxNo != null : !this$buyerTaxNo.equals(other$buyerTaxNo))
            return false;
        final Object this$buyerTel = this.getBuyerTel();
        final Object other$buyerTel = other.getBuyerTel();
        if (this$buyerTel == null ? other$buyerTel != null : !this$buyerTel.equals(other$buyerTel)) return false;
        final Object this$buyerAddress = this.getBuyerAddress();
        final Object other$buyerAddress = other.getBuyerAddress();
        if (this$buyerAddress == null ? other$buyerAddress != null : !this$buyerAddress.equals(other$buyerAddress))
            return false;
        final Object this$buyerBankName = this.getBuyerBankName();
        final Object other$buyerBankName = other.getBuyerBankName();
        if (this$buyerBankName == null ? other$buyerBankName != null : !this$buyerBankName.equals(other$buyerBankName))
            return false;
        final Object this$buyerBankAccount = this.getBuyerBankAccount();
        final Object other$buyerBankAccount = other.getBuyerBankAccount();
        if (this$buyerBankAccount == null ? other$buyerBankAccount != null : !this$buyerBankAccount.equals(other$buyerBankAccount))
            return false;
        final Object this$invoiceColor = this.getInvoiceColor();
        final Object other$invoiceColor = other.getInvoiceColor();
        if (this$invoiceColor == null ? other$invoiceColor != null : !this$invoiceColor.equals(other$invoiceColor))
            return false;
        final Object this$source = this.getSource();
        final Object other$source = other.getSource();
        if (this$source == null ? other$source != null : !this$source.equals(other$source)) return false;
        final Object this$specialInvoiceFlag = this.getSpecialInvoiceFlag();
        final Object other$specialInvoiceFlag = other.getSpecialInvoiceFlag();
        if (this$specialInvoiceFlag == null ? other$specialInvoiceFlag != null : !this$specialInvoiceFlag.equals(other$specialInvoiceFlag))
            return false;
        final Object this$invoiceSource = this.getInvoiceSource();
        final Object other$invoiceSource = other.getInvoiceSource();
        if (this$invoiceSource == null ? other$invoiceSource != null : !this$invoiceSource.equals(other$invoiceSource))
            return false;
        final Object this$invoiceType = this.getInvoiceType();
        final Object other$invoiceType = other.getInvoiceType();
        if (this$invoiceType == null ? other$invoiceType != null : !this$invoiceType.equals(other$invoiceType))
            return false;
        final Object this$invoiceKind = this.getInvoiceKind();
        final Object other$invoiceKind = other.getInvoiceKind();
        if (this$invoiceKind == null ? other$invoiceKind != null : !this$invoiceKind.equals(other$invoiceKind))
            return false;
        final Object this$taxInvoiceSource = this.getTaxInvoiceSource();
        final Object other$taxInvoiceSource = other.getTaxInvoiceSource();
        if (this$taxInvoiceSource == null ? other$taxInvoiceSource != null : !this$taxInvoiceSource.equals(other$taxInvoiceSource))
            return false;
        final Object this$channel = this.getChannel();
        final Object other$channel = other.getChannel();
        if (this$channel == null ? other$channel != null : !this$channel.equals(other$channel)) return false;
        final Object this$xmlUrl = this.getXmlUrl();
        final Object other$xmlUrl = other.getXmlUrl();
        if (this$xmlUrl == null ? other$xmlUrl != null : !this$xmlUrl.equals(other$xmlUrl)) return false;
        final Object this$invoiceNo = this.getInvoiceNo();
        final Object other$invoiceNo = other.getInvoiceNo();
        // Number and code are checked separately. Two records with the same number but different
        // codes fail at the code check below.
        if (this$invoiceNo == null ? other$invoiceNo != null : !this$invoiceNo.equals(other$invoiceNo)) return false;
        final Object this$invoiceCode = this.getInvoiceCode();
        final Object other$invoiceCode = other.getInvoiceCode();
        if (this$invoiceCode == null ? other$invoiceCode != null : !this$invoiceCode.equals(other$invoiceCode))
            return false;
        final Object this$dateIssued = this.getDateIssued();
        final Object other$dateIssued = other.getDateIssued();
        // Long.equals compares numeric values, so two separately boxed Longs holding the same
        // number match here even when they are different objects.
        if (this$dateIssued == null ? other$dateIssued != null : !this$dateIssued.equals(other$dateIssued))
            return false;
        final Object this$machineCode = this.getMachineCode();
        final Object other$machineCode = other.getMachineCode();
        if (this$machineCode == null ? other$machineCode != null : !this$machineCode.equals(other$machineCode))
            return false;
        final Object this$checkCode = this.getCheckCode();
        final Object other$checkCode = other.getCheckCode();
        if (this$checkCode == null ? other$checkCode != null : !this$checkCode.equals(other$checkCode)) return false;
        final Object this$amountWithTax = this.getAmountWithTax();
        final Object other$amountWithTax = other.getAmountWithTax();
        // Amounts compare as text, so 100.00 against 100.0 returns false even though the numbers
        // are equal.
        if (this$amountWithTax == null ? other$amountWithTax != null : !this$amountWithTax.equals(other$amountWithTax))
            return false;
        final Object this$amountWithoutTax = this.getAmountWithoutTax();
        final Object other$amountWithoutTax = other.getAmountWithoutTax();
        if (this$amountWithoutTax == null ? other$amountWithoutTax != null : !this$amountWithoutTax.equals(other$amountWithoutTax))
            return false;
        final Object this$taxAmount = this.getTaxAmount();
        final Object other$taxAmount = other.getTaxAmount();
        if (this$taxAmount == null ? other$taxAmount != null : !this$taxAmount.equals(other$taxAmount)) return false;
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
        final Object this$electronicSignature = this.getElectronicSignature();
        final Object other$electronicSignature = other.getElectronicSignature();
        if (this$electronicSignature == null ? other$electronicSignature != null : !this$electronicSignature.equals(other$electronicSignature))
            return false;
        final Object this$isLock = this.getIsLock();
        final Object other$isLock = other.getIsLock();
        // Integer.equals matches by value, so two Integers holding 1 match whether or not they are
        // the same object.
        if (this$isLock == null ? other$isLock != null : !this$isLock.equals(other$isLock)) return false;
        final Object this$originalInvoiceNo = this.getOriginalInvoiceNo();
        final Object other$originalInvoiceNo = other.getOriginalInvoiceNo();
        if (this$originalInvoiceNo == null ? other$originalInvoiceNo != null : !this$originalInvoiceNo.equals(other$originalInvoiceNo))
            return false;
        final Object this$originalInvoiceCode = this.getOriginalInvoiceCode();
        final Object other$originalInvoiceCode = other.getOriginalInvoiceCode();
        if (this$originalInvoiceCode == null ? other$originalInvoiceCode != null : !this$originalInvoiceCode.equals(other$originalInvoiceCode))
            return false;
        final Object this$originalDateIssued = this.getOriginalDateIssued();
        final Object other$originalDateIssued = other.getOriginalDateIssued();
        // Compared as text, unlike dateIssued, which compares as a Long.
        if (this$originalDateIssued == null ? other$originalDateIssued != null : !this$originalDateIssued.equals(other$originalDateIssued))
            return false;
        final Object this$originalInvoiceType = this.getOriginalInvoiceType();
        final Object other$originalInvoiceType = other.getOriginalInvoiceType();
        if (this$originalInvoiceType == null ? other$originalInvoiceType != null : !this$originalInvoiceType.equals(other$originalInvoiceType))
            return false;
        final Object this$redLetterNumber = this.getRedLetterNumber();
        final Object other$redLetterNumber = other.getRedLetterNumber();
        if (this$redLetterNumber == null ? other$redLetterNumber != null : !this$redLetterNumber.equals(other$redLetterNumber))
            return false;
        final Object this$reviewer = this.getReviewer();
        final Object other$reviewer = other.getReviewer();
        if (this$reviewer == null ? other$reviewer != null : !this$reviewer.equals(other$reviewer)) return false;
        final Object this$payee = this.getPayee();
        final Object other$payee = other.getPayee();
        if (this$payee == null ? other$payee != null : !this$payee.equals(other$payee)) return false;
        final Object this$issuer = this.getIssuer();
        final Object other$issuer = other.getIssuer();
        if (this$issuer == null ? other$issuer != null : !this$issuer.equals(other$issuer)) return false;
        final Object this$cipherText = this.getCipherText();
        final Object other$cipherText = other.getCipherText();
        if (this$cipherText == null ? other$cipherText != null : !this$cipherText.equals(other$cipherText))
            return false;
        final Object this$cipherTextQRCode = this.getCipherTextQRCode();
        final Object other$cipherTextQRCode = other.getCipherTextQRCode();
        if (this$cipherTextQRCode == null ? other$cipherTextQRCode != null : !this$cipherTextQRCode.equals(other$cipherTextQRCode))
            return false;
        final Object this$taxDiscSyncTime = this.getTaxDiscSyncTime();
        final Object other$taxDiscSyncTime = other.getTaxDiscSyncTime();
        if (this$taxDiscSyncTime == null ? other$taxDiscSyncTime != null : !this$taxDiscSyncTime.equals(other$taxDiscSyncTime))
            return false;
        final Object this$taxDiscSyncUser = this.getTaxDiscSyncUser();
        final Object other$taxDiscSyncUser = other.getTaxDiscSyncUser();
        if (this$taxDiscSyncUser == null ? other$taxDiscSyncUser != null : !this$taxDiscSyncUser.equals(other$taxDiscSyncUser))
            return false;
        final Object this$invoiceSignature = this.getInvoiceSignature();
        final Object other$invoiceSignature = other.getInvoiceSignature();
        if (this$invoiceSignature == null ? other$invoiceSignature != null : !this$invoiceSignature.equals(other$invoiceSignature))
            return false;
        final Object this$reverseTime = this.getReverseTime();
        final Object other$reverseTime = other.getReverseTime();
        if (this$reverseTime == null ? other$reverseTime != null : !this$reverseTime.equals(other$reverseTime))
            return false;
        final Object this$reverseUserId = this.getReverseUserId();
        final Object other$reverseUserId = other.getReverseUserId();
        if (this$reverseUserId == null ? other$reverseUserId != null : !this$reverseUserId.equals(other$reverseUserId))
            return false;
        final Object this$reverseUserName = this.getReverseUserName();
        final Object other$reverseUserName = other.getReverseUserName();
        if (this$reverseUserName == null ? other$reverseUserName != null : !this$reverseUserName.equals(other$reverseUserName))
            return false;
        final Object this$reverseFlag = this.getReverseFlag();
        final Object other$reverseFlag = other.getReverseFlag();
        if (this$reverseFlag == null ? other$reverseFlag != null : !this$reverseFlag.equals(other$reverseFlag))
            return false;
        final Object this$drawoutStatus = this.getDrawoutStatus();
        final Object other$drawoutStatus = other.getDrawoutStatus();
        // Status codes compare by value. A null status matches only another null status.
        if (this$drawoutStatus == null ? other$drawoutStatus != null : !this$drawoutStatus.equals(other$drawoutStatus))
            return false;
        final Object this$saleListFileFlag = this.getSaleListFileFlag();
        final Object other$saleListFileFlag = other.getSaleListFileFlag();
        if (this$saleListFileFlag == null ? other$saleListFileFlag != null : !this$saleListFileFlag.equals(other$saleListFileFlag))
            return false;
        final Object this$saleListFlag = this.getSaleListFlag();
        final Object other$saleListFlag = other.getSaleListFlag();
        if (this$saleListFlag == null ? other$saleListFlag != null : !this$saleListFlag.equals(other$saleListFlag))
            return false;
        final Object this$printContentFlag = this.getPrintContentFlag();
        final Object other$printContentFlag = other.getPrintContentFlag();
        if (this$printContentFlag == null ? other$printContentFlag != null : !this$printContentFlag.equals(other$printContentFlag))
            return false;
        final Object this$pdfUrl = this.getPdfUrl();
        final Object other$pdfUrl = other.getPdfUrl();
        if (this$pdfUrl == null ? other$pdfUrl != null : !this$pdfUrl.equals(other$pdfUrl)) return false;
        final Object this$makeOutUnitName = this.getMakeOutUnitName();
        final Object other$makeOutUnitName = other.getMakeOutUnitName();
        if (this$makeOutUnitName == null ? other$makeOutUnitName != null : !this$makeOutUnitName.equals(other$makeOutUnitName))
            return false;
        final Object this$outCheckStatus = this.getOutCheckStatus();
        final Object other$outCheckStatus = other.getOutCheckStatus();
        if (this$outCheckStatus == null ? other$outCheckStatus != null : !this$outCheckStatus.equals(other$outCheckStatus))
            return false;
        final Object this$outLockConfig = this.getOutLockConfig();
        final Object other$outLockConfig = other.getOutLockConfig();
        if (this$outLockConfig == null ? other$outLockConfig != null : !this$outLockConfig.equals(other$outLockConfig))
            return false;
        final Object this$lockStatus = this.getLockStatus();
        final Object other$lockStatus = other.getLockStatus();
        if (this$lockStatus == null ? other$lockStatus != null : !this$lockStatus.equals(other$lockStatus))
            return false;
        final Object this$manualBackFillTime = this.getManualBackFillTime();
        final Object other$manualBackFillTime = other.getManualBackFillTime();
        if (this$manualBackFillTime == null ? other$manualBackFillTime != null : !this$manualBackFillTime.equals(other$manualBackFillTime))
            return false;
        final Object this$manualBackFillRemark = this.getManualBackFillRemark();
        final Object other$manualBackFillRemark = other.getManualBackFillRemark();
        if (this$manualBackFillRemark == null ? other$manualBackFillRemark != null : !this$manualBackFillRemark.equals(other$manualBackFillRemark))
            return false;
        final Object this$printStatus = this.getPrintStatus();
        final Object other$printStatus = other.getPrintStatus();
        if (this$printStatus == null ? other$printStatus != null : !this$printStatus.equals(other$printStatus))
            return false;
        final Object this$makeOutUnitCode = this.getMakeOutUnitCode();
        final Object other$makeOutUnitCode = other.getMakeOutUnitCode();
        if (this$makeOutUnitCode == null ? other$makeOutUnitCode != null : !this$makeOutUnitCode.equals(other$makeOutUnitCode))
            return false;
        final Object this$deviceUn = this.getDeviceUn();
        final Object other$deviceUn = other.getDeviceUn();
        if (this$deviceUn == null ? other$deviceUn != null : !this$deviceUn.equals(other$deviceUn)) return false;
        final Object this$terminalUn = this.getTerminalUn();
        final Object other$terminalUn = other.getTerminalUn();
        if (this$terminalUn == null ? other$terminalUn != null : !this$terminalUn.equals(other$terminalUn))
            return false;
        final Object this$terminalType = this.getTerminalType();
        final Object other$terminalType = other.getTerminalType();
        if (this$terminalType == null ? other$terminalType != null : !this$terminalType.equals(other$terminalType))
            return false;
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime))
            return false;
        final Object this$createUserId = this.getCreateUserId();
        final Object other$createUserId = other.getCreateUserId();
        if (this$createUserId == null ? other$createUserId != null : !this$createUserId.equals(other$createUserId))
            return false;
        final Object this$updateTime = this.getUpdateTime();
        final Object other$updateTime = other.getUpdateTime();
        if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime))
            return false;
        final Object this$updateUserId = this.getUpdateUserId();
        final Object other$updateUserId = other.getUpdateUserId();
        if (this$updateUserId == null ? other$updateUserId != null : !this$updateUserId.equals(other$updateUserId))
            return false;
        final Object this$cancellationTime = this.getCancellationTime();
        final Object other$cancellationTime = other.getCancellationTime();
        if (this$cancellationTime == null ? other$cancellationTime != null : !this$cancellationTime.equals(other$cancellationTime))
            return false;
        final Object this$cancellationUser = this.getCancellationUser();
        final Object other$cancellationUser = other.getCancellationUser();
        if (this$cancellationUser == null ? other$cancellationUser != null : !this$cancellationUser.equals(other$cancellationUser))
            return false;
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
        final Object this$invoiceUrl = this.getInvoiceUrl();
        final Object other$invoiceUrl = other.getInvoiceUrl();
        if (this$invoiceUrl == null ? other$invoiceUrl != null : !this$invoiceUrl.equals(other$invoiceUrl))
            return false;
        final Object this$ext1 = this.getExt1();
        final Object other$ext1 = other.getExt1();
        // Each ext slot is compared like any other field. An empty string and null count as
        // different here.
        if (this$ext1 == null ? other$ext1 != null : !this$ext1.equals(other$ext1)) return false;
        final Object this$ext2 = this.getExt2();
        final Object other$ext2 = other.getExt2();
        if (this$ext2 == null ? other$ext2 != null : !this$ext2.equals(other$ext2)) return false;
        final Object this$ext3 = this.getExt3();
        final Object other$ext3 = other.getExt3();
        if (this$ext3 == null ? other$ext3 != null : !this$ext3.equals(other$ext3)) return false;
        final Object this$ext4 = this.getExt4();
        final Object other$ext4 = other.getExt4();
        if (this$ext4 == null ? other$ext4 != null : !this$ext4.equals(other$ext4)) return false;
        final Object this$ext5 = this.getExt5();
        final Object other$ext5 = other.getExt5();
        if (this$ext5 == null ? other$ext5 != null : !this$ext5.equals(other$ext5)) return false;
        final Object this$ext6 = this.getExt6();
        final Object other$ext6 = other.getExt6();
        if (this$ext6 == null ? other$ext6 != null : !this$ext6.equals(other$ext6)) return false;
        final Object this$ext7 = this.getExt7();
        final Object other$ext7 = other.getExt7();
        if (this$ext7 == null ? other$ext7 != null : !this$ext7.equals(other$ext7)) return false;
        final Object this$ext8 = this.getExt8();
        final Object other$ext8 = other.getExt8();
        if (this$ext8 == null ? other$ext8 != null : !this$ext8.equals(other$ext8)) return false;
        final Object this$ext9 = this.getExt9();
        final Object other$ext9 = other.getExt9();
        if (this$ext9 == null ? other$ext9 != null : !this$ext9.equals(other$ext9)) return false;
        final Object this$ext10 = this.getExt10();
        final Object other$ext10 = other.getExt10();
        if (this$ext10 == null ? other$ext10 != null : !this$ext10.equals(other$ext10)) return false;
        final Object this$ext11 = this.getExt11();
        final Object other$ext11 = other.getExt11();
        if (this$ext11 == null ? other$ext11 != null : !this$ext11.equals(other$ext11)) return false;
        final Object this$ext12 = this.getExt12();
        final Object other$ext12 = other.getExt12();
        if (this$ext12 == null ? other$ext12 != null : !this$ext12.equals(other$ext12)) return false;
        final Object this$ext13 = this.getExt13();
        final Object other$ext13 = other.getExt13();
        if (this$ext13 == null ? other$ext13 != null : !this$ext13.equals(other$ext13)) return false;
        final Object this$ext14 = this.getExt14();
        final Object other$ext14 = other.getExt14();
        if (this$ext14 == null ? other$ext14 != null : !this$ext14.equals(other$ext14)) return false;
        final Object this$ext15 = this.getExt15();
        final Object other$ext15 = other.getExt15();
        if (this$ext15 == null ? other$ext15 != null : !this$ext15.equals(other$ext15)) return false;
        final Object this$ext16 = this.getExt16();
        final Object other$ext16 = other.getExt16();
        if (this$ext16 == null ? other$ext16 != null : !this$ext16.equals(other$ext16)) return false;
        final Object this$ext17 = this.getExt17();
        final Object other$ext17 = other.getExt17();
        if (this$ext17 == null ? other$ext17 != null : !this$ext17.equals(other$ext17)) return false;
        final Object this$ext18 = this.getExt18();
        final Object other$ext18 = other.getExt18();
        if (this$ext18 == null ? other$ext18 != null : !this$ext18.equals(other$ext18)) return false;
        final Object this$ext19 = this.getExt19();
        final Object other$ext19 = other.getExt19();
        if (this$ext19 == null ? other$ext19 != null : !this$ext19.equals(other$ext19)) return false;
        final Object this$ext20 = this.getExt20();
        final Object other$ext20 = other.getExt20();
        if (this$ext20 == null ? other$ext20 != null : !this$ext20.equals(other$ext20)) return false;
        final Object this$ext21 = this.getExt21();
        final Object other$ext21 = other.getExt21();
        if (this$ext21 == null ? other$ext21 != null : !this$ext21.equals(other$ext21)) return false;
        final Object this$ext22 = this.getExt22();
        final Object other$ext22 = other.getExt22();
        if (this$ext22 == null ? other$ext22 != null : !this$ext22.equals(other$ext22)) return false;
        final Object this$ext23 = this.getExt23();
        final Object other$ext23 = other.getExt23();
        if (this$ext23 == null ? other$ext23 != null : !this$ext23.equals(other$ext23)) return false;
        final Object this$ext24 = this.getExt24();
        final Object other$ext24 = other.getExt24();
        if (this$ext24 == null ? other$ext24 != null : !this$ext24.equals(other$ext24)) return false;
        final Object this$ext25 = this.getExt25();
        final Object other$ext25 = other.getExt25();
        if (this$ext25 == null ? other$ext25 != null : !this$ext25.equals(other$ext25)) return false;
        final Object this$salesbillId = this.getSalesbillId();
        final Object other$salesbillId = other.getSalesbillId();
        // salesbillId is a String, so the texts 0001 and 1 differ.
        if (this$salesbillId == null ? other$salesbillId != null : !this$salesbillId.equals(other$salesbillId))
            return false;
        final Object this$salesbillNo = this.getSalesbillNo();
        final Object other$salesbillNo = other.getSalesbillNo();
        if (this$salesbillNo == null ? other$salesbillNo != null : !this$salesbillNo.equals(other$salesbillNo))
            return false;
        final Object this$sellerGroupId = this.getSellerGroupId();
        final Object other$sellerGroupId = other.getSellerGroupId();
        // The final check: two records that differ only in sellerGroupId pass every earlier test
        // and fail only here.
        if (this$sellerGroupId == null ? other$sellerGroupId != null : !this$sellerGroupId.equals(other$sellerGroupId))
            return false;
        // Reached only when every field matched under the null-aware rule.
        return true;
    }

    /**
     * The hook that equals calls on the other object. It is protected so a subclass can narrow it
     * to its own type.
     */
    protected boolean canEqual(final Object other) {
        // Accepts this class and any subclass that does not override it, so a plain instance and
        // such a subclass can be equal when all fields match.
        return other instanceof InvoiceMainBean;
    }

    /**
     * Folds every field into one int, in the same order equals uses, with multiplier 59. Both
     * methods read the same fields with the same null rule, so equal records get equal hashes.
     * Changing any field usually changes the result.
     */
    @Override
    public int hashCode() {
        // The running result is multiplied by 59 before each field is added, so swapping the
        // values of two fields usually changes the hash.
        final int PRIME = 59;
        // Starts at 1. With every field null, the first three steps give 1*59+43 = 102, then
        // 102*59+43 = 6061, then 6061*59+43 = 357642.
        int result = 1;
        final Object $id = this.getId();
        // A null id adds 43, while a Long 0 adds 0, so null and zero hash differently. An id of 5
        // gives 1*59+5 = 64.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $settlementNo = this.getSettlementNo();
        // With id 5 and a settlementNo of A, whose String hash is 65, this step gives 64*59+65 =
        // 3841. After a few more steps the int multiplication wraps silently, and the result can
        // turn negative, which is expected.
        result = result * PRIME + ($settlementNo == null ? 43 : $settlementNo.hashCode());
        final Object $sellerNo = this.getSellerNo();
        result = result * PRIME + ($sellerNo == null ? 43 : $sellerNo.hashCode());
        final Object $sellerName = this.getSellerName();
        result = result * PRIME + ($sellerName == null ? 43 : $sellerName.hashCode());
        final Object $sellerTaxNo = this.getSellerTaxNo();
        result = result * PRIME + ($sellerTaxNo == null ? 43 : $sellerTaxNo.hashCode());
        final Object $sellerTel = this.getSellerTel();
        result = result * PRIME + ($sellerTel == null ? 43 : $sellerTel.hashCode());
        final Object $sellerAddress = this.getSellerAddress();
        result = result * PRIME + ($sellerAddress == null ? 43 : $sellerAddress.hashCode());
        final Object $sellerBankName = this.getSellerBankName();
        result = result * PRIME + ($sellerBankName == null ? 43 : $sellerBankName.hashCode());
        final Object $sellerBankAccount = this.getSellerBankAccount();
        result = result * PRIME + ($sellerBankAccount == null ? 43 : $sellerBankAccount.hashCode());
        final Object $buyerNo = this.getBuyerNo();
        result = result * PRIME + ($buyerNo == null ? 43 : $buyerNo.hashCode());
        final Object $buyerName = this.getBuyerName();
        result = result * PRIME + ($buyerName == null ? 43 : $buyerName.hashCode());
        final Object $buyerTaxNo = this.getBuyerTaxNo();
        result = result * PRIME + ($buyerTaxNo == null ? 43 : $buyerTaxNo.hashCode());
        final Object $buyerTel = this.getBuyerTel();
        result = result * PRIME + ($buyerTel == null ? 43 : $buyerTel.hashCode());
        final Object $buyerAddress = this.getBuyerAddress();
        result = result * PRIME + ($buyerAddress == null ? 43 : $buyerAddress.hashCode());
        final Object $buyerBankName = this.getBuyerBankName();
        result = result * PRIME + ($buyerBankName == null ? 43 : $buyerBankName.hashCode());
        final Object $buyerBankAccount = this.getBuyerBankAccount();
        result = result * PRIME + ($buyerBankAccount == null ? 43 : $buyerBankAccount.hashCode());
        final Object $invoiceColor = this.getInvoiceColor();
        result = result * PRIME + ($invoiceColor == null ? 43 : $invoiceColor.hashCode());
        final Object $source = this.getSource();
        result = result * PRIME + ($source == null ? 43 : $source.hashCode());
        final Object $specialInvoiceFlag = this.getSpecialInvoiceFlag();
        result = result * PRIME + ($specialInvoiceFlag == null ? 43 : $specialInvoiceFlag.hashCode());
        final Object $invoiceSource = this.getInvoiceSource();
        result = result * PRIME + ($invoiceSource == null ? 43 : $invoiceSource.hashCode());
        final Object $invoiceType = this.getInvoiceType();
        result = result * PRIME + ($invoiceType == null ? 43 : $invoiceType.hashCode());
        final Object $invoiceKind = this.getInvoiceKind();
        result = result * PRIME + ($invoiceKind == null ? 43 : $invoiceKind.hashCode());
        final Object $taxInvoiceSource = this.getTaxInvoiceSource();
        result = result * PRIME + ($taxInvoiceSource == null ? 43 : $taxInvoiceSource.hashCode());
        final Object $channel = this.getChannel();
        result = result * PRIME + ($channel == null ? 43 : $channel.hashCode());
        final Object $xmlUrl = this.getXmlUrl();
        result = result * PRIME + ($xmlUrl == null ? 43 : $xmlUrl.hashCode());
        final Object $invoiceNo = this.getInvoiceNo();
        result = result * PRIME + ($invoiceNo == null ? 43 : $invoiceNo.hashCode());
        final Object $invoiceCode = this.getInvoiceCode();
        result = result * PRIME + ($invoiceCode == null ? 43 : $invoiceCode.hashCode());
        final Object $dateIssued = this.getDateIssued();
        // A Long's hash is its high and low 32 bits XORed, so small non-negative values hash to
        // themselves.
        result = result * PRIME + ($dateIssued == null ? 43 : $dateIssued.hashCode());
        final Object $machineCode = this.getMachineCode();
        result = result * PRIME + ($machineCode == null ? 43 : $machineCode.hashCode());
        final Object $checkCode = this.getCheckCode();
        result = result * PRIME + ($checkCode == null ? 43 : $checkCode.hashCode());
        final Object $amountWithTax = this.getAmountWithTax();
        // Amount strings hash by their characters, so 100.00 and 100.0 give different terms, in
        // line with equals.
        result = result * PRIME + ($amountWithTax == null ? 43 : $amountWithTax.hashCode());
        final Object $amountWithoutTax = this.getAmountWithoutTax();
        result = result * PRIME + ($amountWithoutTax == null ? 43 : $amountWithoutTax.hashCode());
        final Object $taxAmount = this.getTaxAmount();
        result = result * PRIME + ($taxAmount == null ? 43 : $taxAmount.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        final Object $electronicSignature = this.getElectronicSignature();
        result = result * PRIME + ($electronicSignature == null ? 43 : $electronicSignature.hashCode());
        final Object $isLock = this.getIsLock();
        // An Integer's hash is its own value, so an isLock of 1 adds 1, while null adds 43.
        result = result * PRIME + ($isLock == null ? 43 : $isLock.hashCode());
        final Object $originalInvoiceNo = this.getOriginalInvoiceNo();
        result = result * PRIME + ($originalInvoiceNo == null ? 43 : $originalInvoiceNo.hashCode());
        final Object $originalInvoiceCode = this.getOriginalInvoiceCode();
        result = result * PRIME + ($originalInvoiceCode == null ? 43 : $originalInvoiceCode.hashCode());
        final Object $originalDateIssued = this.getOriginalDateIssued();
        result = result * PRIME + ($originalDateIssued == null ? 43 : $originalDateIssued.hashCode());
        final Object $originalInvoiceType = this.getOriginalInvoiceType();
        result = result * PRIME + ($originalInvoiceType == null ? 43 : $originalInvoiceType.hashCode());
        final Object $redLetterNumber = this.getRedLetterNumber();
        result = result * PRIME + ($redLetterNumber == null ? 43 : $redLetterNumber.hashCode());
        final Object $reviewer = this.getReviewer();
        result = result * PRIME + ($reviewer == null ? 43 : $reviewer.hashCode());
        final Object $payee = this.getPayee();
        result = result * PRIME + ($payee == null ? 43 : $payee.hashCode());
        final Object $issuer = this.getIssuer();
        result = result * PRIME + ($issuer == null ? 43 : $issuer.hashCode());
        final Object $cipherText = this.getCipherText();
        result = result * PRIME + ($cipherText == null ? 43 : $cipherText.hashCode());
        final Object $cipherTextQRCode = this.getCipherTextQRCode();
        result = result * PRIME + ($cipherTextQRCode == null ? 43 : $cipherTextQRCode.hashCode());
        final Object $taxDiscSyncTime = this.getTaxDiscSyncTime();
        result = result * PRIME + ($taxDiscSyncTime == null ? 43 : $taxDiscSyncTime.hashCode());
        final Object $taxDiscSyncUser = this.getTaxDiscSyncUser();
        result = result * PRIME + ($taxDiscSyncUser == null ? 43 : $taxDiscSyncUser.hashCode());
        final Object $invoiceSignature = this.getInvoiceSignature();
        result = result * PRIME + ($invoiceSignature == null ? 43 : $invoiceSignature.hashCode());
        final Object $reverseTime = this.getReverseTime();
        result = result * PRIME + ($reverseTime == null ? 43 : $reverseTime.hashCode());
        final Object $reverseUserId = this.getReverseUserId();
        result = result * PRIME + ($reverseUserId == null ? 43 : $reverseUserId.hashCode());
        final Object $reverseUserName = this.getReverseUserName();
        result = result * PRIME + ($reverseUserName == null ? 43 : $reverseUserName.hashCode());
        final Object $reverseFlag = this.getReverseFlag();
        result = result * PRIME + ($reverseFlag == null ? 43 : $reverseFlag.hashCode());
        final Object $drawoutStatus = this.getDrawoutStatus();
        result = result * PRIME + ($drawoutStatus == null ? 43 : $drawoutStatus.hashCode());
        final Object $saleListFileFlag = this.getSaleListFileFlag();
        result = result * PRIME + ($saleListFileFlag == null ? 43 : $saleListFileFlag.hashCode());
        final Object $saleListFlag = this.getSaleListFlag();
        result = result * PRIME + ($saleListFlag == null ? 43 : $saleListFlag.hashCode());
        final Object $printContentFlag = this.getPrintContentFlag();
        result = result * PRIME + ($printContentFlag == null ? 43 : $printContentFlag.hashCode());
        final Object $pdfUrl = this.getPdfUrl();
        result = result * PRIME + ($pdfUrl == null ? 43 : $pdfUrl.hashCode());
        final Object $makeOutUnitName = this.getMakeOutUnitName();
        result = result * PRIME + ($makeOutUnitName == null ? 43 : $makeOutUnitName.hashCode());
        final Object $outCheckStatus = this.getOutCheckStatus();
        result = result * PRIME + ($outCheckStatus == null ? 43 : $outCheckStatus.hashCode());
        final Object $outLockConfig = this.getOutLockConfig();
        result = result * PRIME + ($outLockConfig == null ? 43 : $outLockConfig.hashCode());
        final Object $lockStatus = this.getLockStatus();
        result = result * PRIME + ($lockStatus == null ? 43 : $lockStatus.hashCode());
        final Object $manualBackFillTime = this.getManualBackFillTime();
        result = result * PRIME + ($manualBackFillTime == null ? 43 : $manualBackFillTime.hashCode());
        final Object $manualBackFillRemark = this.getManualBackFillRemark();
        result = result * PRIME + ($manualBackFillRemark == null ? 43 : $manualBackFillRemark.hashCode());
        final Object $printStatus = this.getPrintStatus();
        result = result * PRIME + ($printStatus == null ? 43 : $printStatus.hashCode());
        final Object $makeOutUnitCode = this.getMakeOutUnitCode();
        result = result * PRIME + ($makeOutUnitCode == null ? 43 : $makeOutUnitCode.hashCode());
        final Object $deviceUn = this.getDeviceUn();
        result = result * PRIME + ($deviceUn == null ? 43 : $deviceUn.hashCode());
        final Object $terminalUn = this.getTerminalUn();
        result = result * PRIME + ($terminalUn == null ? 43 : $terminalUn.hashCode());
        final Object $terminalType = this.getTerminalType();
        result = result * PRIME + ($terminalType == null ? 43 : $terminalType.hashCode());
        final Object $createTime = this.getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        final Object $createUserId = this.getCreateUserId();
        result = result * PRIME + ($createUserId == null ? 43 : $createUserId.hashCode());
        final Object $updateTime = this.getUpdateTime();
        result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
        final Object $updateUserId = this.getUpdateUserId();
        result = result * PRIME + ($updateUserId == null ? 43 : $updateUserId.hashCode());
        final Object $cancellationTime = this.getCancellationTime();
        result = result * PRIME + ($cancellationTime == null ? 43 : $cancellationTime.hashCode());
        final Object $cancellationUser = this.getCancellationUser();
        result = result * PRIME + ($cancellationUser == null ? 43 : $cancellationUser.hashCode());
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $invoiceUrl = this.getInvoiceUrl();
        result = result * PRIME + ($invoiceUrl == null ? 43 : $invoiceUrl.hashCode());
        final Object $ext1 = this.getExt1();
        // Each ext slot adds its own term. An empty string hashes to 0, while null adds 43.
        result = result * PRIME + ($ext1 == null ? 43 : $ext1.hashCode());
        final Object $ext2 = this.getExt2();
        result = result * PRIME + ($ext2 == null ? 43 : $ext2.hashCode());
        final Object $ext3 = this.getExt3();
        result = result * PRIME + ($ext3 == null ? 43 : $ext3.hashCode());
        final Object $ext4 = this.getExt4();
        result = result * PRIME + ($ext4 == null ? 43 : $ext4.hashCode());
        final Object $ext5 = this.getExt5();
        result = result * PRIME + ($ext5 == null ? 43 : $ext5.hashCode());
        final Object $ext6 = this.getExt6();
        result = result * PRIME + ($ext6 == null ? 43 : $ext6.hashCode());
        final Object $ext7 = this.getExt7();
        result = result * PRIME + ($ext7 == null ? 43 : $ext7.hashCode());
        final Object $ext8 = this.getExt8();
        result = result * PRIME + ($ext8 == null ? 43 : $ext8.hashCode());
        final Object $ext9 = this.getExt9();
        result = result * PRIME + ($ext9 == null ? 43 : $ext9.hashCode());
        final Object $ext10 = this.getExt10();
        result = result * PRIME + ($ext10 == null ? 43 : $ext10.hashCode());
        final Object $ext11 = this.getExt11();
        result = result * PRIME + ($ext11 == null ? 43 : $ext11.hashCode());
        final Object $ext12 = this.getExt12();
        result = result * PRIME + ($ext12 == null ? 43 : $ext12.hashCode());
        final Object $ext13 = this.getExt13();
        result = result * PRIME + ($ext13 == null ? 43 : $ext13.hashCode());
        final Object $ext14 = this.getExt14();
        result = result * PRIME + ($ext14 == null ? 43 : $ext14.hashCode());
        final Object $ext15 = this.getExt15();
        result = result * PRIME + ($ext15 == null ? 43 : $ext15.hashCode());
        final Object $ext16 = this.getExt16();
        result = result * PRIME + ($ext16 == null ? 43 : $ext16.hashCode());
        final Object $ext17 = this.getExt17();
        result = result * PRIME + ($ext17 == null ? 43 : $ext17.hashCode());
        final Object $ext18 = this.getExt18();
        result = result * PRIME + ($ext18 == null ? 43 : $ext18.hashCode());
        final Object $ext19 = this.getExt19();
        result = result * PRIME + ($ext19 == null ? 43 : $ext19.hashCode());
        final Object $ext20 = this.getExt20();
        result = result * PRIME + ($ext20 == null ? 43 : $ext20.hashCode());
        final Object $ext21 = this.getExt21();
        result = result * PRIME + ($ext21 == null ? 43 : $ext21.hashCode());
        final Object $ext22 = this.getExt22();
        result = result * PRIME + ($ext22 == null ? 43 : $ext22.hashCode());
        final Object $ext23 = this.getExt23();
        result = result * PRIME + ($ext23 == null ? 43 : $ext23.hashCode());
        final Object $ext24 = this.getExt24();
        result = result * PRIME + ($ext24 == null ? 43 : $ext24.hashCode());
        final Object $ext25 = this.getExt25();
        result = result * PRIME + ($ext25 == null ? 43 : $ext25.hashCode());
        final Object $salesbillId = this.getSalesbillId();
        result = result * PRIME + ($salesbillId == null ? 43 : $salesbillId.hashCode());
        final Object $salesbillNo = this.getSalesbillNo();
        result = result * PRIME + ($salesbillNo == null ? 43 : $salesbillNo.hashCode());
        final Object $sellerGroupId = this.getSellerGroupId();
        // The last term. The result is not cached, so every call walks all fields again.
        result = result * PRIME + ($sellerGroupId == null ? 43 : $sellerGroupId.hashCode());
        // Returned as is, so any int value, negative ones included, can come back.
        return result;
    }

    /**
     * Builds a one-line text of every field as name=value in declaration order, wrapped in
     * InvoiceMainBean( and ). The whole string is rebuilt on each call.
     */
    @Override
    public String toString() {
        // Concatenation prints null fields as null and Strings without quotes. A null field and a
        // field holding the text null therefore look the same, and commas inside values are not
        // escaped. For an id of 5 with everything else unset, the output starts
        // InvoiceMainBean(id=5, settlementNo=null, sellerNo=null.
        return "InvoiceMainBean(id=" + this.getId() + ", settlementNo=" + this.getSettlementNo() + ", sellerNo=" + this.getSellerNo() + ", sellerName=" + this.getSellerName() + ", sellerTaxNo=" + this.getSellerTaxNo() + ", sellerTel=" + this.getSellerTel() + ", sellerAddress=" + this.getSellerAddress() + ", sellerBankName=" + this.getSellerBankName() + ", sellerBankAccount=" + this.getSellerBankAccount() + ", buyerNo=" + this.getBuyerNo() + ", buyerName=" + this.getBuyerName() + ", buyerTaxNo=" + this.getBuyerTaxNo() + ", buyerTel=" + this.getBuyerTel() + ", buyerAddress=" + this.getBuyerAddress() + ", buyerBankName=" + this.getBuyerBankName() + ", buyerBankAccount=" + this.getBuyerBankAccount() + ", invoiceColor=" + this.getInvoiceColor() + ", source=" + this.getSource() + ", specialInvoiceFlag=" + this.getSpecialInvoiceFlag() + ", invoiceSource=" + this.getInvoiceSource() + ", invoiceType=" + this.getInvoiceType() + ", invoiceKind=" + this.getInvoiceKind() + ", taxInvoiceSource=" + this.getTaxInvoiceSource() + ", channel=" + this.getChannel() + ", xmlUrl=" + this.getXmlUrl() + ", invoiceNo=" + this.getInvoiceNo() + ", invoiceCode=" + this.getInvoiceCode() + ", dateIssued=" + this.getDateIssued() + ", machineCode=" + this.getMachineCode() + ", checkCode=" + this.getCheckCode() + ", amountWithTax=" + this.getAmountWithTax() + ", amountWithoutTax=" + this.getAmountWithoutTax() + ", taxAmount=" + this.getTaxAmount() + ", remark=" + this.getRemark() + ", electronicSignature=" + this.getElectronicSignature() + ", isLock=" + this.getIsLock() + ", originalInvoiceNo=" + this.getOriginalInvoiceNo() + ", originalInvoiceCode=" + this.getOriginalInvoiceCode() + ", originalDateIssued=" + this.getOriginalDateIssued() + ", originalInvoiceType=" + this.getOriginalInvoiceType() + ", redLetterNumber=" + this.getRedLetterNumber() + ", reviewer=" + this.getReviewer() + ", payee=" + this.getPayee() + ", issuer=" + this.getIssuer() + ", cipherText=" + this.getCipherText() + ", cipherTextQRCode=" + this.getCipherTextQRCode() + ", taxDiscSyncTime=" + this.getTaxDiscSyncTime() + ", taxDiscSyncUser=" + this.getTaxDiscSyncUser() + ", invoiceSignature=" + this.getInvoiceSignature() + ", reverseTime=" + this.getReverseTime() + ", reverseUserId=" + this.getReverseUserId() + ", reverseUserName=" + this.getReverseUserName() + ", reverseFlag=" + this.getReverseFlag() + ", drawoutStatus=" + this.getDrawoutStatus() + ", saleListFileFlag=" + this.getSaleListFileFlag() + ", saleListFlag=" + this.getSaleListFlag() + ", printContentFlag=" + this.getPrintContentFlag() + ", pdfUrl=" + this.getPdfUrl() + ", makeOutUnitName=" + this.getMakeOutUnitName() + ", outCheckStatus=" + this.getOutCheckStatus() + ", outLockConfig=" + this.getOutLockConfig() + ", lockStatus=" + this.getLockStatus() + ", manualBackFillTime=" + this.getManualBackFillTime() + ", manualBackFillRemark=" + this.getManualBackFillRemark() + ", printStatus=" + this.getPrintStatus() + ", makeOutUnitCode=" + this.getMakeOutUnitCode() + ", deviceUn=" + this.getDeviceUn() + ", terminalUn=" + this.getTerminalUn() + ", terminalType=" + this.getTerminalType() + ", createTime=" + this.getCreateTime() + ", createUserId=" + this.getCreateUserId() + ", updateTime=" + this.getUpdateTime() + ", updateUserId=" + this.getUpdateUserId() + ", cancellationTime=" + this.getCancellationTime() + ", cancellationUser=" + this.getCancellationUser() + ", status=" + this.getStatus() + ", invoiceUrl=" + this.getInvoiceUrl() + ", ext1=" + this.getExt1() + ", ext2=" + this.getExt2() + ", ext3=" + this.getExt3() + ", ext4=" + this.getExt4() + ", ext5=" + this.getExt5() + ", ext6=" + this.getExt6() + ", ext7=" + this.getExt7() + ", ext8=" + this.getExt8() + ", ext9=" + this.getExt9() + ", ext10=" + this.getExt10() + ", ext11=" + this.getExt11() + ", ext12=" + this.getExt12() + ", ext13=" + this.getExt13() + ", ext14=" + this.getExt14() + ", ext15=" + this.getExt15() + ", ext16=" + this.getExt16() + ", ext17=" + this.getExt17() + ", ext18=" + this.getExt18() + ", ext19=" + this.getExt19() + ", ext20=" + this.getExt20() + ", ext21=" + this.getExt21() + ", ext22=" + this.getExt22() + ", ext23=" + this.getExt23() + ", ext24=" + this.getExt24() + ", ext25=" + this.getExt25() + ", salesbillId=" + this.getSalesbillId() + ", salesbillNo=" + this.getSalesbillNo() + ", sellerGroupId=" + this.getSellerGroupId() + ")";
    }
}
