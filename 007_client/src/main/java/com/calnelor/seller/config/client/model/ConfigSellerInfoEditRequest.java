/*
 * Holds the input for editing seller information as a JSON-mapped bean: tax number, name, address,
 * phone, bank name and account, a bill type and an organisation id. Jackson reads and writes each
 * field under the key given in its JsonProperty annotation. The class-level NON_NULL rule leaves
 * any field that is still null out of the serialized output, so unset fields are absent rather
 * than sent as null. The Swagger annotations only feed API documentation, and equals, hashCode and
 * toString each cover all eight fields.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 商业-销方规则-维护销方信息input参数
 */
@ApiModel(description = "null")

@JsonInclude(value = JsonInclude.Include.NON_NULL)

public class ConfigSellerInfoEditRequest {

    /**
     * The explicit null initializers match Java's default, so every field stays null until a
     * setter or Jackson fills it in.
     */
    @ApiModelProperty(value = "销方税号")
    @JsonProperty("sellerTaxNo")
    private String sellerTaxNo = null;

    @ApiModelProperty(value = "销方名称")
    @JsonProperty("sellerName")
    private String sellerName = null;

    @ApiModelProperty(value = "销方地址")
    @JsonProperty("sellerAddress")
    private String sellerAddress = null;

    @ApiModelProperty(value = "销方电话")
    @JsonProperty("sellerTel")
    private String sellerTel = null;

    @ApiModelProperty(value = "销方银行名称")
    @JsonProperty("sellerBankName")
    private String sellerBankName = null;

    @ApiModelProperty(value = "销方银行账户")
    @JsonProperty("sellerBankAccount")
    private String sellerBankAccount = null;

    /**
     * The JSON key is exactly "salsebillType", as spelled here, so input that uses any other
     * spelling does not populate this field.
     */
    @ApiModelProperty(value = "业务单类型")
    @JsonProperty("salsebillType")
    private String salsebillType = null;

    /**
     * Boxed Long, so null (omitted from the output) is distinct from 0, which is serialized.
     */
    @ApiModelProperty(value = "组织id")
    @JsonProperty("sysOrgId")
    private Long sysOrgId = null;

