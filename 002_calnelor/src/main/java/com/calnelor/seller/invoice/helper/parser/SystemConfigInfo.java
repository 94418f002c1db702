/*
 * Holds one resolved set of invoice-handling system settings as plain mutable properties: switches
 * as Boolean, a lock setting as a String, and several release settings as lists of Integer codes.
 * SystemConfigMatchParser.getOptimalConfig obtains an instance by casting the object returned from
 * ConfigMatchParser.configMatch, so whatever fills it must create this exact class or that cast
 * fails with ClassCastException. Nothing here validates, defaults or combines values. Every getter
 * hands back what its setter last stored, and any field never set stays null.
 */
package com.calnelor.seller.invoice.helper.parser;

import com.calnelor.seller.config.client.parse.BaseRuleBean;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Extends BaseRuleBean, so an instance carries that parent's state alongside the settings declared
 * here; the cast in SystemConfigMatchParser depends on the matched object being this subclass.
 */
public class SystemConfigInfo extends BaseRuleBean {
    /**
     * The Swagger annotation on each field only supplies the description shown in generated API
     * documentation; it does not change how the value is stored, read or serialized by this class.
     */
    @ApiModelProperty(value = "上传是否校验红字信息")
    private Boolean checkRedBillFalg;
    /**
     * Like every switch here, this uses the Boolean wrapper, so it has three states: true, false
     * and null when unset; unboxing a getter's result into a primitive boolean throws
     * NullPointerException for an unset switch.
     */
    @ApiModelProperty(value = "是否校验原蓝字信息")
    private Boolean checkRedBillOriginInvoiceFalg;
    @ApiModelProperty(value = "AR业务单是否查查验购方信息")
    private Boolean checkARBillPurchaseInfoFalg;
    @ApiModelProperty(value = "AP业务单是否查验销方信息")
    private Boolean checkAPBillSellerInfoFalg;
    /**
     * The only String-typed setting; the class puts no limit on its content, so any check of
     * allowed values belongs to the code that reads it.
     */
    @ApiModelProperty(value = "发票锁控制")
    private String invoiceLock;
    @ApiModelProperty(value = "是否自动补全正确的税编")
    private Boolean autoUpdateTaxCodeFlag;
    @ApiModelProperty(value = "普通发票是否需要简称")
    private Boolean comInvoiceNeedShortNameFlag;
    @ApiModelProperty(value = "拆票规则 成品油是否可以混开")
    private Boolean reffiendOilMixOpenFlag;
    @ApiModelProperty(value = "是否通过转换代码校验税率")
    private Boolean checkTaxRateByConvertCodeFlag;
    @ApiModelProperty(value = "预付卡金额支付是否自动补一分钱商品")
    private Boolean prePayCardAutoOneGoodFlag;
    @ApiModelProperty(value = "普票是否允许相同的购销方")
    private Boolean comInvoiceAllowSameSellerOrPurcherFlg;
    @ApiModelProperty(value = "是否拆分含零税率的业务单")
    private Boolean splitZeroTaxSpeBillFlag;
    @ApiModelProperty(value = "纸票开具后是否自动发送pdf")
    private Boolean paperInvoiceMakeAutosendPdfFlag;
    @ApiModelProperty(value = "发票开具是否提示打印业务单封面")
    private Boolean invoiceMakeRemindPrintBillBackGroundFlag;
    @ApiModelProperty(value = "是否自动分摊预付卡")
    private Boolean autoSplitPreCardFlag;
    @ApiModelProperty(value = "专票是否允许相同的购销方")
    private Boolean speInvoiceAllowSameSellerOrPurcharseFlag;
    @ApiModelProperty(value = "电票是否需要简称")
    private Boolean elecInvoiceNeedShortNameFlag;
    @ApiModelProperty(value = "电票开具后是否自动发送邮件")
    private Boolean elecInvoiceMakeAutoSendEmailFlag;
    @ApiModelProperty(value = "专票是否需要简称")
    private Boolean speInvoiceNeedShortNameFlag;
    @ApiModelProperty(value = "是否自动拆分折扣")
    private Boolean autoSplitDiscountFlag;
    @ApiModelProperty(value = "是否自动申请红字信息表")
    private Boolean redBillAutoApplyNoFlag;
    /**
     * The five release settings from here on are lists of Integer codes rather than single flags;
     * each list is stored exactly as given, never copied, sorted or deduplicated, so null and an
     * empty list remain distinct states for callers to tell apart.
     */
    @ApiModelProperty(value = "专纸作废是否释放预制发票/业务单")
    private List<Integer> spePaperInoviceRedFlushReleaseFalg;
    @ApiModelProperty(value = "电票红冲是否释放预制发票/业务单")
    private List<Integer> elecInvoiceRedFlushReleaseFalg;
    @ApiModelProperty(value = "普纸作废是否释放预制发票/业务单")
    private List<Integer> comPaperInoviceDrawftReleaseFlag;
    @ApiModelProperty(value = "专纸作废是否释放预制发票/业务单")
    private List<Integer> spePaperInoviceDrawftReleaseFlag;
    @ApiModelProperty(value = "普纸红冲是否释放预制发票/业务单")
    private List<Integer> comPaperInvoiceRedFlushReleaseFlag;

