/*
 * Holds one red-reversal notification record as a mutable bean: apply metadata, import batch and
 * processing status, seller and purchaser identity, amounts, proposer details, twenty-five free
 * extension strings and the raw source data. Callers fill it through the setters and read it back
 * through the getters. Nothing here validates, converts or cross-checks values, so any
 * combination, including all fields null, can be held. equals, hashCode and toString each read
 * every field through its getter, and the hash is built from the same fields that equality
 * compares. Because every field is mutable and feeds the hash, an instance changed after being put
 * in a hash-based collection can no longer be found there.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 红冲信息表
 **/
public class InvSellerRedNotificationInterfaceInfo{
	/** 主键 */
	private Long id;

	/** 申请日期*/
	private String applyDate;
	/** 导入外部批次号*/
	private Long importBatchNo;
	/** 导入系统的采购商代码*/
	private String sellerNumber;

	/** 导入系统的单据号码*/
	private String billNo;

	/** 导入系统的单据类型*/
	private String salesbillType;

	/** 申请类型*/
	private Integer applyType;

	/** 申请状态*/
	private Integer applyStatus;

	/** 申请企业税号*/
	private String applyTaxNo;

	/** 未进入平台由EXCEL导入时候处理状态：1-未处理，2-成功，3-失败*/
    private String processFlag;

	/** 未进入平台由EXCEL导入时候处理备注*/
    private String processRemark;

	/** 申请单id*/
	private Long applyId;

	/** 导入系统的单据类型*/
	private String businessBillType;

	/** 人员角色：采购商、销售方*/
	private Integer userRole;

	/**是否协同标识*/
	private Integer cooperateFlag;

	/**
	 * Nullable Integer with no range check; equality uses Integer.equals, so two separately boxed
	 * values such as 200 still match even though == on them would not, since only -128 to 127 are
	 * cached.
	 */
	private Integer invoiceColor;

	/**发票来源*/
	private Integer invoiceOrigin;

    /** 创建时间 **/
	private Date createTime;
	
	/** 更新时间 **/
	private Date updateTime;
	
	/** 创建人员id **/
	private Long createUser;
	
	/** 修改人员id **/
	private Long updateUser;

	/**发票类型*/
	private String originInvoiceType;

    /** 发票类型 **/
    private String invoiceType;

    /** 开票日期 **/
	private String paperDrawDate;
	
	/** 发票号码 **/
	private String invoiceNo;
	
	/** 发票代码 **/
	private String invoiceCode;
	
	/** 销方集团id **/
	private String sellerGroupId;
	
	/** 销方关联租户编码 **/
	private String sellerTenantId;
	
	/** 销方关联代码 **/
	private String sellerId;
	
	/** 销方企标编码 **/
	private String sellerNo;
	
	/** 销方名称 **/
	private String sellerName;
	
	/** 销方税号 **/
	private String sellerTaxNo;
	
	/** 购方集团id**/
	private String purchaserGroupId;
	
	/** 购方租户编码**/
	private String purchaserTenantId;
	
	/** 购方商关联代码 **/
	private String purchaserId;
	
	/** 购方企标编码 **/
	private String purchaserNo;
	
	/** 购方名称 **/
	private String purchaserName;
	
	/** 购方税号 **/
	private String purchaserTaxNo;
	
	/** 税额 **/
	private BigDecimal taxAmount;

	/** 合计金额（不含税） **/
	private BigDecimal amountWithoutTax;

	/** 合计金额（含税）**/
	private BigDecimal amountWithTax;
	
	/** 税率 **/
	private String taxRate;
	
	/** 申请人电话 **/
	private String proposerTel;
	
	/** 申请人名称 **/
	private String proposerName;
	
	/** 申请单端来源 **/
	private String proposerTerminal;
	
	/** 扣除额**/
	private BigDecimal deduction;
	
	/** 申请原因**/
	private String reason;

	/** 石油特殊代码**/
	private String petroleumReason;

	/**
	 * Nullable Integer accepting any value; like every other field it feeds equals and hashCode,
	 * so changing it after an instance is hashed changes the hash.
	 */
	private Integer specialInvoiceFlag;

	/** 远程发票id*/
	private Long invoiceId;
	/** 客户代码*/
	private String customerNo;
	/** 系统机构id*/
	private Long sysOrgId;
	/** 扩展字段1*/
	private String ext1;
	/** 扩展字段2*/
	private String ext2;
	/** 扩展字段3*/
	private String ext3;
	/** 扩展字段4*/
	private String ext4;
	/** 扩展字段5*/
	private String ext5;
	/** 扩展字段6*/
	private String ext6;
	/** 扩展字段7*/
	private String ext7;
	/** 扩展字段8*/
	private String ext8;
	/** 扩展字段9*/
	private String ext9;
	/** 扩展字段10*/
	private String ext10;
	/** 扩展字段11*/
	private String ext11;
	/** 扩展字段12*/
	private String ext12;
	/** 扩展字段13*/
	private String ext13;
	/** 扩展字段14*/
	private String ext14;
	/** 扩展字段15*/
	private String ext15;
	/** 扩展字段16*/
	private String ext16;
	/** 扩展字段17*/
	private String ext17;
	/** 扩展字段18*/
	private String ext18;
	/** 扩展字段19*/
	private String ext19;
	/** 扩展字段20*/
	private String ext20;
	/** 扩展字段21*/
	private String ext21;
	/** 扩展字段22*/
	private String ext22;
	/** 扩展字段23*/
	private String ext23;
	/** 扩展字段24*/
	private String ext24;
	/** 扩展字段25*/
	private String ext25;
	/** 原始数据*/
	private String origData;
	/** 清单标识*/
	private Integer saleListFileFlag;

	/**特殊发票原因*/
	private String specialInvoiceReason;