    public String getSellerTaxNo() {
        return sellerTaxNo;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getSellerAddress() {
        return sellerAddress;
    }

    public String getSellerTel() {
        return sellerTel;
    }

    public String getSellerBankName() {
        return sellerBankName;
    }

    public String getSellerBankAccount() {
        return sellerBankAccount;
    }

    public String getSalsebillType() {
        return salsebillType;
    }

    public Long getSysOrgId() {
        return sysOrgId;
    }

    /**
     * The annotation on the setter binds deserialization of the key to this method. It uses the
     * same name as the field annotation, so reading and writing agree on the key.
     */
    @JsonProperty("sellerTaxNo")
    public void setSellerTaxNo(final String sellerTaxNo) {
        this.sellerTaxNo = sellerTaxNo;
    }

    @JsonProperty("sellerName")
    public void setSellerName(final String sellerName) {
        this.sellerName = sellerName;
    }

    @JsonProperty("sellerAddress")
    public void setSellerAddress(final String sellerAddress) {
        this.sellerAddress = sellerAddress;
    }

    @JsonProperty("sellerTel")
    public void setSellerTel(final String sellerTel) {
        this.sellerTel = sellerTel;
    }

    @JsonProperty("sellerBankName")
    public void setSellerBankName(final String sellerBankName) {
        this.sellerBankName = sellerBankName;
    }

    @JsonProperty("sellerBankAccount")
    public void setSellerBankAccount(final String sellerBankAccount) {
        this.sellerBankAccount = sellerBankAccount;
    }

    @JsonProperty("salsebillType")
    public void setSalsebillType(final String salsebillType) {
        this.salsebillType = salsebillType;
    }

    @JsonProperty("sysOrgId")
    public void setSysOrgId(final Long sysOrgId) {
        this.sysOrgId = sysOrgId;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ConfigSellerInfoEditRequest)) {
            return false;
        }
        final ConfigSellerInfoEditRequest other = (ConfigSellerInfoEditRequest) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass overrides
        // canEqual to reject this base type.
        if (!other.canEqual(this)) {
            return false;
        }
        final java.lang.Object this$sysOrgId = this.getSysOrgId();
        final java.lang.Object other$sysOrgId = other.getSysOrgId();
        if (this$sysOrgId == null ? other$sysOrgId != null : !this$sysOrgId.equals(other$sysOrgId)) {
            return false;
        }
        final java.lang.Object this$sellerTaxNo = this.getSellerTaxNo();
        final java.lang.Object other$sellerTaxNo = other.getSellerTaxNo();
        if (this$sellerTaxNo == null ? other$sellerTaxNo != null : !this$sellerTaxNo.equals(other$sellerTaxNo)) {
            return false;
        }
        final java.lang.Object this$sellerName = this.getSellerName();
        final java.lang.Object other$sellerName = other.getSellerName();
        if (this$sellerName == null ? other$sellerName != null : !this$sellerName.equals(other$sellerName)) {
            return false;
        }
        final java.lang.Object this$sellerAddress = this.getSellerAddress();
        final java.lang.Object other$sellerAddress = other.getSellerAddress();
        if (this$sellerAddress == null ? other$sellerAddress != null : !this$sellerAddress.equals(other$sellerAddress)) {
            return false;
        }
        final java.lang.Object this$sellerTel = this.getSellerTel();
        final java.lang.Object other$sellerTel = other.getSellerTel();
        if (this$sellerTel == null ? other$sellerTel != null : !this$sellerTel.equals(other$sellerTel)) {
            return false;
        }
        final java.lang.Object this$sellerBankName = this.getSellerBankName();
        final java.lang.Object other$sellerBankName = other.getSellerBankName();
        if (this$sellerBankName == null ? other$sellerBankName != null
            : !this$sellerBankName.equals(other$sellerBankName)) {
            return false;
        }
        final java.lang.Object this$sellerBankAccount = this.getSellerBankAccount();
        final java.lang.Object other$sellerBankAccount = other.getSellerBankAccount();
        if (this$sellerBankAccount == null ? other$sellerBankAccount != null
            : !this$sellerBankAccount.equals(other$sellerBankAccount)) {
            return false;
        }
        final java.lang.Object this$salsebillType = this.getSalsebillType();
        final java.lang.Object other$salsebillType = other.getSalsebillType();
        if (this$salsebillType == null ? other$salsebillType != null : !this$salsebillType.equals(other$salsebillType)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ConfigSellerInfoEditRequest;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final java.lang.Object $sysOrgId = this.getSysOrgId();
        result = result * PRIME + ($sysOrgId == null ? 43 : $sysOrgId.hashCode());
        final java.lang.Object $sellerTaxNo = this.getSellerTaxNo();
        result = result * PRIME + ($sellerTaxNo == null ? 43 : $sellerTaxNo.hashCode());
        final java.lang.Object $sellerName = this.getSellerName();
        result = result * PRIME + ($sellerName == null ? 43 : $sellerName.hashCode());
        final java.lang.Object $sellerAddress = this.getSellerAddress();
        result = result * PRIME + ($sellerAddress == null ? 43 : $sellerAddress.hashCode());
        final java.lang.Object $sellerTel = this.getSellerTel();
        result = result * PRIME + ($sellerTel == null ? 43 : $sellerTel.hashCode());
        final java.lang.Object $sellerBankName = this.getSellerBankName();
        result = result * PRIME + ($sellerBankName == null ? 43 : $sellerBankName.hashCode());
        final java.lang.Object $sellerBankAccount = this.getSellerBankAccount();
        result = result * PRIME + ($sellerBankAccount == null ? 43 : $sellerBankAccount.hashCode());
        final java.lang.Object $salsebillType = this.getSalsebillType();
        result = result * PRIME + ($salsebillType == null ? 43 : $salsebillType.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ConfigSellerInfoEditRequest(sellerTaxNo=" + this.getSellerTaxNo() + ", sellerName=" + this
            .getSellerName()
            + ", sellerAddress=" + this.getSellerAddress() + ", sellerTel=" + this.getSellerTel()
            + ", sellerBankName=" + this
            .getSellerBankName() + ", sellerBankAccount=" + this.getSellerBankAccount() + ", salsebillType=" + this
            .getSalsebillType() + ", sysOrgId=" + this.getSysOrgId() + ")";
    }

    /**
     * Jackson by default creates the object through this no-argument constructor and then fills it
     * through the annotated setters.
     */
    public ConfigSellerInfoEditRequest() {}
}
