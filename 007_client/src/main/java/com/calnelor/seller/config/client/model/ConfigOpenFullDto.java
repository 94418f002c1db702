/*
 * Carries one configuration record as a plain serializable value: numeric id and type, names of
 * the config and its invoice and bill types, seller and purchaser group ids, names and tax
 * numbers, a list of bill attributes and a mail rule. Each field is written only by its own setter
 * and read by its own getter, with no validation or defaults, so a new instance holds all nulls.
 * Equality, hashing and the text form all read the fourteen fields through the getters, so
 * instances holding equal field values compare equal, hash alike and print alike. Equality uses a
 * canEqual handshake so that a subclass can decline equality with this class.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class implements Serializable, Java serialization of an instance succeeds only if
 * every non-null field value is serializable too, including the list, its elements and the mail
 * rule.
 */
public class ConfigOpenFullDto implements Serializable {

    private Long configId;

    private String configName;

    /**
     * Boxed Integer, so null is a state separate from every number, and equals compares it with
     * Integer.equals rather than by identity.
     */
    private Integer configType;

    private String invoiceType;

    private String businessBillType;

    private String salesbillType;

    private Long sellerGroupId;

    private String sellerName;

    private String sellerTaxNo;

    private Long purchaserGroupId;

    private String purchaserName;

    private String purchaserTaxNo;

    /**
     * Holds whatever list reference the setter received, with no copy made, so later changes to
     * that list show through the getter and also change the results of equals and hashCode.
     */
    private List<MsConfigBizBillAttribute> attributeList;

    /**
     * When both sides hold a non-null rule, equals defers to the rule type's own equals, so that
     * type decides whether two configs with different rule objects match.
     */
    private InvoiceSendMailRule invoiceSendMailRule;

    public Long getConfigId() {
        return configId;
    }

    public String getConfigName() {
        return configName;
    }

