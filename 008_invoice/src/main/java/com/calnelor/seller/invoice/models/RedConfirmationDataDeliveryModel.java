/*
 * Holds one red-letter confirmation record as a plain mutable bean that Jackson reads and writes
 * and Swagger documents. The record covers the original blue invoice's identifiers and amounts,
 * the seller and buyer parties, the red amounts, several status codes and audit stamps. Values
 * arrive in one of two ways: through the no-argument constructor followed by setters, which is the
 * path Jackson deserialization takes, or all at once through the 41-argument constructor. No value
 * is checked, defaulted or derived; each getter returns exactly what was last stored. equals,
 * hashCode and toString all go through every field, including the nested details list and reverse
 * invoice object.
 */
package com.calnelor.seller.invoice.models;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@ApiModel("主信息下发对象")
public class RedConfirmationDataDeliveryModel implements Serializable {
    /**
     * 原发票号码
     */
    @ApiModelProperty("原发票号码")
    private String originalInvoiceNo;

    /**
     * 原纸票发票号码/税控发票号码
     */
    @ApiModelProperty("原纸票发票号码/税控发票号码")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String originalPaperInvoiceNo;

    /**
     * 原纸票发票代码/税控发票代码
     */
    @ApiModelProperty("原纸票发票代码/税控发票代码")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String originalPaperInvoiceCode;

    /**
     * 原发票类型
     */
    @ApiModelProperty("原发票类型")
    private String originalInvoiceType;