    /**
     * Getters return the field directly with no fallback value, so a caller receives null for any
     * setting the filling code left unset.
     */
    public Boolean getCheckRedBillFalg() {
        return checkRedBillFalg;
    }

    public Boolean getCheckRedBillOriginInvoiceFalg() {
        return checkRedBillOriginInvoiceFalg;
    }

    public Boolean getCheckARBillPurchaseInfoFalg() {
        return checkARBillPurchaseInfoFalg;
    }

    public Boolean getCheckAPBillSellerInfoFalg() {
        return checkAPBillSellerInfoFalg;
    }

    /**
     * Returns the stored String unchanged, which may be null or empty.
     */
    public String getInvoiceLock() {
        return invoiceLock;
    }

    public Boolean getAutoUpdateTaxCodeFlag() {
        return autoUpdateTaxCodeFlag;
    }

    public Boolean getComInvoiceNeedShortNameFlag() {
        return comInvoiceNeedShortNameFlag;
    }

    public Boolean getReffiendOilMixOpenFlag() {
        return reffiendOilMixOpenFlag;
    }

    public Boolean getCheckTaxRateByConvertCodeFlag() {
        return checkTaxRateByConvertCodeFlag;
    }

    public Boolean getPrePayCardAutoOneGoodFlag() {
        return prePayCardAutoOneGoodFlag;
    }

    public Boolean getComInvoiceAllowSameSellerOrPurcherFlg() {
        return comInvoiceAllowSameSellerOrPurcherFlg;
    }

    public Boolean getSplitZeroTaxSpeBillFlag() {
        return splitZeroTaxSpeBillFlag;
    }

    public Boolean getPaperInvoiceMakeAutosendPdfFlag() {
        return paperInvoiceMakeAutosendPdfFlag;
    }

    public Boolean getInvoiceMakeRemindPrintBillBackGroundFlag() {
        return invoiceMakeRemindPrintBillBackGroundFlag;
    }

    public Boolean getAutoSplitPreCardFlag() {
        return autoSplitPreCardFlag;
    }

    public Boolean getSpeInvoiceAllowSameSellerOrPurcharseFlag() {
        return speInvoiceAllowSameSellerOrPurcharseFlag;
    }

    public Boolean getElecInvoiceNeedShortNameFlag() {
        return elecInvoiceNeedShortNameFlag;
    }

    public Boolean getElecInvoiceMakeAutoSendEmailFlag() {
        return elecInvoiceMakeAutoSendEmailFlag;
    }

    public Boolean getSpeInvoiceNeedShortNameFlag() {
        return speInvoiceNeedShortNameFlag;
    }

    public Boolean getAutoSplitDiscountFlag() {
        return autoSplitDiscountFlag;
    }

    /**
     * Returns the stored wrapper as is; callers decide whether a null here counts as false or as a
     * reason to fall back to another setting.
     */
    public Boolean getRedBillAutoApplyNoFlag() {
        return redBillAutoApplyNoFlag;
    }

    /**
     * Returns the same List object the setter stored, not a copy, so a change a caller makes to it
     * is seen by every other holder of this SystemConfigInfo.
     */
    public List<Integer> getSpePaperInoviceRedFlushReleaseFalg() {
        return spePaperInoviceRedFlushReleaseFalg;
    }

    public List<Integer> getElecInvoiceRedFlushReleaseFalg() {
        return elecInvoiceRedFlushReleaseFalg;
    }

    public List<Integer> getComPaperInoviceDrawftReleaseFlag() {
        return comPaperInoviceDrawftReleaseFlag;
    }

    public List<Integer> getSpePaperInoviceDrawftReleaseFlag() {
        return spePaperInoviceDrawftReleaseFlag;
    }

    public List<Integer> getComPaperInvoiceRedFlushReleaseFlag() {
        return comPaperInvoiceRedFlushReleaseFlag;
    }

    /**
     * Setters assign the argument as is, null included, with no checks, so the next getter call
     * returns exactly this value.
     */
    public void setCheckRedBillFalg(Boolean checkRedBillFalg) {
        this.checkRedBillFalg = checkRedBillFalg;
    }

    public void setCheckRedBillOriginInvoiceFalg(Boolean checkRedBillOriginInvoiceFalg) {
        this.checkRedBillOriginInvoiceFalg = checkRedBillOriginInvoiceFalg;
    }

    public void setCheckARBillPurchaseInfoFalg(Boolean checkARBillPurchaseInfoFalg) {
        this.checkARBillPurchaseInfoFalg = checkARBillPurchaseInfoFalg;
    }

    public void setCheckAPBillSellerInfoFalg(Boolean checkAPBillSellerInfoFalg) {
        this.checkAPBillSellerInfoFalg = checkAPBillSellerInfoFalg;
    }

    /**
     * Accepts any String, including null or empty, and overwrites the previous value.
     */
    public void setInvoiceLock(String invoiceLock) {
        this.invoiceLock = invoiceLock;
    }