    public Integer getConfigType() {
        return configType;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getBusinessBillType() {
        return businessBillType;
    }

    public String getSalesbillType() {
        return salesbillType;
    }

    public Long getSellerGroupId() {
        return sellerGroupId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getSellerTaxNo() {
        return sellerTaxNo;
    }

    public Long getPurchaserGroupId() {
        return purchaserGroupId;
    }

    public String getPurchaserName() {
        return purchaserName;
    }

    public String getPurchaserTaxNo() {
        return purchaserTaxNo;
    }

    public List<MsConfigBizBillAttribute> getAttributeList() {
        return attributeList;
    }

    public InvoiceSendMailRule getInvoiceSendMailRule() {
        return invoiceSendMailRule;
    }

    public void setConfigId(final Long configId) {
        this.configId = configId;
    }

    public void setConfigName(final String configName) {
        this.configName = configName;
    }

    public void setConfigType(final Integer configType) {
        this.configType = configType;
    }

    public void setInvoiceType(final String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setBusinessBillType(final String businessBillType) {
        this.businessBillType = businessBillType;
    }

    public void setSalesbillType(final String salesbillType) {
        this.salesbillType = salesbillType;
    }

    public void setSellerGroupId(final Long sellerGroupId) {
        this.sellerGroupId = sellerGroupId;
    }

    public void setSellerName(final String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSellerTaxNo(final String sellerTaxNo) {
        this.sellerTaxNo = sellerTaxNo;
    }

    public void setPurchaserGroupId(final Long purchaserGroupId) {
        this.purchaserGroupId = purchaserGroupId;
    }

    public void setPurchaserName(final String purchaserName) {
        this.purchaserName = purchaserName;
    }

    public void setPurchaserTaxNo(final String purchaserTaxNo) {
        this.purchaserTaxNo = purchaserTaxNo;
    }

    /**
     * Stores the given reference as is, and null is accepted; equals and hashCode then treat null
     * as a value that matches only another null.
     */
    public void setAttributeList(final List<MsConfigBizBillAttribute> attributeList) {
        this.attributeList = attributeList;
    }

    public void setInvoiceSendMailRule(final InvoiceSendMailRule invoiceSendMailRule) {
        this.invoiceSendMailRule = invoiceSendMailRule;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ConfigOpenFullDto)) {
            return false;
        }
        final ConfigOpenFullDto other = (ConfigOpenFullDto) o;
        // Calling canEqual on the other object, not on this one, lets a subclass that overrides
        // canEqual to accept only its own type make base.equals(sub) return false, which keeps
        // equality symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        final java.lang.Object this$configId = this.getConfigId();
        final java.lang.Object other$configId = other.getConfigId();
        // Null-safe check repeated for every field: a null on this side matches only a null on the
        // other, and otherwise the value's equals decides; for example, a configId of null against
        // 5L returns false.
        if (this$configId == null ? other$configId != null : !this$configId.equals(other$configId)) {
            return false;
        }
        final java.lang.Object this$configType = this.getConfigType();
        final java.lang.Object other$configType = other.getConfigType();
        if (this$configType == null ? other$configType != null : !this$configType.equals(other$configType)) {
            return false;
        }
        final java.lang.Object this$sellerGroupId = this.getSellerGroupId();
        final java.lang.Object other$sellerGroupId = other.getSellerGroupId();
        if (this$sellerGroupId == null ? other$sellerGroupId != null
            : !this$sellerGroupId.equals(other$sellerGroupId)) {
            return false;
        }
        final java.lang.Object this$purchaserGroupId = this.getPurchaserGroupId();
        final java.lang.Object other$purchaserGroupId = other.getPurchaserGroupId();
        if (this$purchaserGroupId == null ? other$purchaserGroupId != null
            : !this$purchaserGroupId.equals(other$purchaserGroupId)) {
            return false;
        }
        final java.lang.Object this$configName = this.getConfigName();
        final java.lang.Object other$configName = other.getConfigName();
        if (this$configName == null ? other$configName != null : !this$configName.equals(other$configName)) {
            return false;
        }
        final java.lang.Object this$invoiceType = this.getInvoiceType();
        final java.lang.Object other$invoiceType = other.getInvoiceType();
        if (this$invoiceType == null ? other$invoiceType != null : !this$invoiceType.equals(other$invoiceType)) {
            return false;
        }
        final java.lang.Object this$businessBillType = this.getBusinessBillType();
        final java.lang.Object other$businessBillType = other.getBusinessBillType();
        if (this$businessBillType == null ? other$businessBillType != null
            : !this$businessBillType.equals(other$businessBillType)) {
            return false;
        }
        final java.lang.Object this$salesbillType = this.getSalesbillType();
        final java.lang.Object other$salesbillType = other.getSalesbillType();
        if (this$salesbillType == null ? other$salesbillType != null : !this$salesbillType.equals(other$salesbillType)) {
            return false;
        }
        final java.lang.Object this$sellerName = this.getSellerName();
        final java.lang.Object other$sellerName = other.getSellerName();
        if (this$sellerName == null ? other$sellerName != null : !this$sellerName.equals(other$sellerName)) {
            return false;
        }
        final java.lang.Object this$sellerTaxNo = this.getSellerTaxNo();
        final java.lang.Object other$sellerTaxNo = other.getSellerTaxNo();
        if (this$sellerTaxNo == null ? other$sellerTaxNo != null : !this$sellerTaxNo.equals(other$sellerTaxNo)) {
            return false;
        }
        final java.lang.Object this$purchaserName = this.getPurchaserName();
        final java.lang.Object other$purchaserName = other.getPurchaserName();
        if (this$purchaserName == null ? other$purchaserName != null : !this$purchaserName.equals(other$purchaserName)) {
            return false;
        }
        final java.lang.Object this$purchaserTaxNo = this.getPurchaserTaxNo();
        final java.lang.Object other$purchaserTaxNo = other.getPurchaserTaxNo();
        if (this$purchaserTaxNo == null ? other$purchaserTaxNo != null
            : !this$purchaserTaxNo.equals(other$purchaserTaxNo)) {
            return false;
        }
        final java.lang.Object this$attributeList = this.getAttributeList();
        final java.lang.Object other$attributeList = other.getAttributeList();
        // List.equals compares size and then elements position by position, so the same attributes
        // in a different order make two configs unequal.
        if (this$attributeList == null ? other$attributeList != null
            : !this$attributeList.equals(other$attributeList)) {
            return false;
        }
        final java.lang.Object this$invoiceSendMailRule = this.getInvoiceSendMailRule();
        final java.lang.Object other$invoiceSendMailRule = other.getInvoiceSendMailRule();
        if (this$invoiceSendMailRule == null ? other$invoiceSendMailRule != null
            : !this$invoiceSendMailRule.equals(other$invoiceSendMailRule)) {
            return false;
        }
        return true;
    }

    /**
     * Protected hook used by equals. A subclass that adds state can override it to return false
     * for plain ConfigOpenFullDto objects.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ConfigOpenFullDto;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final java.lang.Object $configId = this.getConfigId();
        result = result * PRIME + ($configId == null ? 43 : $configId.hashCode());
        final java.lang.Object $configType = this.getConfigType();
        result = result * PRIME + ($configType == null ? 43 : $configType.hashCode());
        final java.lang.Object $sellerGroupId = this.getSellerGroupId();
        result = result * PRIME + ($sellerGroupId == null ? 43 : $sellerGroupId.hashCode());
        final java.lang.Object $purchaserGroupId = this.getPurchaserGroupId();
        result = result * PRIME + ($purchaserGroupId == null ? 43 : $purchaserGroupId.hashCode());
        final java.lang.Object $configName = this.getConfigName();
        result = result * PRIME + ($configName == null ? 43 : $configName.hashCode());
        final java.lang.Object $invoiceType = this.getInvoiceType();
        result = result * PRIME + ($invoiceType == null ? 43 : $invoiceType.hashCode());
        final java.lang.Object $businessBillType = this.getBusinessBillType();
        result = result * PRIME + ($businessBillType == null ? 43 : $businessBillType.hashCode());
        final java.lang.Object $salesbillType = this.getSalesbillType();
        result = result * PRIME + ($salesbillType == null ? 43 : $salesbillType.hashCode());
        final java.lang.Object $sellerName = this.getSellerName();
        result = result * PRIME + ($sellerName == null ? 43 : $sellerName.hashCode());
        final java.lang.Object $sellerTaxNo = this.getSellerTaxNo();
        result = result * PRIME + ($sellerTaxNo == null ? 43 : $sellerTaxNo.hashCode());
        final java.lang.Object $purchaserName = this.getPurchaserName();
        result = result * PRIME + ($purchaserName == null ? 43 : $purchaserName.hashCode());
        final java.lang.Object $purchaserTaxNo = this.getPurchaserTaxNo();
        result = result * PRIME + ($purchaserTaxNo == null ? 43 : $purchaserTaxNo.hashCode());
        final java.lang.Object $attributeList = this.getAttributeList();
        result = result * PRIME + ($attributeList == null ? 43 : $attributeList.hashCode());
        final java.lang.Object $invoiceSendMailRule = this.getInvoiceSendMailRule();
        result = result * PRIME + ($invoiceSendMailRule == null ? 43 : $invoiceSendMailRule.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ConfigOpenFullDto(configId=" + this.getConfigId() + ", configName=" + this.getConfigName()
            + ", configType=" + this.getConfigType() + ", invoiceType=" + this.getInvoiceType()
            + ", businessBillType=" + this
            .getBusinessBillType() + ", salesbillType=" + this.getSalesbillType() + ", sellerGroupId=" + this
            .getSellerGroupId()
            + ", sellerName=" + this.getSellerName() + ", sellerTaxNo=" + this.getSellerTaxNo()
            + ", purchaserGroupId=" + this
            .getPurchaserGroupId() + ", purchaserName=" + this.getPurchaserName() + ", purchaserTaxNo=" + this
            .getPurchaserTaxNo()
            + ", attributeList=" + this.getAttributeList()
            + ", invoiceSendMailRule=" + this
            .getInvoiceSendMailRule() + ")";
    }

    /**
     * Leaves every field null, so callers must fill in values through the setters after
     * construction.
     */
    public ConfigOpenFullDto() {
    }
}
