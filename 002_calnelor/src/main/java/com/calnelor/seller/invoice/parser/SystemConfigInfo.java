/*
 * Holds one resolved set of invoice system-configuration switches as a plain JavaBean. Each
 * private field carries a Swagger ApiModelProperty description and is reached through a get/set
 * pair. Instances reach callers through SystemConfigMatchParser.getOptimalConfig, which casts the
 * result of ConfigMatchParser.configMatch to this type. The class has no logic of its own: it does
 * no defaulting, parsing or validation, so every value is exactly what was last set. Most switches
 * are boxed Booleans, while the five release switches and invoiceLock are Strings.
 */
package com.calnelor.seller.invoice.parser;

import com.calnelor.seller.config.client.parse.BaseRuleBean;

import io.swagger.annotations.ApiModelProperty;

/**
 * Subclass of BaseRuleBean. The cast in SystemConfigMatchParser.getOptimalConfig works only if the
 * object that configMatch returns is an instance of this class; any other type throws
 * ClassCastException there.
 */
public class SystemConfigInfo extends BaseRuleBean{
    /**
     * Boxed Boolean, as are most switches here, so a switch that was never set reads as null
     * rather than false. Code that unboxes it directly, as in if (cfg.getCheckRedBillFalg()),
     * throws NullPointerException when it is null, so callers need a null check or an explicit
     * comparison such as Boolean.TRUE.equals(...).
     */
    @ApiModelProperty("上传是否校验红字信息")
    private Boolean checkRedBillFalg;

    @ApiModelProperty("是否校验原蓝字信息")
    private Boolean checkRedBillOriginInvoiceFalg;

    @ApiModelProperty("AR业务单是否查查验购方信息")
    private Boolean checkARBillPurchaseInfoFalg;

    @ApiModelProperty("AP业务单是否查验销方信息")
    private Boolean checkAPBillSellerInfoFalg;

    /**
     * A String rather than a Boolean, like the four other release switches below. This class does
     * not interpret the text, so whatever value the configuration supplies is stored and returned
     * unchanged.
     */
    @ApiModelProperty("电票红冲是否释放预制发票/业务单")
    private String elecInvoiceRedFlushReleaseFalg;

    @ApiModelProperty("专纸红冲是否释放预制发票/业务单")
    private String spePaperInoviceRedFlushReleaseFalg;

    @ApiModelProperty("专纸作废是否释放预制发票/业务单")
    private String spePaperInoviceDrawftReleaseFlag;

    @ApiModelProperty("普纸作废是否释放预制发票/业务单")
    private String comPaperInoviceDrawftReleaseFlag;

    @ApiModelProperty("普纸红冲是否释放预制发票/业务单")
    private String comPaperInvoiceRedFlushReleaseFlag;

    /**
     * Free-form String. Its accessors come last in the class, away from the other Strings, but
     * accessor order has no effect on behaviour.
     */
    @ApiModelProperty("发票锁控制")
    private String invoiceLock;

    @ApiModelProperty("是否自动补全正确的税编")
    private Boolean autoUpdateTaxCodeFlag;

    @ApiModelProperty("普通发票是否需要简称")
    private Boolean comInvoiceNeedShortNameFlag;

    /**
     * The spelling reffiendOilMixOpenFlag has to stay identical in the field and in both
     * accessors. Otherwise the bean property derived from the method names no longer lines up with
     * the field.
     */
    @ApiModelProperty("拆票规则 成品油是否可以混开")
    private Boolean reffiendOilMixOpenFlag;

    @ApiModelProperty("是否通过转换代码校验税率")
    private Boolean checkTaxRateByConvertCodeFlag;

    @ApiModelProperty("预付卡金额支付是否自动补一分钱商品")
    private Boolean prePayCardAutoOneGoodFlag;

    @ApiModelProperty("普票是否允许相同的购销方")
    private Boolean comInvoiceAllowSameSellerOrPurcherFlg;

    @ApiModelProperty("是否拆分含零税率的业务单")
    private Boolean splitZeroTaxSpeBillFlag;

    @ApiModelProperty("纸票开具后是否自动发送pdf")
    private Boolean paperInvoiceMakeAutosendPdfFlag;

    @ApiModelProperty("发票开具是否提示打印业务单封面")
    private Boolean invoiceMakeRemindPrintBillBackGroundFlag;

    @ApiModelProperty("是否自动分摊预付卡")
    private Boolean autoSplitPreCardFlag;

    @ApiModelProperty("专票是否允许相同的购销方")
    private Boolean speInvoiceAllowSameSellerOrPurcharseFlag;

    @ApiModelProperty("电票是否需要简称")
    private Boolean elecInvoiceNeedShortNameFlag;

    @ApiModelProperty("电票开具后是否自动发送邮件")
    private Boolean elecInvoiceMakeAutoSendEmailFlag;

    @ApiModelProperty("专票是否需要简称")
    private Boolean speInvoiceNeedShortNameFlag;