	/**
	 * Each getter returns its field exactly as stored, with no defaulting or copying, so an unset
	 * field reads back as null rather than 0 or an empty string. equals, hashCode and toString
	 * read fields through these getters, not directly, so a subclass that overrides a getter also
	 * changes how instances compare, hash and print.
	 */
	public Long getId(){
		return this.id;
	}
	/**
	 * The apply date is free text, not a Date, and no format is enforced, so two values naming the
	 * same day in different text forms make records unequal.
	 */
	public String getApplyDate(){
		return this.applyDate;
	}
	public Long getImportBatchNo(){
		return this.importBatchNo;
	}
	/**
	 * sellerNumber and sellerNo are separate fields with separate accessors; setting one never
	 * fills the other, and equals compares each on its own.
	 */
	public String getSellerNumber(){
		return this.sellerNumber;
	}
	/**
	 * Returned as stored; the bill number is not tied to salesbillType or businessBillType by
	 * anything in this class.
	 */
	public String getBillNo(){
		return this.billNo;
	}
	public String getSalesbillType(){
		return this.salesbillType;
	}
	public Integer getApplyType(){
		return this.applyType;
	}
	public Integer getApplyStatus(){
		return this.applyStatus;
	}
	public String getApplyTaxNo(){
		return this.applyTaxNo;
	}
	/**
	 * The flag is a String, so the states listed on its field compare as text: a check against it
	 * must use string values, and an Integer never equals it.
	 */
	public String getProcessFlag(){
		return this.processFlag;
	}
	public String getProcessRemark(){
		return this.processRemark;
	}
	/**
	 * applyId is a Long separate from id; equality needs both to match, so two records for the
	 * same application but with different id values are unequal.
	 */
	public Long getApplyId(){
		return this.applyId;
	}
	public String getBusinessBillType(){
		return this.businessBillType;
	}
	public Integer getUserRole(){
		return this.userRole;
	}
	public Integer getCooperateFlag(){
		return this.cooperateFlag;
	}
	/**
	 * May return null; callers unboxing it into an int get a NullPointerException when the field
	 * was never set.
	 */
	public Integer getInvoiceColor(){
		return this.invoiceColor;
	}
	public Integer getInvoiceOrigin(){
		return this.invoiceOrigin;
	}
	/**
	 * Returns the stored Date object itself, not a copy, so a caller who calls setTime on the
	 * result changes this record's creation time, its equality with other records and its hash
	 * code.
	 */
	public Date getCreateTime(){
		return this.createTime;
	}
	public Date getUpdateTime(){
		return this.updateTime;
	}
	public Long getCreateUser(){
		return this.createUser;
	}
	public Long getUpdateUser(){
		return this.updateUser;
	}
	public String getOriginInvoiceType(){
		return this.originInvoiceType;
	}
	public String getInvoiceType(){
		return this.invoiceType;
	}
	/**
	 * The draw date is text, unlike createTime and updateTime, so it is compared and hashed as a
	 * string, not as an instant.
	 */
	public String getPaperDrawDate(){
		return this.paperDrawDate;
	}
	public String getInvoiceNo(){
		return this.invoiceNo;
	}
	/**
	 * invoiceCode and invoiceNo are independent strings; equals compares both, so a record
	 * matching on number but not code is unequal.
	 */
	public String getInvoiceCode(){
		return this.invoiceCode;
	}
	/**
	 * Group, tenant and party identifiers are Strings here while sysOrgId is a Long, so comparing
	 * them across types needs a conversion by the caller.
	 */
	public String getSellerGroupId(){
		return this.sellerGroupId;
	}
	public String getSellerTenantId(){
		return this.sellerTenantId;
	}
	public String getSellerId(){
		return this.sellerId;
	}
	public String getSellerNo(){
		return this.sellerNo;
	}
	public String getSellerName(){
		return this.sellerName;
	}
	public String getSellerTaxNo(){
		return this.sellerTaxNo;
	}
	public String getPurchaserGroupId(){
		return this.purchaserGroupId;
	}
	public String getPurchaserTenantId(){
		return this.purchaserTenantId;
	}
	public String getPurchaserId(){
		return this.purchaserId;
	}
	public String getPurchaserNo(){
		return this.purchaserNo;
	}
	public String getPurchaserName(){
		return this.purchaserName;
	}
	public String getPurchaserTaxNo(){
		return this.purchaserTaxNo;
	}
	/**
	 * Returns the stored BigDecimal; BigDecimal is immutable, so sharing it cannot change this
	 * record's state. Nothing here keeps taxAmount, amountWithoutTax and amountWithTax consistent,
	 * so 100 without tax and 13 tax can sit beside any with-tax total.
	 */
	public BigDecimal getTaxAmount(){
		return this.taxAmount;
	}
	public BigDecimal getAmountWithoutTax(){
		return this.amountWithoutTax;
	}
	public BigDecimal getAmountWithTax(){
		return this.amountWithTax;
	}
	/**
	 * The rate is text, not a number, so "0.13" and "0.130" are different values to equals though
	 * numerically equal; any arithmetic needs the caller to parse it, and that parse fails on
	 * non-numeric text.
	 */
	public String getTaxRate(){
		return this.taxRate;
	}
	public String getProposerTel(){
		return this.proposerTel;
	}
	public String getProposerName(){
		return this.proposerName;
	}
	public String getProposerTerminal(){
		return this.proposerTerminal;
	}
	/**
	 * Null and zero are distinct: a record whose deduction is null is not equal to one holding
	 * BigDecimal.ZERO.
	 */
	public BigDecimal getDeduction(){
		return this.deduction;
	}
	public String getReason(){
		return this.reason;
	}
	public String getPetroleumReason(){
		return this.petroleumReason;
	}
	public Integer getSpecialInvoiceFlag(){
		return this.specialInvoiceFlag;
	}
	/**
	 * invoiceId is a nullable Long compared by value in equals, independent of invoiceNo and
	 * invoiceCode.
	 */
	public Long getInvoiceId(){
		return this.invoiceId;
	}
	public String getCustomerNo(){
		return this.customerNo;
	}
	/**
	 * sysOrgId is a Long and may be null; it takes part in equality and the hash like the other
	 * wrapper fields.
	 */
	public Long getSysOrgId(){
		return this.sysOrgId;
	}
	/**
	 * The extension strings ext1 to ext25 carry no fixed meaning in this class; each is stored,
	 * compared and printed independently, and no method maps an index to a field, so code walking
	 * them must name each accessor.
	 */
	public String getExt1(){
		return this.ext1;
	}
	public String getExt2(){
		return this.ext2;
	}
	public String getExt3(){
		return this.ext3;
	}
	public String getExt4(){
		return this.ext4;
	}
	public String getExt5(){
		return this.ext5;
	}
	public String getExt6(){
		return this.ext6;
	}
	public String getExt7(){
		return this.ext7;
	}
	public String getExt8(){
		return this.ext8;
	}
	public String getExt9(){
		return this.ext9;
	}
	public String getExt10(){
		return this.ext10;
	}
	public String getExt11(){
		return this.ext11;
	}
	public String getExt12(){
		return this.ext12;
	}
	public String getExt13(){
		return this.ext13;
	}
	public String getExt14(){
		return this.ext14;
	}
	public String getExt15(){
		return this.ext15;
	}
	public String getExt16(){
		return this.ext16;
	}
	public String getExt17(){
		return this.ext17;
	}
	public String getExt18(){
		return this.ext18;
	}
	public String getExt19(){
		return this.ext19;
	}
	public String getExt20(){
		return this.ext20;
	}
	public String getExt21(){
		return this.ext21;
	}
	public String getExt22(){
		return this.ext22;
	}
	public String getExt23(){
		return this.ext23;
	}
	public String getExt24(){
		return this.ext24;
	}
	public String getExt25(){
		return this.ext25;
	}
	/**
	 * Returns the raw data text whole; toString prints it in full and equals compares it in full.
	 */
	public String getOrigData(){
		return this.origData;
	}
	/**
	 * Nullable Integer; unboxing it without a null check throws when it was never set.
	 */
	public Integer getSaleListFileFlag(){
		return this.saleListFileFlag;
	}
	public String getSpecialInvoiceReason(){
		return this.specialInvoiceReason;
	}
	/**
	 * Each setter stores its argument as given, including null, with no validation, trimming or
	 * copying; final on the parameter only stops reassignment of the parameter inside the method.
	 * No constructor takes values, so an instance starts with every field null and is built by
	 * setter calls in any order.
	 */
	public void setId(final Long id){
		this.id = id;
	}
	/**
	 * Accepts any string; an empty string is stored as-is and is distinct from null in equals.
	 */
	public void setApplyDate(final String applyDate){
		this.applyDate = applyDate;
	}
	public void setImportBatchNo(final Long importBatchNo){
		this.importBatchNo = importBatchNo;
	}
	public void setSellerNumber(final String sellerNumber){
		this.sellerNumber = sellerNumber;
	}
	public void setBillNo(final String billNo){
		this.billNo = billNo;
	}
	public void setSalesbillType(final String salesbillType){
		this.salesbillType = salesbillType;
	}
	/**
	 * Any Integer is accepted, with no check against a set of application types.
	 */
	public void setApplyType(final Integer applyType){
		this.applyType = applyType;
	}
	public void setApplyStatus(final Integer applyStatus){
		this.applyStatus = applyStatus;
	}
	public void setApplyTaxNo(final String applyTaxNo){
		this.applyTaxNo = applyTaxNo;
	}
	/**
	 * Accepts any text, not only the three states named on the field; an unlisted value is kept
	 * and compared like any other.
	 */
	public void setProcessFlag(final String processFlag){
		this.processFlag = processFlag;
	}
	public void setProcessRemark(final String processRemark){
		this.processRemark = processRemark;
	}
	public void setApplyId(final Long applyId){
		this.applyId = applyId;
	}
	public void setBusinessBillType(final String businessBillType){
		this.businessBillType = businessBillType;
	}
	/**
	 * No range or role check is made here; null clears the role.
	 */
	public void setUserRole(final Integer userRole){
		this.userRole = userRole;
	}
	/**
	 * Stored as given; nothing here links this flag to userRole or any other field.
	 */
	public void setCooperateFlag(final Integer cooperateFlag){
		this.cooperateFlag = cooperateFlag;
	}
	/**
	 * Any Integer, including negative values, is kept without checks.
	 */
	public void setInvoiceColor(final Integer invoiceColor){
		this.invoiceColor = invoiceColor;
	}
	public void setInvoiceOrigin(final Integer invoiceOrigin){
		this.invoiceOrigin = invoiceOrigin;
	}
	/**
	 * Keeps the caller's Date reference, so if the caller later mutates that Date the record's
	 * creation time, equality and hash change with it.
	 */
	public void setCreateTime(final Date createTime){
		this.createTime = createTime;
	}
	public void setUpdateTime(final Date updateTime){
		this.updateTime = updateTime;
	}
	public void setCreateUser(final Long createUser){
		this.createUser = createUser;
	}
	public void setUpdateUser(final Long updateUser){
		this.updateUser = updateUser;
	}
	public void setOriginInvoiceType(final String originInvoiceType){
		this.originInvoiceType = originInvoiceType;
	}
	public void setInvoiceType(final String invoiceType){
		this.invoiceType = invoiceType;
	}
	public void setPaperDrawDate(final String paperDrawDate){
		this.paperDrawDate = paperDrawDate;
	}
	public void setInvoiceNo(final String invoiceNo){
		this.invoiceNo = invoiceNo;
	}
	public void setInvoiceCode(final String invoiceCode){
		this.invoiceCode = invoiceCode;
	}
	/**
	 * Group and tenant identifiers are not checked against each other; seller and purchaser fields
	 * may hold the same values.
	 */
	public void setSellerGroupId(final String sellerGroupId){
		this.sellerGroupId = sellerGroupId;
	}
	public void setSellerTenantId(final String sellerTenantId){
		this.sellerTenantId = sellerTenantId;
	}
	public void setSellerId(final String sellerId){
		this.sellerId = sellerId;
	}
	public void setSellerNo(final String sellerNo){
		this.sellerNo = sellerNo;
	}
	public void setSellerName(final String sellerName){
		this.sellerName = sellerName;
	}
	public void setSellerTaxNo(final String sellerTaxNo){
		this.sellerTaxNo = sellerTaxNo;
	}
	public void setPurchaserGroupId(final String purchaserGroupId){
		this.purchaserGroupId = purchaserGroupId;
	}
	public void setPurchaserTenantId(final String purchaserTenantId){
		this.purchaserTenantId = purchaserTenantId;
	}
	public void setPurchaserId(final String purchaserId){
		this.purchaserId = purchaserId;
	}
	public void setPurchaserNo(final String purchaserNo){
		this.purchaserNo = purchaserNo;
	}
	public void setPurchaserName(final String purchaserName){
		this.purchaserName = purchaserName;
	}
	public void setPurchaserTaxNo(final String purchaserTaxNo){
		this.purchaserTaxNo = purchaserTaxNo;
	}
	/**
	 * No check of sign or scale; the scale is kept as passed, which matters for equals, where 13.0
	 * and 13.00 differ.
	 */
	public void setTaxAmount(final BigDecimal taxAmount){
		this.taxAmount = taxAmount;
	}
	public void setAmountWithoutTax(final BigDecimal amountWithoutTax){
		this.amountWithoutTax = amountWithoutTax;
	}
	/**
	 * The with-tax total is not derived from the other two amounts; a caller must set all three,
	 * and this class never recomputes one from the others.
	 */
	public void setAmountWithTax(final BigDecimal amountWithTax){
		this.amountWithTax = amountWithTax;
	}
	/**
	 * Any text is stored; nothing checks that it parses as a number.
	 */
	public void setTaxRate(final String taxRate){
		this.taxRate = taxRate;
	}
	public void setProposerTel(final String proposerTel){
		this.proposerTel = proposerTel;
	}
	public void setProposerName(final String proposerName){
		this.proposerName = proposerName;
	}
	public void setProposerTerminal(final String proposerTerminal){
		this.proposerTerminal = proposerTerminal;
	}
	/**
	 * Null and zero are kept apart: passing null leaves the deduction unset rather than zero.
	 */
	public void setDeduction(final BigDecimal deduction){
		this.deduction = deduction;
	}
	public void setReason(final String reason){
		this.reason = reason;
	}
	public void setPetroleumReason(final String petroleumReason){
		this.petroleumReason = petroleumReason;
	}
	public void setSpecialInvoiceFlag(final Integer specialInvoiceFlag){
		this.specialInvoiceFlag = specialInvoiceFlag;
	}
	public void setInvoiceId(final Long invoiceId){
		this.invoiceId = invoiceId;
	}
	public void setCustomerNo(final String customerNo){
		this.customerNo = customerNo;
	}
	/**
	 * A null id is stored as null; nothing here looks up or checks the organisation.
	 */
	public void setSysOrgId(final Long sysOrgId){
		this.sysOrgId = sysOrgId;
	}
	/**
	 * Setting one extension field leaves all other extension fields untouched; there is no bulk
	 * setter.
	 */
	public void setExt1(final String ext1){
		this.ext1 = ext1;
	}
	public void setExt2(final String ext2){
		this.ext2 = ext2;
	}
	public void setExt3(final String ext3){
		this.ext3 = ext3;
	}
	public void setExt4(final String ext4){
		this.ext4 = ext4;
	}
	public void setExt5(final String ext5){
		this.ext5 = ext5;
	}
	public void setExt6(final String ext6){
		this.ext6 = ext6;
	}
	public void setExt7(final String ext7){
		this.ext7 = ext7;
	}
	public void setExt8(final String ext8){
		this.ext8 = ext8;
	}
	public void setExt9(final String ext9){
		this.ext9 = ext9;
	}
	public void setExt10(final String ext10){
		this.ext10 = ext10;
	}
	public void setExt11(final String ext11){
		this.ext11 = ext11;
	}
	public void setExt12(final String ext12){
		this.ext12 = ext12;
	}
	public void setExt13(final String ext13){
		this.ext13 = ext13;
	}
	public void setExt14(final String ext14){
		this.ext14 = ext14;
	}
	public void setExt15(final String ext15){
		this.ext15 = ext15;
	}
	public void setExt16(final String ext16){
		this.ext16 = ext16;
	}
	public void setExt17(final String ext17){
		this.ext17 = ext17;
	}
	public void setExt18(final String ext18){
		this.ext18 = ext18;
	}
	public void setExt19(final String ext19){
		this.ext19 = ext19;
	}
	public void setExt20(final String ext20){
		this.ext20 = ext20;
	}
	public void setExt21(final String ext21){
		this.ext21 = ext21;
	}
	public void setExt22(final String ext22){
		this.ext22 = ext22;
	}
	public void setExt23(final String ext23){
		this.ext23 = ext23;
	}
	public void setExt24(final String ext24){
		this.ext24 = ext24;
	}
	public void setExt25(final String ext25){
		this.ext25 = ext25;
	}
	/**
	 * The raw data is stored whole with no size limit, so a large payload stays in memory with the
	 * record and makes toString output long.
	 */
	public void setOrigData(final String origData){
		this.origData = origData;
	}
	/**
	 * Nullable Integer flag, stored without checks.
	 */
	public void setSaleListFileFlag(final Integer saleListFileFlag){
		this.saleListFileFlag = saleListFileFlag;
	}
	/**
	 * Stored as given; nothing ties this reason to specialInvoiceFlag, so either can be set
	 * without the other.
	 */
	public void setSpecialInvoiceReason(final String specialInvoiceReason){
		this.specialInvoiceReason = specialInvoiceReason;
	}
	/**
	 * Compares this record field by field with another, returning false at the first field whose
	 * values differ and true only when all fields match, with two nulls counting as a match. It
	 * does not call a superclass equals, and the result tracks current field values, so equality
	 * between two instances can change as setters run.
	 */
	@Override
    public boolean equals(final Object o) {
        // The same reference short-circuits to true without reading any field.
        if (o == this) return true;
        // null fails instanceof, so equals(null) returns false here rather than throwing; objects
        // of unrelated classes also stop here.
        if (!(o instanceof InvSellerRedNotificationInterfaceInfo)) return false;
        final InvSellerRedNotificationInterfaceInfo other = (InvSellerRedNotificationInterfaceInfo) o;
        // Asks the other object whether it accepts this class as a peer; a subclass that overrides
        // canEqual to demand its own type makes a plain instance and a subclass instance unequal
        // in both directions, keeping equals symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Null-aware test: both null counts as equal, one null as unequal, otherwise the value's
        // own equals decides. So two unsaved records with null id can be equal, while two with
        // identical content but different id values are not.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$importBatchNo = this.getImportBatchNo();
        final Object other$importBatchNo = other.getImportBatchNo();
        if (this$importBatchNo == null ? other$importBatchNo != null : !this$importBatchNo.equals(other$importBatchNo)) return false;
        // Wrapper fields are compared with equals, not ==, so boxed values outside the cached
        // range, such as an applyType of 1000 boxed twice, still match.
        final Object this$applyType = this.getApplyType();
        final Object other$applyType = other.getApplyType();
        if (this$applyType == null ? other$applyType != null : !this$applyType.equals(other$applyType)) return false;
        final Object this$applyStatus = this.getApplyStatus();
        final Object other$applyStatus = other.getApplyStatus();
        if (this$applyStatus == null ? other$applyStatus != null : !this$applyStatus.equals(other$applyStatus)) return false;
        final Object this$applyId = this.getApplyId();
        final Object other$applyId = other.getApplyId();
        if (this$applyId == null ? other$applyId != null : !this$applyId.equals(other$applyId)) return false;
        final Object this$userRole = this.getUserRole();
        final Object other$userRole = other.getUserRole();
        if (this$userRole == null ? other$userRole != null : !this$userRole.equals(other$userRole)) return false;
        final Object this$cooperateFlag = this.getCooperateFlag();
        final Object other$cooperateFlag = other.getCooperateFlag();
        if (this$cooperateFlag == null ? other$cooperateFlag != null : !this$cooperateFlag.equals(other$cooperateFlag)) return false;
        final Object this$invoiceColor = this.getInvoiceColor();
        final Object other$invoiceColor = other.getInvoiceColor();
        if (this$invoiceColor == null ? other$invoiceColor != null : !this$invoiceColor.equals(other$invoiceColor)) return false;
        final Object this$invoiceOrigin = this.getInvoiceOrigin();
        final Object other$invoiceOrigin = other.getInvoiceOrigin();
        if (this$invoiceOrigin == null ? other$invoiceOrigin != null : !this$invoiceOrigin.equals(other$invoiceOrigin)) return false;
        final Object this$createUser = this.getCreateUser();
        final Object other$createUser = other.getCreateUser();
        if (this$createUser == null ? other$createUser != null : !this$createUser.equals(other$createUser)) return false;
        final Object this$updateUser = this.getUpdateUser();
        final Object other$updateUser = other.getUpdateUser();
        if (this$updateUser == null ? other$updateUser != null : !this$updateUser.equals(other$updateUser)) return false;
        final Object this$specialInvoiceFlag = this.getSpecialInvoiceFlag();
        final Object other$specialInvoiceFlag = other.getSpecialInvoiceFlag();
        if (this$specialInvoiceFlag == null ? other$specialInvoiceFlag != null : !this$specialInvoiceFlag.equals(other$specialInvoiceFlag)) return false;
        final Object this$invoiceId = this.getInvoiceId();
        final Object other$invoiceId = other.getInvoiceId();
        if (this$invoiceId == null ? other$invoiceId != null : !this$invoiceId.equals(other$invoiceId)) return false;
        final Object this$sysOrgId = this.getSysOrgId();
        final Object other$sysOrgId = other.getSysOrgId();
        if (this$sysOrgId == null ? other$sysOrgId != null : !this$sysOrgId.equals(other$sysOrgId)) return false;
        // Wrapper-typed fields are checked before the String, Date and BigDecimal fields below;
        // since the method returns at the first mismatch, the order changes only how much work a
        // mismatch costs, never the result.
        final Object this$saleListFileFlag = this.getSaleListFileFlag();
        final Object other$saleListFileFlag = other.getSaleListFileFlag();
        if (this$saleListFileFlag == null ? other$saleListFileFlag != null : !this$saleListFileFlag.equals(other$saleListFileFlag)) return false;
        // String comparison is exact and case-sensitive: values differing only by letter case or
        // surrounding spaces make records unequal, and an empty string does not match null.
        final Object this$applyDate = this.getApplyDate();
        final Object other$applyDate = other.getApplyDate();
        if (this$applyDate == null ? other$applyDate != null : !this$applyDate.equals(other$applyDate)) return false;
        final Object this$sellerNumber = this.getSellerNumber();
        final Object other$sellerNumber = other.getSellerNumber();
        if (this$sellerNumber == null ? other$sellerNumber != null : !this$sellerNumber.equals(other$sellerNumber)) return false;
        // Bill numbers compare as exact text, so leading zeros or padding make two numbers differ.
        final Object this$billNo = this.getBillNo();
        final Object other$billNo = other.getBillNo();
        if (this$billNo == null ? other$billNo != null : !this$billNo.equals(other$billNo)) return false;
        final Object this$salesbillType = this.getSalesbillType();
        final Object other$salesbillType = other.getSalesbillType();
        if (this$salesbillType == null ? other$salesbillType != null : !this$salesbillType.equals(other$salesbillType)) return false;
        final Object this$applyTaxNo = this.getApplyTaxNo();
        final Object other$applyTaxNo = other.getApplyTaxNo();
        if (this$applyTaxNo == null ? other$applyTaxNo != null : !this$applyTaxNo.equals(other$applyTaxNo)) return false;
        final Object this$processFlag = this.getProcessFlag();
        final Object other$processFlag = other.getProcessFlag();
        if (this$processFlag == null ? other$processFlag != null : !this$processFlag.equals(other$processFlag)) return false;
        final Object this$processRemark = this.getProcessRemark();
        final Object other$processRemark = other.getProcessRemark();
        if (this$processRemark == null ? other$processRemark != null : !this$processRemark.equals(other$processRemark)) return false;
        final Object this$businessBillType = this.getBusinessBillType();
        final Object other$businessBillType = other.getBusinessBillType();
        if (this$businessBillType == null ? other$businessBillType != null : !this$businessBillType.equals(other$businessBillType)) return false;
        // Date.equals compares millisecond instants, so two records stamped in the same second but
        // different milliseconds are unequal.
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime)) return false;
        final Object this$updateTime = this.getUpdateTime();
        final Object other$updateTime = other.getUpdateTime();
        if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime)) return false;
        final Object this$originInvoiceType = this.getOriginInvoiceType();
        final Object other$originInvoiceType = other.getOriginInvoiceType();
        if (this$originInvoiceType == null ? other$originInvoiceType != null : !this$originInvoiceType.equals(other$originInvoiceType)) return false;
        final Object this$invoiceType = this.getInvoiceType();
        final Object other$invoiceType = other.getInvoiceType();
        if (this$invoiceType == null ? other$invoiceType != null : !this$invoiceType.equals(other$invoiceType)) return false;
        // Compared as text, so the same draw date written in two formats makes records unequal.
        final Object this$paperDrawDate = this.getPaperDrawDate();
        final Object other$paperDrawDate = other.getPaperDrawDate();
        if (this$paperDrawDate == null ? other$paperDrawDate != null : !this$paperDrawDate.equals(other$paperDrawDate)) return false;
        final Object this$invoiceNo = this.getInvoiceNo();
        final Object other$invoiceNo = other.getInvoiceNo();
        if (this$invoiceNo == null ? other$invoiceNo != null : !this$invoiceNo.equals(other$invoiceNo)) return false;
        final Object this$invoiceCode = this.getInvoiceCode();
        final Object other$invoiceCode = other.getInvoiceCode();
        if (this$invoiceCode == null ? other$invoiceCode != null : !this$invoiceCode.equals(other$invoiceCode)) return false;
        // Identifier strings compare exactly; "001" and "1" are different values here.
        final Object this$sellerGroupId = this.getSellerGroupId();
        final Object other$sellerGroupId = other.getSellerGroupId();
        if (this$sellerGroupId == null ? other$sellerGroupId != null : !this$sellerGroupId.equals(other$sellerGroupId)) return false;
        final Object this$sellerTenantId = this.getSellerTenantId();
        final Object other$sellerTenantId = other.getSellerTenantId();
        if (this$sellerTenantId == null ? other$sellerTenantId != null : !this$sellerTenantId.equals(other$sellerTenantId)) return false;
        final Object this$sellerId = this.getSellerId();
        final Object other$sellerId = other.getSellerId();
        if (this$sellerId == null ? other$sellerId != null : !this$sellerId.equals(other$sellerId)) return false;
        final Object this$sellerNo = this.getSellerNo();
        final Object other$sellerNo = other.getSellerNo();
        if (this$sellerNo == null ? other$sellerNo != null : !this$sellerNo.equals(other$sellerNo)) return false;
        final Object this$sellerName = this.getSellerName();
        final Object other$sellerName = other.getSellerName();
        if (this$sellerName == null ? other$sellerName != null : !this$sellerName.equals(other$sellerName)) return false;
        final Object this$sellerTaxNo = this.getSellerTaxNo();
        final Object other$sellerTaxNo = other.getSellerTaxNo();
        if (this$sellerTaxNo == null ? other$sellerTaxNo != null : !this$sellerTaxNo.equals(other$sellerTaxNo)) return false;
        // Purchaser fields are checked separately from seller fields, so swapping seller and
        // purchaser values yields an unequal record.
        final Object this$purchaserGroupId = this.getPurchaserGroupId();
        final Object other$purchaserGroupId = other.getPurchaserGroupId();
        if (this$purchaserGroupId == null ? other$purchaserGroupId != null : !this$purchaserGroupId.equals(other$purchaserGroupId)) return false;
        final Object this$purchaserTenantId = this.getPurchaserTenantId();
        final Object other$purchaserTenantId = other.getPurchaserTenantId();
        if (this$purchaserTenantId == null ? other$purchaserTenantId != null : !this$purchaserTenantId.equals(other$purchaserTenantId)) return false;
        final Object this$purchaserId = this.getPurchaserId();
        final Object other$purchaserId = other.getPurchaserId();
        if (this$purchaserId == null ? other$purchaserId != null : !this$purchaserId.equals(other$purchaserId)) return false;
        final Object this$purchaserNo = this.getPurchaserNo();
        final Object other$purchaserNo = other.getPurchaserNo();
        if (this$purchaserNo == null ? other$purchaserNo != null : !this$purchaserNo.equals(other$purchaserNo)) return false;
        final Object this$purchaserName = this.getPurchaserName();
        final Object other$purchaserName = other.getPurchaserName();
        if (this$purchaserName == null ? other$purchaserName != null : !this$purchaserName.equals(other$purchaserName)) return false;
        final Object this$purchaserTaxNo = this.getPurchaserTaxNo();
        final Object other$purchaserTaxNo = other.getPurchaserTaxNo();
        if (this$purchaserTaxNo == null ? other$purchaserTaxNo != null : !this$purchaserTaxNo.equals(other$purchaserTaxNo)) return false;
        // BigDecimal.equals also compares scale, so a tax amount of 13.0 does not equal 13.00 even
        // though compareTo would report them equal; amounts parsed from different sources can make
        // otherwise identical records unequal.
        final Object this$taxAmount = this.getTaxAmount();
        final Object other$taxAmount = other.getTaxAmount();
        if (this$taxAmount == null ? other$taxAmount != null : !this$taxAmount.equals(other$taxAmount)) return false;
        final Object this$amountWithoutTax = this.getAmountWithoutTax();
        final Object other$amountWithoutTax = other.getAmountWithoutTax();
        if (this$amountWithoutTax == null ? other$amountWithoutTax != null : !this$amountWithoutTax.equals(other$amountWithoutTax)) return false;
        final Object this$amountWithTax = this.getAmountWithTax();
        final Object other$amountWithTax = other.getAmountWithTax();
        if (this$amountWithTax == null ? other$amountWithTax != null : !this$amountWithTax.equals(other$amountWithTax)) return false;
        // Compared as text, so "0.13" and "0.130" differ here.
        final Object this$taxRate = this.getTaxRate();
        final Object other$taxRate = other.getTaxRate();
        if (this$taxRate == null ? other$taxRate != null : !this$taxRate.equals(other$taxRate)) return false;
        final Object this$proposerTel = this.getProposerTel();
        final Object other$proposerTel = other.getProposerTel();
        if (this$proposerTel == null ? other$proposerTel != null : !this$proposerTel.equals(other$proposerTel)) return false;
        final Object this$proposerName = this.getProposerName();
        final Object other$proposerName = other.getProposerName();
        if (this$proposerName == null ? other$proposerName != null : !this$proposerName.equals(other$proposerName)) return false;
        final Object this$proposerTerminal = this.getProposerTerminal();
        final Object other$proposerTerminal = other.getProposerTerminal();
        if (this$proposerTerminal == null ? other$proposerTerminal != null : !this$proposerTerminal.equals(other$proposerTerminal)) return false;
        // The same scale rule applies, and a null deduction never matches a zero one.
        final Object this$deduction = this.getDeduction();
        final Object other$deduction = other.getDeduction();
        if (this$deduction == null ? other$deduction != null : !this$deduction.equals(other$deduction)) return false;
        final Object this$reason = this.getReason();
        final Object other$reason = other.getReason();
        if (this$reason == null ? other$reason != null : !this$reason.equals(other$reason)) return false;
        final Object this$petroleumReason = this.getPetroleumReason();
        final Object other$petroleumReason = other.getPetroleumReason();
        if (this$petroleumReason == null ? other$petroleumReason != null : !this$petroleumReason.equals(other$petroleumReason)) return false;
        // customerNo is compared after the amounts and reasons, but order does not affect the
        // result.
        final Object this$customerNo = this.getCustomerNo();
        final Object other$customerNo = other.getCustomerNo();
        if (this$customerNo == null ? other$customerNo != null : !this$customerNo.equals(other$customerNo)) return false;
        // Each extension field is compared separately, in numbered order.
        final Object this$ext1 = this.getExt1();
        final Object other$ext1 = other.getExt1();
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
        // The last extension field; a record differing only here still fails equality.
        final Object this$ext25 = this.getExt25();
        final Object other$ext25 = other.getExt25();
        if (this$ext25 == null ? other$ext25 != null : !this$ext25.equals(other$ext25)) return false;
        // The raw data is compared in full, so two records differing only in their stored source
        // data are unequal.
        final Object this$origData = this.getOrigData();
        final Object other$origData = other.getOrigData();
        if (this$origData == null ? other$origData != null : !this$origData.equals(other$origData)) return false;
        final Object this$specialInvoiceReason = this.getSpecialInvoiceReason();
        final Object other$specialInvoiceReason = other.getSpecialInvoiceReason();
        if (this$specialInvoiceReason == null ? other$specialInvoiceReason != null : !this$specialInvoiceReason.equals(other$specialInvoiceReason)) return false;
        // Reaching here means no field differed.
        return true;
    }

    /**
     * Returns true for any instance of this class or a subclass; equals calls it on the other
     * object, so a subclass adding fields can override it to reject plain instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof InvSellerRedNotificationInterfaceInfo;
    }

    /**
     * Combines the hash of every field that equals compares, so equal records always produce the
     * same hash. Each step multiplies the running total by 59 and adds the field's hash, or 43 for
     * null; int overflow wraps silently, which is allowed since only consistency matters.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Worked start: with id null and importBatchNo 5, result goes from 1 to 1*59+43 = 102,
        // then 102*59+5 = 6023, before applyType is mixed in.
        int result = 1;
        final Object $id = this.getId();
        // Null maps to 43 rather than 0, so a null field still shifts the hash; every record with
        // all fields null gets the same hash.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $importBatchNo = this.getImportBatchNo();
        result = result * PRIME + ($importBatchNo == null ? 43 : $importBatchNo.hashCode());
        final Object $applyType = this.getApplyType();
        result = result * PRIME + ($applyType == null ? 43 : $applyType.hashCode());
        final Object $applyStatus = this.getApplyStatus();
        result = result * PRIME + ($applyStatus == null ? 43 : $applyStatus.hashCode());
        final Object $applyId = this.getApplyId();
        result = result * PRIME + ($applyId == null ? 43 : $applyId.hashCode());
        final Object $userRole = this.getUserRole();
        result = result * PRIME + ($userRole == null ? 43 : $userRole.hashCode());
        final Object $cooperateFlag = this.getCooperateFlag();
        result = result * PRIME + ($cooperateFlag == null ? 43 : $cooperateFlag.hashCode());
        final Object $invoiceColor = this.getInvoiceColor();
        result = result * PRIME + ($invoiceColor == null ? 43 : $invoiceColor.hashCode());
        final Object $invoiceOrigin = this.getInvoiceOrigin();
        result = result * PRIME + ($invoiceOrigin == null ? 43 : $invoiceOrigin.hashCode());
        final Object $createUser = this.getCreateUser();
        result = result * PRIME + ($createUser == null ? 43 : $createUser.hashCode());
        final Object $updateUser = this.getUpdateUser();
        result = result * PRIME + ($updateUser == null ? 43 : $updateUser.hashCode());
        final Object $specialInvoiceFlag = this.getSpecialInvoiceFlag();
        result = result * PRIME + ($specialInvoiceFlag == null ? 43 : $specialInvoiceFlag.hashCode());
        final Object $invoiceId = this.getInvoiceId();
        result = result * PRIME + ($invoiceId == null ? 43 : $invoiceId.hashCode());
        final Object $sysOrgId = this.getSysOrgId();
        result = result * PRIME + ($sysOrgId == null ? 43 : $sysOrgId.hashCode());
        final Object $saleListFileFlag = this.getSaleListFileFlag();
        result = result * PRIME + ($saleListFileFlag == null ? 43 : $saleListFileFlag.hashCode());
        final Object $applyDate = this.getApplyDate();
        // String hashes depend on every character, so the same text-form differences that break
        // equals also change the hash.
        result = result * PRIME + ($applyDate == null ? 43 : $applyDate.hashCode());
        final Object $sellerNumber = this.getSellerNumber();
        result = result * PRIME + ($sellerNumber == null ? 43 : $sellerNumber.hashCode());
        final Object $billNo = this.getBillNo();
        result = result * PRIME + ($billNo == null ? 43 : $billNo.hashCode());
        final Object $salesbillType = this.getSalesbillType();
        result = result * PRIME + ($salesbillType == null ? 43 : $salesbillType.hashCode());
        final Object $applyTaxNo = this.getApplyTaxNo();
        result = result * PRIME + ($applyTaxNo == null ? 43 : $applyTaxNo.hashCode());
        final Object $processFlag = this.getProcessFlag();
        result = result * PRIME + ($processFlag == null ? 43 : $processFlag.hashCode());
        final Object $processRemark = this.getProcessRemark();
        result = result * PRIME + ($processRemark == null ? 43 : $processRemark.hashCode());
        final Object $businessBillType = this.getBusinessBillType();
        result = result * PRIME + ($businessBillType == null ? 43 : $businessBillType.hashCode());
        // Date.hashCode comes from the millisecond value, so mutating a shared Date after the
        // record is in a HashSet or HashMap key changes this hash and the entry can no longer be
        // found.
        final Object $createTime = this.getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        final Object $updateTime = this.getUpdateTime();
        result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
        final Object $originInvoiceType = this.getOriginInvoiceType();
        result = result * PRIME + ($originInvoiceType == null ? 43 : $originInvoiceType.hashCode());
        final Object $invoiceType = this.getInvoiceType();
        result = result * PRIME + ($invoiceType == null ? 43 : $invoiceType.hashCode());
        final Object $paperDrawDate = this.getPaperDrawDate();
        result = result * PRIME + ($paperDrawDate == null ? 43 : $paperDrawDate.hashCode());
        final Object $invoiceNo = this.getInvoiceNo();
        result = result * PRIME + ($invoiceNo == null ? 43 : $invoiceNo.hashCode());
        // Invoice code and number each contribute separately, so both must match for the hashes to
        // agree.
        final Object $invoiceCode = this.getInvoiceCode();
        result = result * PRIME + ($invoiceCode == null ? 43 : $invoiceCode.hashCode());
        final Object $sellerGroupId = this.getSellerGroupId();
        result = result * PRIME + ($sellerGroupId == null ? 43 : $sellerGroupId.hashCode());
        final Object $sellerTenantId = this.getSellerTenantId();
        result = result * PRIME + ($sellerTenantId == null ? 43 : $sellerTenantId.hashCode());
        final Object $sellerId = this.getSellerId();
        result = result * PRIME + ($sellerId == null ? 43 : $sellerId.hashCode());
        final Object $sellerNo = this.getSellerNo();
        result = result * PRIME + ($sellerNo == null ? 43 : $sellerNo.hashCode());
        final Object $sellerName = this.getSellerName();
        result = result * PRIME + ($sellerName == null ? 43 : $sellerName.hashCode());
        final Object $sellerTaxNo = this.getSellerTaxNo();
        result = result * PRIME + ($sellerTaxNo == null ? 43 : $sellerTaxNo.hashCode());
        final Object $purchaserGroupId = this.getPurchaserGroupId();
        result = result * PRIME + ($purchaserGroupId == null ? 43 : $purchaserGroupId.hashCode());
        final Object $purchaserTenantId = this.getPurchaserTenantId();
        result = result * PRIME + ($purchaserTenantId == null ? 43 : $purchaserTenantId.hashCode());
        final Object $purchaserId = this.getPurchaserId();
        result = result * PRIME + ($purchaserId == null ? 43 : $purchaserId.hashCode());
        final Object $purchaserNo = this.getPurchaserNo();
        result = result * PRIME + ($purchaserNo == null ? 43 : $purchaserNo.hashCode());
        final Object $purchaserName = this.getPurchaserName();
        result = result * PRIME + ($purchaserName == null ? 43 : $purchaserName.hashCode());
        final Object $purchaserTaxNo = this.getPurchaserTaxNo();
        result = result * PRIME + ($purchaserTaxNo == null ? 43 : $purchaserTaxNo.hashCode());
        // BigDecimal.hashCode also depends on scale, matching equals: 13.0 and 13.00 usually hash
        // differently, just as they compare unequal.
        final Object $taxAmount = this.getTaxAmount();
        result = result * PRIME + ($taxAmount == null ? 43 : $taxAmount.hashCode());
        final Object $amountWithoutTax = this.getAmountWithoutTax();
        result = result * PRIME + ($amountWithoutTax == null ? 43 : $amountWithoutTax.hashCode());
        final Object $amountWithTax = this.getAmountWithTax();
        result = result * PRIME + ($amountWithTax == null ? 43 : $amountWithTax.hashCode());
        final Object $taxRate = this.getTaxRate();
        result = result * PRIME + ($taxRate == null ? 43 : $taxRate.hashCode());
        final Object $proposerTel = this.getProposerTel();
        result = result * PRIME + ($proposerTel == null ? 43 : $proposerTel.hashCode());
        final Object $proposerName = this.getProposerName();
        result = result * PRIME + ($proposerName == null ? 43 : $proposerName.hashCode());
        final Object $proposerTerminal = this.getProposerTerminal();
        result = result * PRIME + ($proposerTerminal == null ? 43 : $proposerTerminal.hashCode());
        final Object $deduction = this.getDeduction();
        result = result * PRIME + ($deduction == null ? 43 : $deduction.hashCode());
        final Object $reason = this.getReason();
        result = result * PRIME + ($reason == null ? 43 : $reason.hashCode());
        final Object $petroleumReason = this.getPetroleumReason();
        result = result * PRIME + ($petroleumReason == null ? 43 : $petroleumReason.hashCode());
        final Object $customerNo = this.getCustomerNo();
        result = result * PRIME + ($customerNo == null ? 43 : $customerNo.hashCode());
        // Each extension field adds its own step, so an empty string and null in the same ext
        // field give different hashes.
        final Object $ext1 = this.getExt1();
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
        // The raw data's full text feeds the hash, so a long payload is read on each hashCode
        // call.
        final Object $origData = this.getOrigData();
        result = result * PRIME + ($origData == null ? 43 : $origData.hashCode());
        final Object $specialInvoiceReason = this.getSpecialInvoiceReason();
        result = result * PRIME + ($specialInvoiceReason == null ? 43 : $specialInvoiceReason.hashCode());
        // The wrapped int is returned as is; negative values are normal.
        return result;
    }

    /**
     * Renders every field as name=value in declaration order inside the class name and
     * parentheses; string concatenation prints null fields as the word null and Dates through
     * Date.toString in the JVM default time zone.
     */
    @Override
    public String toString() {
        // No field is masked or shortened: proposerTel, proposerName, the tax numbers and the
        // whole origData text appear verbatim, so a logged record carries them and can be long.
        return "InvSellerRedNotificationInterfaceInfo(id=" + this.getId() + ", applyDate=" + this.getApplyDate() + ", importBatchNo=" + this.getImportBatchNo() + ", sellerNumber=" + this.getSellerNumber() + ", billNo=" + this.getBillNo() + ", salesbillType=" + this.getSalesbillType() + ", applyType=" + this.getApplyType() + ", applyStatus=" + this.getApplyStatus() + ", applyTaxNo=" + this.getApplyTaxNo() + ", processFlag=" + this.getProcessFlag() + ", processRemark=" + this.getProcessRemark() + ", applyId=" + this.getApplyId() + ", businessBillType=" + this.getBusinessBillType() + ", userRole=" + this.getUserRole() + ", cooperateFlag=" + this.getCooperateFlag() + ", invoiceColor=" + this.getInvoiceColor() + ", invoiceOrigin=" + this.getInvoiceOrigin() + ", createTime=" + this.getCreateTime() + ", updateTime=" + this.getUpdateTime() + ", createUser=" + this.getCreateUser() + ", updateUser=" + this.getUpdateUser() + ", originInvoiceType=" + this.getOriginInvoiceType() + ", invoiceType=" + this.getInvoiceType() + ", paperDrawDate=" + this.getPaperDrawDate() + ", invoiceNo=" + this.getInvoiceNo() + ", invoiceCode=" + this.getInvoiceCode() + ", sellerGroupId=" + this.getSellerGroupId() + ", sellerTenantId=" + this.getSellerTenantId() + ", sellerId=" + this.getSellerId() + ", sellerNo=" + this.getSellerNo() + ", sellerName=" + this.getSellerName() + ", sellerTaxNo=" + this.getSellerTaxNo() + ", purchaserGroupId=" + this.getPurchaserGroupId() + ", purchaserTenantId=" + this.getPurchaserTenantId() + ", purchaserId=" + this.getPurchaserId() + ", purchaserNo=" + this.getPurchaserNo() + ", purchaserName=" + this.getPurchaserName() + ", purchaserTaxNo=" + this.getPurchaserTaxNo() + ", taxAmount=" + this.getTaxAmount() + ", amountWithoutTax=" + this.getAmountWithoutTax() + ", amountWithTax=" + this.getAmountWithTax() + ", taxRate=" + this.getTaxRate() + ", proposerTel=" + this.getProposerTel() + ", proposerName=" + this.getProposerName() + ", proposerTerminal=" + this.getProposerTerminal() + ", deduction=" + this.getDeduction() + ", reason=" + this.getReason() + ", petroleumReason=" + this.getPetroleumReason() + ", specialInvoiceFlag=" + this.getSpecialInvoiceFlag() + ", invoiceId=" + this.getInvoiceId() + ", customerNo=" + this.getCustomerNo() + ", sysOrgId=" + this.getSysOrgId() + ", ext1=" + this.getExt1() + ", ext2=" + this.getExt2() + ", ext3=" + this.getExt3() + ", ext4=" + this.getExt4() + ", ext5=" + this.getExt5() + ", ext6=" + this.getExt6() + ", ext7=" + this.getExt7() + ", ext8=" + this.getExt8() + ", ext9=" + this.getExt9() + ", ext10=" + this.getExt10() + ", ext11=" + this.getExt11() + ", ext12=" + this.getExt12() + ", ext13=" + this.getExt13() + ", ext14=" + this.getExt14() + ", ext15=" + this.getExt15() + ", ext16=" + this.getExt16() + ", ext17=" + this.getExt17() + ", ext18=" + this.getExt18() + ", ext19=" + this.getExt19() + ", ext20=" + this.getExt20() + ", ext21=" + this.getExt21() + ", ext22=" + this.getExt22() + ", ext23=" + this.getExt23() + ", ext24=" + this.getExt24() + ", ext25=" + this.getExt25() + ", origData=" + this.getOrigData() + ", saleListFileFlag=" + this.getSaleListFileFlag() + ", specialInvoiceReason=" + this.getSpecialInvoiceReason() + ")";
    }
}
