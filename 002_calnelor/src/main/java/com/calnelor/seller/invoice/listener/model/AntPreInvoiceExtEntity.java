/*
 * Holds one extension row of display and list settings tied to a pre-invoice through preInvoiceId,
 * as a mutable entity built on BaseEntity, which supplies the id. The two String setters trim
 * their input, so stored names and flags carry no outer whitespace. toString, equals and hashCode
 * are written out field by field. equals and hashCode both take in the inherited id plus every
 * field declared here, which keeps them consistent with each other.
 */
package com.calnelor.seller.invoice.listener.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

/**
 * 蚂蚁提前开票商品明细拓展表
 */
public class AntPreInvoiceExtEntity extends BaseEntity {


    /**
     * Key of the pre-invoice this row extends; like every other field, it takes part in equals and
     * hashCode.
     */
    private Long preInvoiceId;

    /**
     * 显示单价品质
     */
    private Integer displayPriceQuality;

    /**
     * 销售清单文件标识
     */
    private Integer saleListFileFlag;

    /**
     * 模板版本号
     */
    private Integer templateVersion;

    /**
     * 清单商品名称
     */
    private String listGoodsName;

    /**
     * 特殊发票标识
     */
    private String specialInvoiceFlag;

    /**
     * Declared here rather than inherited, and compared in equals, so two objects with the same id
     * but different creation times are not equal.
     */
    private Date createTime;

    public Long getPreInvoiceId() {
        return preInvoiceId;
    }

    public void setPreInvoiceId(Long preInvoiceId) {
        this.preInvoiceId = preInvoiceId;
    }

    public Integer getDisplayPriceQuality() {
        return displayPriceQuality;
    }

    public void setDisplayPriceQuality(Integer displayPriceQuality) {
        this.displayPriceQuality = displayPriceQuality;
    }

    public Integer getSaleListFileFlag() {
        return saleListFileFlag;
    }

    public void setSaleListFileFlag(Integer saleListFileFlag) {
        this.saleListFileFlag = saleListFileFlag;
    }

    public Integer getTemplateVersion() {
        return templateVersion;
    }

    public void setTemplateVersion(Integer templateVersion) {
        this.templateVersion = templateVersion;
    }

    public String getListGoodsName() {
        return listGoodsName;
    }

    public void setListGoodsName(String listGoodsName) {
        // Trims on the way in, so " ab " is stored as "ab"; null stays null, and an all-blank
        // string becomes empty rather than null.
        this.listGoodsName = listGoodsName == null ? null : listGoodsName.trim();
    }

    public String getSpecialInvoiceFlag() {
        return specialInvoiceFlag;
    }

    public void setSpecialInvoiceFlag(String specialInvoiceFlag) {
        // Same rule as listGoodsName: null passes through, and any other value loses its leading
        // and trailing whitespace.
        this.specialInvoiceFlag = specialInvoiceFlag == null ? null : specialInvoiceFlag.trim();
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(" [");
        // Prints hashCode(), which is computed from the fields, so two equal objects show the same
        // Hash.
        sb.append("Hash = ").append(hashCode());
        sb.append(", preInvoiceId=").append(preInvoiceId);
        sb.append(", displayPriceQuality=").append(displayPriceQuality);
        sb.append(", saleListFileFlag=").append(saleListFileFlag);
        sb.append(", templateVersion=").append(templateVersion);
        sb.append(", listGoodsName=").append(listGoodsName);
        sb.append(", specialInvoiceFlag=").append(specialInvoiceFlag);
        sb.append(", createTime=").append(createTime);
        sb.append("]");
        return sb.toString();
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (that == null) {
            return false;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals an
        // AntPreInvoiceExtEntity, even with identical fields.
        if (getClass() != that.getClass()) {
            return false;
        }
        AntPreInvoiceExtEntity other = (AntPreInvoiceExtEntity) that;
        // Each field is compared null-safely: two nulls match, but a null against a value does
        // not. The id from BaseEntity is compared first.
        return (this.getId() == null ? other.getId() == null : this.getId().equals(other.getId()))
            && (this.getPreInvoiceId() == null ? other.getPreInvoiceId() == null : this.getPreInvoiceId().equals(other.getPreInvoiceId()))
            && (this.getDisplayPriceQuality() == null ? other.getDisplayPriceQuality() == null : this.getDisplayPriceQuality().equals(other.getDisplayPriceQuality()))
            && (this.getSaleListFileFlag() == null ? other.getSaleListFileFlag() == null : this.getSaleListFileFlag().equals(other.getSaleListFileFlag()))
            && (this.getTemplateVersion() == null ? other.getTemplateVersion() == null : this.getTemplateVersion().equals(other.getTemplateVersion()))
            && (this.getListGoodsName() == null ? other.getListGoodsName() == null : this.getListGoodsName().equals(other.getListGoodsName()))
            && (this.getSpecialInvoiceFlag() == null ? other.getSpecialInvoiceFlag() == null : this.getSpecialInvoiceFlag().equals(other.getSpecialInvoiceFlag()))
            && (this.getCreateTime() == null ? other.getCreateTime() == null : this.getCreateTime().equals(other.getCreateTime()));
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds with base 31 over the same eight values equals compares, in the same order,
        // counting null as 0; for example, with only id 5 set, result goes 1 → 31+5 = 36, then 36
        // × 31^7 after the seven null fields.
        result = prime * result + ((getId() == null) ? 0 : getId().hashCode());
        result = prime * result + ((getPreInvoiceId() == null) ? 0 : getPreInvoiceId().hashCode());
        result = prime * result + ((getDisplayPriceQuality() == null) ? 0 : getDisplayPriceQuality().hashCode());
        result = prime * result + ((getSaleListFileFlag() == null) ? 0 : getSaleListFileFlag().hashCode());
        result = prime * result + ((getTemplateVersion() == null) ? 0 : getTemplateVersion().hashCode());
        result = prime * result + ((getListGoodsName() == null) ? 0 : getListGoodsName().hashCode());
        result = prime * result + ((getSpecialInvoiceFlag() == null) ? 0 : getSpecialInvoiceFlag().hashCode());
        result = prime * result + ((getCreateTime() == null) ? 0 : getCreateTime().hashCode());
        return result;
    }
}