    @ApiModelProperty("是否自动拆分折扣")
    private Boolean autoSplitDiscountFlag;

    /**
     * Uses get rather than is, because JavaBeans introspection accepts the is prefix only for
     * primitive boolean, and these fields are boxed. The property name comes from the method name:
     * getCheckRedBillFalg yields checkRedBillFalg. Renaming a method therefore renames the
     * property seen by introspection-based tools.
     */
    public Boolean getCheckRedBillFalg() {
        return checkRedBillFalg;
    }

    /**
     * Setters store the argument as given, with no null check or fallback, so passing null clears
     * a switch back to unset.
     */
    public void setCheckRedBillFalg(Boolean checkRedBillFalg) {
        this.checkRedBillFalg = checkRedBillFalg;
    }

    public Boolean getCheckRedBillOriginInvoiceFalg() {
        return checkRedBillOriginInvoiceFalg;
    }

    public void setCheckRedBillOriginInvoiceFalg(Boolean checkRedBillOriginInvoiceFalg) {
        this.checkRedBillOriginInvoiceFalg = checkRedBillOriginInvoiceFalg;
    }

    /**
     * Introspector.decapitalize lowercases only the first letter when the second letter is not
     * uppercase. CheckARBillPurchaseInfoFalg therefore becomes checkARBillPurchaseInfoFalg and
     * still matches the field name despite the run of capitals.
     */
    public Boolean getCheckARBillPurchaseInfoFalg() {
        return checkARBillPurchaseInfoFalg;
    }

    public void setCheckARBillPurchaseInfoFalg(Boolean checkARBillPurchaseInfoFalg) {
        this.checkARBillPurchaseInfoFalg = checkARBillPurchaseInfoFalg;
    }

    public Boolean getCheckAPBillSellerInfoFalg() {
        return checkAPBillSellerInfoFalg;
    }

    public void setCheckAPBillSellerInfoFalg(Boolean checkAPBillSellerInfoFalg) {
        this.checkAPBillSellerInfoFalg = checkAPBillSellerInfoFalg;
    }

    /**
     * Accessor order does not follow field order, and nothing depends on either order.
     */
    public Boolean getAutoUpdateTaxCodeFlag() {
        return autoUpdateTaxCodeFlag;
    }

    public void setAutoUpdateTaxCodeFlag(Boolean autoUpdateTaxCodeFlag) {
        this.autoUpdateTaxCodeFlag = autoUpdateTaxCodeFlag;
    }

    public Boolean getComInvoiceNeedShortNameFlag() {
        return comInvoiceNeedShortNameFlag;
    }

    public void setComInvoiceNeedShortNameFlag(Boolean comInvoiceNeedShortNameFlag) {
        this.comInvoiceNeedShortNameFlag = comInvoiceNeedShortNameFlag;
    }

    public Boolean getReffiendOilMixOpenFlag() {
        return reffiendOilMixOpenFlag;
    }

    public void setReffiendOilMixOpenFlag(Boolean reffiendOilMixOpenFlag) {
        this.reffiendOilMixOpenFlag = reffiendOilMixOpenFlag;
    }

    public Boolean getCheckTaxRateByConvertCodeFlag() {
        return checkTaxRateByConvertCodeFlag;
    }

    public void setCheckTaxRateByConvertCodeFlag(Boolean checkTaxRateByConvertCodeFlag) {
        this.checkTaxRateByConvertCodeFlag = checkTaxRateByConvertCodeFlag;
    }

    public Boolean getPrePayCardAutoOneGoodFlag() {
        return prePayCardAutoOneGoodFlag;
    }

    public void setPrePayCardAutoOneGoodFlag(Boolean prePayCardAutoOneGoodFlag) {
        this.prePayCardAutoOneGoodFlag = prePayCardAutoOneGoodFlag;
    }

    public Boolean getComInvoiceAllowSameSellerOrPurcherFlg() {
        return comInvoiceAllowSameSellerOrPurcherFlg;
    }

    public void setComInvoiceAllowSameSellerOrPurcherFlg(Boolean comInvoiceAllowSameSellerOrPurcherFlg) {
        this.comInvoiceAllowSameSellerOrPurcherFlg = comInvoiceAllowSameSellerOrPurcherFlg;
    }

    public Boolean getSplitZeroTaxSpeBillFlag() {
        return splitZeroTaxSpeBillFlag;
    }

    public void setSplitZeroTaxSpeBillFlag(Boolean splitZeroTaxSpeBillFlag) {
        this.splitZeroTaxSpeBillFlag = splitZeroTaxSpeBillFlag;
    }

    public Boolean getPaperInvoiceMakeAutosendPdfFlag() {
        return paperInvoiceMakeAutosendPdfFlag;
    }

    public void setPaperInvoiceMakeAutosendPdfFlag(Boolean paperInvoiceMakeAutosendPdfFlag) {
        this.paperInvoiceMakeAutosendPdfFlag = paperInvoiceMakeAutosendPdfFlag;
    }