    /**
     * 原蓝票税额
     */
    @ApiModelProperty("原蓝票税额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal originalTaxAmount;

    /**
     * 原蓝票不含税金额
     */
    @ApiModelProperty("原蓝票不含税金额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal originalAmountWithoutTax;

    /**
     * 原蓝票含税金额
     */
    @ApiModelProperty("原蓝票含税金额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal originalAmountWithTax;

    /**
     * 申请日期
     */
    @ApiModelProperty("申请日期")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long applyDate;

    /**
     * 申请状态
     * 00-待申请,
     * 01-无需确认,
     * 02-销方录入待购方确认,
     * 03-购方录入待销方确认,
     * 04-购销双方已确认,
     * 05-作废（销方录入购方否认）,
     * 06-作废（购方录入销方否认）,
     * 07-作废（超72小时未确认）
     * 08-发起方撤销
     */
    @ApiModelProperty("申请状态 00-待申请, 01-无需确认, 02-销方录入待购方确认, 03-购方录入待销方确认, 04-购销双方已确认, 05-作废（销方录入购方否认）, 06-作废（购方录入销方否认）, 07-作废（超72小时未确认) 08-发起方撤销")
    private String applyStatus;


    /**
     * 申请原因
     * making_error 开票有误
     * taxable_service_end 应税服务中止
     * sales_allowance 销售折让
     */
    @ApiModelProperty("申请原因 making_error 开票有误 taxable_service_end 应税服务中止 sales_allowance 销售折让")
    private String applyReason;

    /**
     * 申请人
     */
    @ApiModelProperty("申请人")
    private String applyUser;

    /**
     * 红字确认单编号
     */
    @ApiModelProperty("红字确认单编号")
    private String redLetterNumber;

    /**
     * 已开红字发票标记
     * 0-未开票 1-已开票
     */
    @ApiModelProperty("已开红字发票标记 0-未开票 1-已开票")
    private Integer issueStatus;

    /**
     * 销方集团id
     */
    @ApiModelProperty("销方集团id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long sellerGroupId;

    /**
     * 销方编号
     */
    @ApiModelProperty("销方编号")
    private String sellerNo;

    /**
     * 销方名称
     */
    @ApiModelProperty("销方名称")
    private String sellerName;

    /**
     * 销方税号
     */
    @ApiModelProperty("销方税号")
    private String sellerTaxNo;

    /**
     * 购方集团id
     */
    @ApiModelProperty("购方集团id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long buyerGroupId;

    /**
     * 购方编号
     */
    @ApiModelProperty("购方编号")
    private String buyerNo;

    /**
     * 购方名称
     */
    @ApiModelProperty("购方名称")
    private String buyerName;

    /**
     * 购方税号
     */
    @ApiModelProperty("购方税号")
    private String buyerTaxNo;


    /**
     * 税额
     */
    @ApiModelProperty("税额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal taxAmount;

    /**
     * 不含税金额
     */
    @ApiModelProperty("不含税金额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal amountWithoutTax;

    /**
     * 含税金额
     */
    @ApiModelProperty("含税金额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal amountWithTax;

    /**
     * 税率
     */
    @ApiModelProperty("税率")
    private String taxRate;

    /**
     * 扣除额
     */
    @ApiModelProperty("扣除额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal deduction;

    /**
     * 销货清单标识 0-非销货清单 1-销货清单
     */
    @ApiModelProperty("销货清单标识 0-非销货清单 1-销货清单")
    private Integer saleListFileFlag;

    /**
     * 价格方式 0-不含税 1-含税
     */
    @ApiModelProperty("价格方式 0-不含税 1-含税")
    private Integer pricingMethod;


    /**
     * 客户自定义编号/预制发票id/发票id
     */
    @ApiModelProperty("客户自定义编号/预制发票id/发票id")
    private String customerSerialNo;

    /**
     * 数据来源 0-未知 1-导入 2-接口 3-红字预制发票 4-原蓝票 5-同步
     */
    @ApiModelProperty("数据来源 0-未知 1-导入 2-接口 3-红字预制发票 4-原蓝票 5-同步")
    private Integer redLetterOrigin;

    /**
     * 数据平台 0-未知 1-4.0 2-协同 3-3.0
     */
    @ApiModelProperty("数据平台 0-未知 1-4.0 2-协同 3-3.0")
    private Integer redLetterFrom;

    /**
     * 处理状态 1-处理中 2-处理成功 3-处理失败
     */
    @ApiModelProperty("处理状态 1-处理中 2-处理成功 3-处理失败")
    private Integer processStatus;

    /**
     * 创建时间
     */
    @ApiModelProperty("创建时间")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long createTime;


    /**
     * 创建人
     */
    @ApiModelProperty("创建人")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long createUserId;

    /**
     * 更新时间
     */
    @ApiModelProperty("更新时间")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long updateTime;

    /**
     * 更新人
     */
    @ApiModelProperty("更新人")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long updateUserId;

    /**
     * This field has no Javadoc. Its Swagger note says the list is returned only in a few cases,
     * so code that reads it should expect null. setDetails stores the caller's list reference
     * without copying it, and getDetails returns that same reference. Any change made to the list
     * from outside therefore shows up in this object and in its equals and hashCode results.
     */
    @ApiModelProperty("明细列表,仅少数情况返回")
    private List<RedConfirmationDetailDataDeliveryModel> details;

    /**
     * 账户类型（申请方）
     */
    @ApiModelProperty("账户类型（申请方）")
    private String accountType;

    /**
     * 红冲发票
     */
    @ApiModelProperty("红冲发票")
    private RedConfirmationInvoiceDataDeliveryModel reverseInvoice;

    /**
     * 业务单号
     */
    @ApiModelProperty("业务单号")
    private String bizOrderNo;

    /**
     * 业务单类型
     */
    @ApiModelProperty("业务单类型")
    private String customerBizOrderCategory;

    /**
     * Each getter returns its field as stored, with no defaulting. A field that was never set
     * reads as null, and that includes the Integer and Long wrappers.
     */
    public String getOriginalInvoiceNo() {
        return this.originalInvoiceNo;
    }

    /**
     * This value and the paper invoice code below are the only fields dropped from JSON output
     * when null. A record without a paper or tax-control original therefore serializes without
     * these keys rather than with null values.
     */
    public String getOriginalPaperInvoiceNo() {
        return this.originalPaperInvoiceNo;
    }

    public String getOriginalPaperInvoiceCode() {
        return this.originalPaperInvoiceCode;
    }

    public String getOriginalInvoiceType() {
        return this.originalInvoiceType;
    }

    /**
     * The three original amounts are kept independently of the red amounts further down. Nothing
     * in this class compares them or checks that the red amounts fit within the original ones.
     */
    public BigDecimal getOriginalTaxAmount() {
        return this.originalTaxAmount;
    }

    public BigDecimal getOriginalAmountWithoutTax() {
        return this.originalAmountWithoutTax;
    }

    public BigDecimal getOriginalAmountWithTax() {
        return this.originalAmountWithTax;
    }

    /**
     * applyDate is a Long that travels as a JSON string, so the value 42 appears as "42" on the
     * wire. The class does not interpret it as a date or convert it in any way.
     */
    public Long getApplyDate() {
        return this.applyDate;
    }

    /**
     * The status is a two-digit String code from "00" to "08", as listed on the field, so
     * comparisons must use that exact text. "04" means both parties confirmed, while "4" matches
     * no listed code. Codes 05, 06 and 07 are the voided states and 08 is withdrawal by the
     * initiator; nothing here stops any other string from being stored.
     */
    public String getApplyStatus() {
        return this.applyStatus;
    }

    /**
     * Per the field doc, the reason is one of the lowercase tokens making_error,
     * taxable_service_end or sales_allowance. It is compared as plain text, so a different case or
     * spelling counts as a different value.
     */
    public String getApplyReason() {
        return this.applyReason;
    }

    public String getApplyUser() {
        return this.applyUser;
    }

    public String getRedLetterNumber() {
        return this.redLetterNumber;
    }

    /**
     * issueStatus uses 0 for not yet issued and 1 for issued, but it is an Integer and reads null
     * until it is set. A check such as getIssueStatus() == 1 unboxes the value and throws
     * NullPointerException on null. Integer.valueOf(1).equals(getIssueStatus()) returns false on
     * null instead of throwing.
     */
    public Integer getIssueStatus() {
        return this.issueStatus;
    }

    /**
     * The seller and buyer group ids are Longs serialized as strings. Like every wrapper here,
     * they are null when absent, never 0.
     */
    public Long getSellerGroupId() {
        return this.sellerGroupId;
    }

    public String getSellerNo() {
        return this.sellerNo;
    }

    public String getSellerName() {
        return this.sellerName;
    }

    public String getSellerTaxNo() {
        return this.sellerTaxNo;
    }

    public Long getBuyerGroupId() {
        return this.buyerGroupId;
    }

    public String getBuyerNo() {
        return this.buyerNo;
    }

    public String getBuyerName() {
        return this.buyerName;
    }

    public String getBuyerTaxNo() {
        return this.buyerTaxNo;
    }

    /**
     * taxAmount, amountWithoutTax and amountWithTax are stored separately. The class never
     * computes one from the other two, so a caller that needs amountWithTax to equal
     * amountWithoutTax plus taxAmount must set all three consistently itself.
     */
    public BigDecimal getTaxAmount() {
        return this.taxAmount;
    }

    public BigDecimal getAmountWithoutTax() {
        return this.amountWithoutTax;
    }

    public BigDecimal getAmountWithTax() {
        return this.amountWithTax;
    }

    /**
     * The tax rate is held as a String, not a number, so arithmetic needs parsing first. equals
     * compares the text, so "0.13" and "0.130" count as different rates.
     */
    public String getTaxRate() {
        return this.taxRate;
    }

    public BigDecimal getDeduction() {
        return this.deduction;
    }

    /**
     * Per the field docs, saleListFileFlag uses 0 for no sales list and 1 for a sales list.
     * pricingMethod, read below, uses 0 for prices excluding tax and 1 for prices including tax.
     * Both are null when unset.
     */
    public Integer getSaleListFileFlag() {
        return this.saleListFileFlag;
    }

    public Integer getPricingMethod() {
        return this.pricingMethod;
    }

    /**
     * Per its doc, this one string may hold a customer-defined number, a pre-made invoice id or an
     * invoice id. The field itself records no marker saying which kind is present.
     */
    public String getCustomerSerialNo() {
        return this.customerSerialNo;
    }

    /**
     * redLetterOrigin takes codes 0 to 5 and redLetterFrom, read below, takes codes 0 to 3, as
     * listed on the fields. In both, 0 stands for unknown, which is different from null for unset.
     */
    public Integer getRedLetterOrigin() {
        return this.redLetterOrigin;
    }

    public Integer getRedLetterFrom() {
        return this.redLetterFrom;
    }

    /**
     * The listed processing codes are 1 for in progress, 2 for success and 3 for failure; 0 is not
     * listed. A null here means the value was never set.
     */
    public Integer getProcessStatus() {
        return this.processStatus;
    }

    /**
     * The create and update stamps and the user ids are all Longs written as JSON strings. They
     * take part in equals, so two copies of the same record taken before and after an update
     * compare unequal.
     */
    public Long getCreateTime() {
        return this.createTime;
    }

    public Long getCreateUserId() {
        return this.createUserId;
    }

    public Long getUpdateTime() {
        return this.updateTime;
    }

    public Long getUpdateUserId() {
        return this.updateUserId;
    }

    /**
     * This returns the live list held by the object, or null. Adding to or removing from the
     * returned list changes this instance directly.
     */
    public List<RedConfirmationDetailDataDeliveryModel> getDetails() {
        return this.details;
    }

    public String getAccountType() {
        return this.accountType;
    }

    /**
     * This returns the nested reverse invoice object by reference, or null. Its equality and text
     * form come from that type's own equals and toString.
     */
    public RedConfirmationInvoiceDataDeliveryModel getReverseInvoice() {
        return this.reverseInvoice;
    }

    public String getBizOrderNo() {
        return this.bizOrderNo;
    }

    public String getCustomerBizOrderCategory() {
        return this.customerBizOrderCategory;
    }

    /**
     * Each setter assigns its argument directly, with no check, trimming or copying, and accepts
     * null. A Jackson mapper fills the object through these setters after calling the no-argument
     * constructor.
     */
    public void setOriginalInvoiceNo(final String originalInvoiceNo) {
        this.originalInvoiceNo = originalInvoiceNo;
    }

    public void setOriginalPaperInvoiceNo(final String originalPaperInvoiceNo) {
        this.originalPaperInvoiceNo = originalPaperInvoiceNo;
    }

    public void setOriginalPaperInvoiceCode(final String originalPaperInvoiceCode) {
        this.originalPaperInvoiceCode = originalPaperInvoiceCode;
    }

    public void setOriginalInvoiceType(final String originalInvoiceType) {
        this.originalInvoiceType = originalInvoiceType;
    }

    @JsonFormat(shape = JsonFormat.Shape.STRING)
    public void setOriginalTaxAmount(final BigDecimal originalTaxAmount) {
        this.originalTaxAmount = originalTaxAmount;
    }

    @JsonFormat(shape = JsonFormat.Shape.STRING)
    public void setOriginalAmountWithoutTax(final BigDecimal originalAmountWithoutTax) {
        this.originalAmountWithoutTax = originalAmountWithoutTax;
    }

    @JsonFormat(shape = JsonFormat.Shape.STRING)
    public void setOriginalAmountWithTax(final BigDecimal originalAmountWithTax) {
        this.originalAmountWithTax = originalAmountWithTax;
    }

    /**
     * As with the amount setters, the string shape lets a quoted value such as "42" be read into
     * the Long applyDate during deserialization.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    public void setApplyDate(final Long applyDate) {
        this.applyDate = applyDate;
    }

    public void setApplyStatus(final String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setApplyReason(final String applyReason) {
        this.applyReason = applyReason;
    }

    public void setApplyUser(final String applyUser) {
        this.applyUser = applyUser;
    }

    public void setRedLetterNumber(final String redLetterNumber) {
        this.redLetterNumber = redLetterNumber;
    }

    public void setIssueStatus(final Integer issueStatus) {
        this.issueStatus = issueStatus;
    }

    /**
     * The group id setters carry the same string shape. A quoted id like "123" from JSON is
     * therefore read back into a Long.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    public void setSellerGroupId(final Long sellerGroupId) {
        this.sellerGroupId = sellerGroupId;
    }

    public void setSellerNo(final String sellerNo) {
        this.sellerNo = sellerNo;
    }

    public void setSellerName(final String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSellerTaxNo(final String sellerTaxNo) {
        this.sellerTaxNo = sellerTaxNo;
    }

    @JsonFormat(shape = JsonFormat.Shape.STRING)
    public void setBuyerGroupId(final Long buyerGroupId) {
        this.buyerGroupId = buyerGroupId;
    }

    public void setBuyerNo(final String buyerNo) {
        this.buyerNo = buyerNo;
    }

    public void setBuyerName(final String buyerName) {
        this.buyerName = buyerName;
    }

    public void setBuyerTaxNo(final String buyerTaxNo) {
        this.buyerTaxNo = buyerTaxNo;
    }

    /**
     * The red-amount setters repeat the string shape of their fields. Each value is stored as
     * given, so its scale (12.5 versus 12.50) is kept and later affects equals and hashCode.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    public void setTaxAmount(final BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    @JsonFormat(shape = JsonFormat.Shape.STRING)
    public void setAmountWithoutTax(final BigDecimal amountWithoutTax) {
        this.amountWithoutTax = amountWithoutTax;
    }

    @JsonFormat(shape = JsonFormat.Shape.STRING)
    public void setAmountWithTax(final BigDecimal amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    public void setTaxRate(final String taxRate) {
        this.taxRate = taxRate;
    }

    @JsonFormat(shape = JsonFormat.Shape.STRING)
    public void setDeduction(final BigDecimal deduction) {
        this.deduction = deduction;
    }

    public void setSaleListFileFlag(final Integer saleListFileFlag) {
        this.saleListFileFlag = saleListFileFlag;
    }

    public void setPricingMethod(final Integer pricingMethod) {
        this.pricingMethod = pricingMethod;
    }

    public void setCustomerSerialNo(final String customerSerialNo) {
        this.customerSerialNo = customerSerialNo;
    }

    public void setRedLetterOrigin(final Integer redLetterOrigin) {
        this.redLetterOrigin = redLetterOrigin;
    }

    public void setRedLetterFrom(final Integer redLetterFrom) {
        this.redLetterFrom = redLetterFrom;
    }

    public void setProcessStatus(final Integer processStatus) {
        this.processStatus = processStatus;
    }

    /**
     * The audit setters also carry the string shape, so quoted numbers in JSON read back into
     * these Long fields.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    public void setCreateTime(final Long createTime) {
        this.createTime = createTime;
    }

    @JsonFormat(shape = JsonFormat.Shape.STRING)
    public void setCreateUserId(final Long createUserId) {
        this.createUserId = createUserId;
    }

    @JsonFormat(shape = JsonFormat.Shape.STRING)
    public void setUpdateTime(final Long updateTime) {
        this.updateTime = updateTime;
    }

    @JsonFormat(shape = JsonFormat.Shape.STRING)
    public void setUpdateUserId(final Long updateUserId) {
        this.updateUserId = updateUserId;
    }

    /**
     * The list is stored by reference. If this instance is already a key in a HashMap or a member
     * of a HashSet, changing the list afterwards changes hashCode, and the collection may no
     * longer find the instance.
     */
    public void setDetails(final List<RedConfirmationDetailDataDeliveryModel> details) {
        this.details = details;
    }

    public void setAccountType(final String accountType) {
        this.accountType = accountType;
    }

    /**
     * The nested object is kept by reference, and later changes to it alter this instance's equals
     * and hashCode results.
     */
    public void setReverseInvoice(final RedConfirmationInvoiceDataDeliveryModel reverseInvoice) {
        this.reverseInvoice = reverseInvoice;
    }

    public void setBizOrderNo(final String bizOrderNo) {
        this.bizOrderNo = bizOrderNo;
    }

    public void setCustomerBizOrderCategory(final String customerBizOrderCategory) {
        this.customerBizOrderCategory = customerBizOrderCategory;
    }

    /**
     * Two instances are equal only when all 41 fields match under null-safe comparison. The
     * comparison takes the Integer and Long fields first, then the strings, amounts and nested
     * objects, and returns false at the first mismatch.
     */
    @Override
    public boolean equals(final Object o) {
        // The identity shortcut returns true at once when an instance is compared with itself,
        // without comparing any fields.
        if (o == this) return true;
        // The instanceof test also rejects null, so equals(null) returns false instead of
        // throwing.
        if (!(o instanceof RedConfirmationDataDeliveryModel)) return false;
        final RedConfirmationDataDeliveryModel other = (RedConfirmationDataDeliveryModel) o;
        // Asking the other object's canEqual lets a subclass that overrides canEqual refuse
        // equality with a plain instance. Because both sides apply the same rule, a.equals(b) and
        // b.equals(a) always give the same answer.
        if (!other.canEqual((Object) this)) return false;
        final Object this$applyDate = this.getApplyDate();
        final Object other$applyDate = other.getApplyDate();
        // Every field uses the same null-safe rule: two nulls match, and exactly one null is a
        // mismatch. For example, applyDate null on one side and 42 on the other returns false
        // here, while null on both sides continues to the next field.
        if (this$applyDate == null ? other$applyDate != null : !this$applyDate.equals(other$applyDate)) return false;
        final Object this$issueStatus = this.getIssueStatus();
        final Object other$issueStatus = other.getIssueStatus();
        if (this$issueStatus == null ? other$issueStatus != null : !this$issueStatus.equals(other$issueStatus))
            return false;
        final Object this$sellerGroupId = this.getSellerGroupId();
        final Object other$sellerGroupId = other.getSellerGroupId();
        if (this$sellerGroupId == null ? other$sellerGroupId != null : !this$sellerGroupId.equals(other$sellerGroupId))
            return false;
        final Object this$buyerGroupId = this.getBuyerGroupId();
        final Object other$buyerGroupId = other.getBuyerGroupId();
        if (this$buyerGroupId == null ? other$buyerGroupId != null : !this$buyerGroupId.equals(other$buyerGroupId))
            return false;
        final Object this$saleListFileFlag = this.getSaleListFileFlag();
        final Object other$saleListFileFlag = other.getSaleListFileFlag();
        if (this$saleListFileFlag == null ? other$saleListFileFlag != null : !this$saleListFileFlag.equals(other$saleListFileFlag))
            return false;
        final Object this$pricingMethod = this.getPricingMethod();
        final Object other$pricingMethod = other.getPricingMethod();
        if (this$pricingMethod == null ? other$pricingMethod != null : !this$pricingMethod.equals(other$pricingMethod))
            return false;
        final Object this$redLetterOrigin = this.getRedLetterOrigin();
        final Object other$redLetterOrigin = other.getRedLetterOrigin();
        if (this$redLetterOrigin == null ? other$redLetterOrigin != null : !this$redLetterOrigin.equals(other$redLetterOrigin))
            return false;
        final Object this$redLetterFrom = this.getRedLetterFrom();
        final Object other$redLetterFrom = other.getRedLetterFrom();
        if (this$redLetterFrom == null ? other$redLetterFrom != null : !this$redLetterFrom.equals(other$redLetterFrom))
            return false;
        final Object this$processStatus = this.getProcessStatus();
        final Object other$processStatus = other.getProcessStatus();
        if (this$processStatus == null ? other$processStatus != null : !this$processStatus.equals(other$processStatus))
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
        final Object this$originalInvoiceNo = this.getOriginalInvoiceNo();
        final Object other$originalInvoiceNo = other.getOriginalInvoiceNo();
        if (this$originalInvoiceNo == null ? other$originalInvoiceNo != null : !this$originalInvoiceNo.equals(other$originalInvoiceNo))
            return false;
        final Object this$originalPaperInvoiceNo = this.getOriginalPaperInvoiceNo();
        final Object other$originalPaperInvoiceNo = other.getOriginalPaperInvoiceNo();
        if (this$originalPaperInvoiceNo == null ? other$originalPaperInvoiceNo != null : !this$originalPaperInvoiceNo.equals(other$originalPaperInvoiceNo))
            return false;
        final Object this$originalPaperInvoiceCode = this.getOriginalPaperInvoiceCode();
        final Object other$originalPaperInvoiceCode = other.getOriginalPaperInvoiceCode();
        if (this$originalPaperInvoiceCode == null ? other$originalPaperInvoiceCode != null : !this$originalPaperInvoiceCode.equals(other$originalPaperInvoiceCode))
            return false;
        final Object this$originalInvoiceType = this.getOriginalInvoiceType();
        final Object other$originalInvoiceType = other.getOriginalInvoiceType();
        if (this$originalInvoiceType == null ? other$originalInvoiceType != null : !this$originalInvoiceType.equals(other$originalInvoiceType))
            return false;
        // BigDecimal.equals takes scale into account, so an original tax amount of 12.5 and one of
        // 12.50 are unequal here. compareTo would treat them as the same value, but equals is what
        // this method uses for every amount field.
        final Object this$originalTaxAmount = this.getOriginalTaxAmount();
        final Object other$originalTaxAmount = other.getOriginalTaxAmount();
        if (this$originalTaxAmount == null ? other$originalTaxAmount != null : !this$originalTaxAmount.equals(other$originalTaxAmount))
            return false;
        final Object this$originalAmountWithoutTax = this.getOriginalAmountWithoutTax();
        final Object other$originalAmountWithoutTax = other.getOriginalAmountWithoutTax();
        if (this$originalAmountWithoutTax == null ? other$originalAmountWithoutTax != null : !this$originalAmountWithoutTax.equals(other$originalAmountWithoutTax))
            return false;
        final Object this$originalAmountWithTax = this.getOriginalAmountWithTax();
        final Object other$originalAmountWithTax = other.getOriginalAmountWithTax();
        if (this$originalAmountWithTax == null ? other$originalAmountWithTax != null : !this$originalAmountWithTax.equals(other$originalAmountWithTax))
            return false;
        final Object this$applyStatus = this.getApplyStatus();
        final Object other$applyStatus = other.getApplyStatus();
        if (this$applyStatus == null ? other$applyStatus != null : !this$applyStatus.equals(other$applyStatus))
            return false;
        final Object this$applyReason = this.getApplyReason();
        final Object other$applyReason = other.getApplyReason();
        if (this$applyReason == null ? other$applyReason != null : !this$applyReason.equals(other$applyReason))
            return false;
        final Object this$applyUser = this.getApplyUser();
        final Object other$applyUser = other.getApplyUser();
        if (this$applyUser == null ? other$applyUser != null : !this$applyUser.equals(other$applyUser))
            return false;
        final Object this$redLetterNumber = this.getRedLetterNumber();
        final Object other$redLetterNumber = other.getRedLetterNumber();
        if (this$redLetterNumber == null ? other$redLetterNumber != null : !this$redLetterNumber.equals(other$redLetterNumber))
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
        final Object this$buyerNo = this.getBuyerNo();
        final Object other$buyerNo = other.getBuyerNo();
        if (this$buyerNo == null ? other$buyerNo != null : !this$buyerNo.equals(other$buyerNo)) return false;
        final Object this$buyerName = this.getBuyerName();
        final Object other$buyerName = other.getBuyerName();
        if (this$buyerName == null ? other$buyerName != null : !this$buyerName.equals(other$buyerName))
            return false;
        final Object this$buyerTaxNo = this.getBuyerTaxNo();
        final Object other$buyerTaxNo = other.getBuyerTaxNo();
        if (this$buyerTaxNo == null ? other$buyerTaxNo != null : !this$buyerTaxNo.equals(other$buyerTaxNo))
            return false;
        final Object this$taxAmount = this.getTaxAmount();
        final Object other$taxAmount = other.getTaxAmount();
        if (this$taxAmount == null ? other$taxAmount != null : !this$taxAmount.equals(other$taxAmount))
            return false;
        final Object this$amountWithoutTax = this.getAmountWithoutTax();
        final Object other$amountWithoutTax = other.getAmountWithoutTax();
        if (this$amountWithoutTax == null ? other$amountWithoutTax != null : !this$amountWithoutTax.equals(other$amountWithoutTax))
            return false;
        final Object this$amountWithTax = this.getAmountWithTax();
        final Object other$amountWithTax = other.getAmountWithTax();
        if (this$amountWithTax == null ? other$amountWithTax != null : !this$amountWithTax.equals(other$amountWithTax))
            return false;
        final Object this$taxRate = this.getTaxRate();
        final Object other$taxRate = other.getTaxRate();
        if (this$taxRate == null ? other$taxRate != null : !this$taxRate.equals(other$taxRate)) return false;
        final Object this$deduction = this.getDeduction();
        final Object other$deduction = other.getDeduction();
        if (this$deduction == null ? other$deduction != null : !this$deduction.equals(other$deduction))
            return false;
        final Object this$customerSerialNo = this.getCustomerSerialNo();
        final Object other$customerSerialNo = other.getCustomerSerialNo();
        if (this$customerSerialNo == null ? other$customerSerialNo != null : !this$customerSerialNo.equals(other$customerSerialNo))
            return false;
        // List equality needs the same size and pairwise equal elements in the same order, so the
        // same details in a different order compare unequal. An empty list and null are also
        // unequal.
        final Object this$details = this.getDetails();
        final Object other$details = other.getDetails();
        if (this$details == null ? other$details != null : !this$details.equals(other$details)) return false;
        final Object this$accountType = this.getAccountType();
        final Object other$accountType = other.getAccountType();
        if (this$accountType == null ? other$accountType != null : !this$accountType.equals(other$accountType))
            return false;
        // The reverse invoice is compared with its own equals, so this result depends on how that
        // type defines equality.
        final Object this$reverseInvoice = this.getReverseInvoice();
        final Object other$reverseInvoice = other.getReverseInvoice();
        if (this$reverseInvoice == null ? other$reverseInvoice != null : !this$reverseInvoice.equals(other$reverseInvoice))
            return false;
        final Object this$bizOrderNo = this.getBizOrderNo();
        final Object other$bizOrderNo = other.getBizOrderNo();
        if (this$bizOrderNo == null ? other$bizOrderNo != null : !this$bizOrderNo.equals(other$bizOrderNo))
            return false;
        final Object this$customerBizOrderCategory = this.getCustomerBizOrderCategory();
        final Object other$customerBizOrderCategory = other.getCustomerBizOrderCategory();
        if (this$customerBizOrderCategory == null ? other$customerBizOrderCategory != null : !this$customerBizOrderCategory.equals(other$customerBizOrderCategory))
            return false;
        // Reaching this line means every field matched. A subclass that adds fields must override
        // equals, hashCode and canEqual together.
        return true;
    }

    /**
     * canEqual accepts any instance of this class or a subclass. A subclass that adds state
     * overrides it so that plain instances cannot be equal to subclass instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof RedConfirmationDataDeliveryModel;
    }

    /**
     * The hash covers every field in the same order as equals, so objects that are equal always
     * get the same hash. The result changes whenever any field changes, including the contents of
     * the details list.
     */
    @Override
    public int hashCode() {
        // The hash is built by repeatedly multiplying the running result by the prime 59 and
        // adding each field's hash. A null field contributes the fixed value 43 instead of a hash.
        final int PRIME = 59;
        int result = 1;
        final Object $applyDate = this.getApplyDate();
        // Worked example: result starts at 1, and a null applyDate gives 1 * 59 + 43 = 102. An
        // issueStatus of 1, whose Integer hash is 1, then gives 102 * 59 + 1 = 6019.
        result = result * PRIME + ($applyDate == null ? 43 : $applyDate.hashCode());
        final Object $issueStatus = this.getIssueStatus();
        result = result * PRIME + ($issueStatus == null ? 43 : $issueStatus.hashCode());
        final Object $sellerGroupId = this.getSellerGroupId();
        result = result * PRIME + ($sellerGroupId == null ? 43 : $sellerGroupId.hashCode());
        final Object $buyerGroupId = this.getBuyerGroupId();
        result = result * PRIME + ($buyerGroupId == null ? 43 : $buyerGroupId.hashCode());
        final Object $saleListFileFlag = this.getSaleListFileFlag();
        result = result * PRIME + ($saleListFileFlag == null ? 43 : $saleListFileFlag.hashCode());
        final Object $pricingMethod = this.getPricingMethod();
        result = result * PRIME + ($pricingMethod == null ? 43 : $pricingMethod.hashCode());
        final Object $redLetterOrigin = this.getRedLetterOrigin();
        result = result * PRIME + ($redLetterOrigin == null ? 43 : $redLetterOrigin.hashCode());
        final Object $redLetterFrom = this.getRedLetterFrom();
        result = result * PRIME + ($redLetterFrom == null ? 43 : $redLetterFrom.hashCode());
        final Object $processStatus = this.getProcessStatus();
        result = result * PRIME + ($processStatus == null ? 43 : $processStatus.hashCode());
        final Object $createTime = this.getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        final Object $createUserId = this.getCreateUserId();
        result = result * PRIME + ($createUserId == null ? 43 : $createUserId.hashCode());
        final Object $updateTime = this.getUpdateTime();
        result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
        final Object $updateUserId = this.getUpdateUserId();
        result = result * PRIME + ($updateUserId == null ? 43 : $updateUserId.hashCode());
        final Object $originalInvoiceNo = this.getOriginalInvoiceNo();
        result = result * PRIME + ($originalInvoiceNo == null ? 43 : $originalInvoiceNo.hashCode());
        final Object $originalPaperInvoiceNo = this.getOriginalPaperInvoiceNo();
        result = result * PRIME + ($originalPaperInvoiceNo == null ? 43 : $originalPaperInvoiceNo.hashCode());
        final Object $originalPaperInvoiceCode = this.getOriginalPaperInvoiceCode();
        result = result * PRIME + ($originalPaperInvoiceCode == null ? 43 : $originalPaperInvoiceCode.hashCode());
        final Object $originalInvoiceType = this.getOriginalInvoiceType();
        result = result * PRIME + ($originalInvoiceType == null ? 43 : $originalInvoiceType.hashCode());
        final Object $originalTaxAmount = this.getOriginalTaxAmount();
        // BigDecimal.hashCode also depends on scale, which matches equals. An amount of 12.5 and
        // one of 12.50 therefore usually hash differently, just as they compare unequal.
        result = result * PRIME + ($originalTaxAmount == null ? 43 : $originalTaxAmount.hashCode());
        final Object $originalAmountWithoutTax = this.getOriginalAmountWithoutTax();
        result = result * PRIME + ($originalAmountWithoutTax == null ? 43 : $originalAmountWithoutTax.hashCode());
        final Object $originalAmountWithTax = this.getOriginalAmountWithTax();
        result = result * PRIME + ($originalAmountWithTax == null ? 43 : $originalAmountWithTax.hashCode());
        final Object $applyStatus = this.getApplyStatus();
        result = result * PRIME + ($applyStatus == null ? 43 : $applyStatus.hashCode());
        final Object $applyReason = this.getApplyReason();
        result = result * PRIME + ($applyReason == null ? 43 : $applyReason.hashCode());
        final Object $applyUser = this.getApplyUser();
        result = result * PRIME + ($applyUser == null ? 43 : $applyUser.hashCode());
        final Object $redLetterNumber = this.getRedLetterNumber();
        result = result * PRIME + ($redLetterNumber == null ? 43 : $redLetterNumber.hashCode());
        final Object $sellerNo = this.getSellerNo();
        result = result * PRIME + ($sellerNo == null ? 43 : $sellerNo.hashCode());
        final Object $sellerName = this.getSellerName();
        result = result * PRIME + ($sellerName == null ? 43 : $sellerName.hashCode());
        final Object $sellerTaxNo = this.getSellerTaxNo();
        result = result * PRIME + ($sellerTaxNo == null ? 43 : $sellerTaxNo.hashCode());
        final Object $buyerNo = this.getBuyerNo();
        result = result * PRIME + ($buyerNo == null ? 43 : $buyerNo.hashCode());
        final Object $buyerName = this.getBuyerName();
        result = result * PRIME + ($buyerName == null ? 43 : $buyerName.hashCode());
        final Object $buyerTaxNo = this.getBuyerTaxNo();
        result = result * PRIME + ($buyerTaxNo == null ? 43 : $buyerTaxNo.hashCode());
        final Object $taxAmount = this.getTaxAmount();
        result = result * PRIME + ($taxAmount == null ? 43 : $taxAmount.hashCode());
        final Object $amountWithoutTax = this.getAmountWithoutTax();
        result = result * PRIME + ($amountWithoutTax == null ? 43 : $amountWithoutTax.hashCode());
        final Object $amountWithTax = this.getAmountWithTax();
        result = result * PRIME + ($amountWithTax == null ? 43 : $amountWithTax.hashCode());
        final Object $taxRate = this.getTaxRate();
        result = result * PRIME + ($taxRate == null ? 43 : $taxRate.hashCode());
        final Object $deduction = this.getDeduction();
        result = result * PRIME + ($deduction == null ? 43 : $deduction.hashCode());
        final Object $customerSerialNo = this.getCustomerSerialNo();
        result = result * PRIME + ($customerSerialNo == null ? 43 : $customerSerialNo.hashCode());
        final Object $details = this.getDetails();
        // The list's hash is computed from its elements in order, so reordering or changing the
        // details changes this object's hash.
        result = result * PRIME + ($details == null ? 43 : $details.hashCode());
        final Object $accountType = this.getAccountType();
        result = result * PRIME + ($accountType == null ? 43 : $accountType.hashCode());
        final Object $reverseInvoice = this.getReverseInvoice();
        result = result * PRIME + ($reverseInvoice == null ? 43 : $reverseInvoice.hashCode());
        final Object $bizOrderNo = this.getBizOrderNo();
        result = result * PRIME + ($bizOrderNo == null ? 43 : $bizOrderNo.hashCode());
        final Object $customerBizOrderCategory = this.getCustomerBizOrderCategory();
        result = result * PRIME + ($customerBizOrderCategory == null ? 43 : $customerBizOrderCategory.hashCode());
        // The int arithmetic overflows and wraps silently as fields accumulate, so negative
        // results are normal and valid.
        return result;
    }

    /**
     * The text lists every field by name in declaration order, and null values print as "null".
     * The details list and reverse invoice print through their own toString, so the length of the
     * output grows with the number of detail entries.
     */
    @Override
    public String toString() {
        return "RedConfirmationDataDeliveryModel(originalInvoiceNo=" + this.getOriginalInvoiceNo() + ", originalPaperInvoiceNo=" + this.getOriginalPaperInvoiceNo() + ", originalPaperInvoiceCode=" + this.getOriginalPaperInvoiceCode() + ", originalInvoiceType=" + this.getOriginalInvoiceType() + ", originalTaxAmount=" + this.getOriginalTaxAmount() + ", originalAmountWithoutTax=" + this.getOriginalAmountWithoutTax() + ", originalAmountWithTax=" + this.getOriginalAmountWithTax() + ", applyDate=" + this.getApplyDate() + ", applyStatus=" + this.getApplyStatus() + ", applyReason=" + this.getApplyReason() + ", applyUser=" + this.getApplyUser() + ", redLetterNumber=" + this.getRedLetterNumber() + ", issueStatus=" + this.getIssueStatus() + ", sellerGroupId=" + this.getSellerGroupId() + ", sellerNo=" + this.getSellerNo() + ", sellerName=" + this.getSellerName() + ", sellerTaxNo=" + this.getSellerTaxNo() + ", buyerGroupId=" + this.getBuyerGroupId() + ", buyerNo=" + this.getBuyerNo() + ", buyerName=" + this.getBuyerName() + ", buyerTaxNo=" + this.getBuyerTaxNo() + ", taxAmount=" + this.getTaxAmount() + ", amountWithoutTax=" + this.getAmountWithoutTax() + ", amountWithTax=" + this.getAmountWithTax() + ", taxRate=" + this.getTaxRate() + ", deduction=" + this.getDeduction() + ", saleListFileFlag=" + this.getSaleListFileFlag() + ", pricingMethod=" + this.getPricingMethod() + ", customerSerialNo=" + this.getCustomerSerialNo() + ", redLetterOrigin=" + this.getRedLetterOrigin() + ", redLetterFrom=" + this.getRedLetterFrom() + ", processStatus=" + this.getProcessStatus() + ", createTime=" + this.getCreateTime() + ", createUserId=" + this.getCreateUserId() + ", updateTime=" + this.getUpdateTime() + ", updateUserId=" + this.getUpdateUserId() + ", details=" + this.getDetails() + ", accountType=" + this.getAccountType() + ", reverseInvoice=" + this.getReverseInvoice() + ", bizOrderNo=" + this.getBizOrderNo() + ", customerBizOrderCategory=" + this.getCustomerBizOrderCategory() + ")";
    }

    /**
     * Arguments are positional and follow field declaration order. Neighbouring arguments of the
     * same type, such as sellerNo, sellerName and sellerTaxNo or the three amounts, compile even
     * when swapped, so callers must match the order exactly. The details list and reverse invoice
     * are stored by reference, just as the setters store them.
     */
    public RedConfirmationDataDeliveryModel(final String originalInvoiceNo, final String originalPaperInvoiceNo, final String originalPaperInvoiceCode, final String originalInvoiceType, final BigDecimal originalTaxAmount, final BigDecimal originalAmountWithoutTax, final BigDecimal originalAmountWithTax, final Long applyDate, final String applyStatus, final String applyReason, final String applyUser, final String redLetterNumber, final Integer issueStatus, final Long sellerGroupId, final String sellerNo, final String sellerName, final String sellerTaxNo, final Long buyerGroupId, final String buyerNo, final String buyerName, final String buyerTaxNo, final BigDecimal taxAmount, final BigDecimal amountWithoutTax, final BigDecimal amountWithTax, final String taxRate, final BigDecimal deduction, final Integer saleListFileFlag, final Integer pricingMethod, final String customerSerialNo, final Integer redLetterOrigin, final Integer redLetterFrom, final Integer processStatus, final Long createTime, final Long createUserId, final Long updateTime, final Long updateUserId, final List<RedConfirmationDetailDataDeliveryModel> details, final String accountType, final RedConfirmationInvoiceDataDeliveryModel reverseInvoice, final String bizOrderNo, final String customerBizOrderCategory) {
        this.originalInvoiceNo = originalInvoiceNo;
        this.originalPaperInvoiceNo = originalPaperInvoiceNo;
        this.originalPaperInvoiceCode = originalPaperInvoiceCode;
        this.originalInvoiceType = originalInvoiceType;
        this.originalTaxAmount = originalTaxAmount;
        this.originalAmountWithoutTax = originalAmountWithoutTax;
        this.originalAmountWithTax = originalAmountWithTax;
        this.applyDate = applyDate;
        this.applyStatus = applyStatus;
        this.applyReason = applyReason;
        this.applyUser = applyUser;
        this.redLetterNumber = redLetterNumber;
        this.issueStatus = issueStatus;
        this.sellerGroupId = sellerGroupId;
        this.sellerNo = sellerNo;
        this.sellerName = sellerName;
        this.sellerTaxNo = sellerTaxNo;
        this.buyerGroupId = buyerGroupId;
        this.buyerNo = buyerNo;
        this.buyerName = buyerName;
        this.buyerTaxNo = buyerTaxNo;
        this.taxAmount = taxAmount;
        this.amountWithoutTax = amountWithoutTax;
        this.amountWithTax = amountWithTax;
        this.taxRate = taxRate;
        this.deduction = deduction;
        this.saleListFileFlag = saleListFileFlag;
        this.pricingMethod = pricingMethod;
        this.customerSerialNo = customerSerialNo;
        this.redLetterOrigin = redLetterOrigin;
        this.redLetterFrom = redLetterFrom;
        this.processStatus = processStatus;
        this.createTime = createTime;
        this.createUserId = createUserId;
        this.updateTime = updateTime;
        this.updateUserId = updateUserId;
        this.details = details;
        this.accountType = accountType;
        this.reverseInvoice = reverseInvoice;
        this.bizOrderNo = bizOrderNo;
        this.customerBizOrderCategory = customerBizOrderCategory;
    }

    /**
     * The no-argument constructor leaves every field null. Jackson uses it to create the instance
     * before it calls the setters during deserialization.
     */
    public RedConfirmationDataDeliveryModel() {
    }
}