    public void setAutoUpdateTaxCodeFlag(Boolean autoUpdateTaxCodeFlag) {
        this.autoUpdateTaxCodeFlag = autoUpdateTaxCodeFlag;
    }

    public void setComInvoiceNeedShortNameFlag(Boolean comInvoiceNeedShortNameFlag) {
        this.comInvoiceNeedShortNameFlag = comInvoiceNeedShortNameFlag;
    }

    public void setReffiendOilMixOpenFlag(Boolean reffiendOilMixOpenFlag) {
        this.reffiendOilMixOpenFlag = reffiendOilMixOpenFlag;
    }

    public void setCheckTaxRateByConvertCodeFlag(Boolean checkTaxRateByConvertCodeFlag) {
        this.checkTaxRateByConvertCodeFlag = checkTaxRateByConvertCodeFlag;
    }

    public void setPrePayCardAutoOneGoodFlag(Boolean prePayCardAutoOneGoodFlag) {
        this.prePayCardAutoOneGoodFlag = prePayCardAutoOneGoodFlag;
    }

    public void setComInvoiceAllowSameSellerOrPurcherFlg(Boolean comInvoiceAllowSameSellerOrPurcherFlg) {
        this.comInvoiceAllowSameSellerOrPurcherFlg = comInvoiceAllowSameSellerOrPurcherFlg;
    }

    public void setSplitZeroTaxSpeBillFlag(Boolean splitZeroTaxSpeBillFlag) {
        this.splitZeroTaxSpeBillFlag = splitZeroTaxSpeBillFlag;
    }

    public void setPaperInvoiceMakeAutosendPdfFlag(Boolean paperInvoiceMakeAutosendPdfFlag) {
        this.paperInvoiceMakeAutosendPdfFlag = paperInvoiceMakeAutosendPdfFlag;
    }

    public void setInvoiceMakeRemindPrintBillBackGroundFlag(Boolean invoiceMakeRemindPrintBillBackGroundFlag) {
        this.invoiceMakeRemindPrintBillBackGroundFlag = invoiceMakeRemindPrintBillBackGroundFlag;
    }

    public void setAutoSplitPreCardFlag(Boolean autoSplitPreCardFlag) {
        this.autoSplitPreCardFlag = autoSplitPreCardFlag;
    }

    public void setSpeInvoiceAllowSameSellerOrPurcharseFlag(Boolean speInvoiceAllowSameSellerOrPurcharseFlag) {
        this.speInvoiceAllowSameSellerOrPurcharseFlag = speInvoiceAllowSameSellerOrPurcharseFlag;
    }

    public void setElecInvoiceNeedShortNameFlag(Boolean elecInvoiceNeedShortNameFlag) {
        this.elecInvoiceNeedShortNameFlag = elecInvoiceNeedShortNameFlag;
    }

    public void setElecInvoiceMakeAutoSendEmailFlag(Boolean elecInvoiceMakeAutoSendEmailFlag) {
        this.elecInvoiceMakeAutoSendEmailFlag = elecInvoiceMakeAutoSendEmailFlag;
    }

    public void setSpeInvoiceNeedShortNameFlag(Boolean speInvoiceNeedShortNameFlag) {
        this.speInvoiceNeedShortNameFlag = speInvoiceNeedShortNameFlag;
    }

    public void setAutoSplitDiscountFlag(Boolean autoSplitDiscountFlag) {
        this.autoSplitDiscountFlag = autoSplitDiscountFlag;
    }

    public void setRedBillAutoApplyNoFlag(Boolean redBillAutoApplyNoFlag) {
        this.redBillAutoApplyNoFlag = redBillAutoApplyNoFlag;
    }

    /**
     * Keeps a reference to the caller's list instead of copying it; if the caller later changes
     * that list, this object's setting changes with it.
     */
    public void setSpePaperInoviceRedFlushReleaseFalg(List<Integer> spePaperInoviceRedFlushReleaseFalg) {
        this.spePaperInoviceRedFlushReleaseFalg = spePaperInoviceRedFlushReleaseFalg;
    }

    public void setElecInvoiceRedFlushReleaseFalg(List<Integer> elecInvoiceRedFlushReleaseFalg) {
        this.elecInvoiceRedFlushReleaseFalg = elecInvoiceRedFlushReleaseFalg;
    }

    public void setComPaperInoviceDrawftReleaseFlag(List<Integer> comPaperInoviceDrawftReleaseFlag) {
        this.comPaperInoviceDrawftReleaseFlag = comPaperInoviceDrawftReleaseFlag;
    }

    public void setSpePaperInoviceDrawftReleaseFlag(List<Integer> spePaperInoviceDrawftReleaseFlag) {
        this.spePaperInoviceDrawftReleaseFlag = spePaperInoviceDrawftReleaseFlag;
    }

    /**
     * Like the other list setters, this replaces the whole list in one assignment; the class
     * offers no method that adds or removes a single code.
     */
    public void setComPaperInvoiceRedFlushReleaseFlag(List<Integer> comPaperInvoiceRedFlushReleaseFlag) {
        this.comPaperInvoiceRedFlushReleaseFlag = comPaperInvoiceRedFlushReleaseFlag;
    }
}