    public Boolean getInvoiceMakeRemindPrintBillBackGroundFlag() {
        return invoiceMakeRemindPrintBillBackGroundFlag;
    }

    public void setInvoiceMakeRemindPrintBillBackGroundFlag(Boolean invoiceMakeRemindPrintBillBackGroundFlag) {
        this.invoiceMakeRemindPrintBillBackGroundFlag = invoiceMakeRemindPrintBillBackGroundFlag;
    }

    public Boolean getAutoSplitPreCardFlag() {
        return autoSplitPreCardFlag;
    }

    public void setAutoSplitPreCardFlag(Boolean autoSplitPreCardFlag) {
        this.autoSplitPreCardFlag = autoSplitPreCardFlag;
    }

    public Boolean getSpeInvoiceAllowSameSellerOrPurcharseFlag() {
        return speInvoiceAllowSameSellerOrPurcharseFlag;
    }

    public void setSpeInvoiceAllowSameSellerOrPurcharseFlag(Boolean speInvoiceAllowSameSellerOrPurcharseFlag) {
        this.speInvoiceAllowSameSellerOrPurcharseFlag = speInvoiceAllowSameSellerOrPurcharseFlag;
    }

    /**
     * The String accessors start here. They return the stored text unchanged, so comparisons
     * against expected values, including null, are left to the caller.
     */
    public String getElecInvoiceRedFlushReleaseFalg() {
        return elecInvoiceRedFlushReleaseFalg;
    }

    public void setElecInvoiceRedFlushReleaseFalg(String elecInvoiceRedFlushReleaseFalg) {
        this.elecInvoiceRedFlushReleaseFalg = elecInvoiceRedFlushReleaseFalg;
    }

    public String getSpePaperInoviceRedFlushReleaseFalg() {
        return spePaperInoviceRedFlushReleaseFalg;
    }

    public void setSpePaperInoviceRedFlushReleaseFalg(String spePaperInoviceRedFlushReleaseFalg) {
        this.spePaperInoviceRedFlushReleaseFalg = spePaperInoviceRedFlushReleaseFalg;
    }

    public String getSpePaperInoviceDrawftReleaseFlag() {
        return spePaperInoviceDrawftReleaseFlag;
    }

    public void setSpePaperInoviceDrawftReleaseFlag(String spePaperInoviceDrawftReleaseFlag) {
        this.spePaperInoviceDrawftReleaseFlag = spePaperInoviceDrawftReleaseFlag;
    }

    public String getComPaperInoviceDrawftReleaseFlag() {
        return comPaperInoviceDrawftReleaseFlag;
    }

    public void setComPaperInoviceDrawftReleaseFlag(String comPaperInoviceDrawftReleaseFlag) {
        this.comPaperInoviceDrawftReleaseFlag = comPaperInoviceDrawftReleaseFlag;
    }

    public String getComPaperInvoiceRedFlushReleaseFlag() {
        return comPaperInvoiceRedFlushReleaseFlag;
    }

    public void setComPaperInvoiceRedFlushReleaseFlag(String comPaperInvoiceRedFlushReleaseFlag) {
        this.comPaperInvoiceRedFlushReleaseFlag = comPaperInvoiceRedFlushReleaseFlag;
    }

    /**
     * Same get/set pattern as above. Each of these three short-name and auto-send switches is
     * independent of the others, and nothing here enforces combinations.
     */
    public Boolean getElecInvoiceNeedShortNameFlag() {
        return elecInvoiceNeedShortNameFlag;
    }

    public void setElecInvoiceNeedShortNameFlag(Boolean elecInvoiceNeedShortNameFlag) {
        this.elecInvoiceNeedShortNameFlag = elecInvoiceNeedShortNameFlag;
    }

    public Boolean getElecInvoiceMakeAutoSendEmailFlag() {
        return elecInvoiceMakeAutoSendEmailFlag;
    }

    public void setElecInvoiceMakeAutoSendEmailFlag(Boolean elecInvoiceMakeAutoSendEmailFlag) {
        this.elecInvoiceMakeAutoSendEmailFlag = elecInvoiceMakeAutoSendEmailFlag;
    }

    public Boolean getSpeInvoiceNeedShortNameFlag() {
        return speInvoiceNeedShortNameFlag;
    }

    public void setSpeInvoiceNeedShortNameFlag(Boolean speInvoiceNeedShortNameFlag) {
        this.speInvoiceNeedShortNameFlag = speInvoiceNeedShortNameFlag;
    }

    public Boolean getAutoSplitDiscountFlag() {
        return autoSplitDiscountFlag;
    }

    public void setAutoSplitDiscountFlag(Boolean autoSplitDiscountFlag) {
        this.autoSplitDiscountFlag = autoSplitDiscountFlag;
    }

    /**
     * invoiceLock may be null or any text. This class imposes no format on it.
     */
    public String getInvoiceLock() {
        return invoiceLock;
    }

    public void setInvoiceLock(String invoiceLock) {
        this.invoiceLock = invoiceLock;
    }
}
