/*
 * Plain request bean describing a title change for one seller and buyer tax number pair, one
 * business bill type and one invoice type.
 */
package com.calnelor.seller.config.client.model;

/**
 * Unlike the Lombok models beside it, this class is not Serializable and compares by identity,
 * since equals is not overridden.
 */
public class ConfigTtitleRequest {
    /** 销方税号 */
    private String selfTaxNo;
    /** 购方税号 */
    private String otherSideTaxNo;
    /**
     * 业务单据类型（销货单、销售退货单、应收单、应收退款单、进货单、进货退货单、应付单、应付退款单、账户内退款单、账户外退款单、对账单）
     */
    private String businessBillType;
    /** 发票类型（0_专用发票,1_普通发票,2_卷式发票,11_通行费发票） */
    private String billType;
    /** 旧的抬头信息 */
    private ConfigTtitleInfo oldTtitleInfo;
    /** 新的抬头信息 */
    private ConfigTtitleInfo newTtitleInfo;

    public String getSelfTaxNo() {
        return selfTaxNo;
    }

    public void setSelfTaxNo(String selfTaxNo) {
        this.selfTaxNo = selfTaxNo;
    }

    public String getOtherSideTaxNo() {
        return otherSideTaxNo;
    }

    public void setOtherSideTaxNo(String otherSideTaxNo) {
        this.otherSideTaxNo = otherSideTaxNo;
    }

    public String getBillType() {
        return billType;
    }

    /**
     * The value is stored unchecked, so codes outside the documented list are accepted.
     */
    public void setBillType(String billType) {
        this.billType = billType;
    }

    public ConfigTtitleInfo getOldTtitleInfo() {
        return oldTtitleInfo;
    }

    public void setOldTtitleInfo(ConfigTtitleInfo oldTtitleInfo) {
        this.oldTtitleInfo = oldTtitleInfo;
    }

    public ConfigTtitleInfo getNewTtitleInfo() {
        return newTtitleInfo;
    }

    /**
     * Old and new title info are set independently; null is accepted and neither is compared with
     * the other.
     */
    public void setNewTtitleInfo(ConfigTtitleInfo newTtitleInfo) {
        this.newTtitleInfo = newTtitleInfo;
    }

    public String getBusinessBillType() {
        return businessBillType;
    }

    /**
     * This is also stored as unchecked free text.
     */
    public void setBusinessBillType(String businessBillType) {
        this.businessBillType = businessBillType;
    }
}
