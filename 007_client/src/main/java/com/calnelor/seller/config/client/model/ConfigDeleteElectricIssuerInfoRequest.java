/*
 * Carries a batch of issuer entries to delete, as one serializable object wrapping a list of the
 * nested ConfigDeleteElectricIssuerInfo type. Each entry names the seller company, tax number,
 * issuer, issue type code and a unique key. Jackson binds the entry properties through the names
 * on their fields and setters, while the outer list has no explicit name and is bound through its
 * getter and setter as list. Both classes define value equality and hashing over every field and
 * offer a no-argument constructor for Jackson alongside an all-fields constructor.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 开票人删除实体
 */
public class ConfigDeleteElectricIssuerInfoRequest implements Serializable {


    /**
     * Without a JsonProperty annotation the JSON key comes from getList and setList, so it is
     * list. A null or empty list is stored as given, since nothing here checks it.
     */
    @ApiModelProperty("删除开票人集合")
    private List<ConfigDeleteElectricIssuerInfo> list;

    public List<ConfigDeleteElectricIssuerInfo> getList() {
        return list;
    }

    public void setList(final List<ConfigDeleteElectricIssuerInfo> list) {
        this.list = list;
    }

    /**
     * Two requests are equal when both lists are null or the lists themselves are equal. For
     * standard List implementations that means the same entries in the same order, each compared
     * by the nested equals.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ConfigDeleteElectricIssuerInfoRequest)) return false;
        final ConfigDeleteElectricIssuerInfoRequest other = (ConfigDeleteElectricIssuerInfoRequest) o;
        // The canEqual call on the other object keeps the comparison symmetric if a subclass
        // narrows what it can equal.
        if (!other.canEqual((Object) this)) return false;
        final Object this$list = this.getList();
        final Object other$list = other.getList();
        if (this$list == null ? other$list != null : !this$list.equals(other$list)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ConfigDeleteElectricIssuerInfoRequest;
    }

    /**
     * With one field the result is 59 plus the list hash, so a null list hashes to 1*59+43 = 102.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $list = this.getList();
        result = result * PRIME + ($list == null ? 43 : $list.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ConfigDeleteElectricIssuerInfoRequest(list=" + this.getList() + ")";
    }

    public ConfigDeleteElectricIssuerInfoRequest() {
    }

    /**
     * Stores the given list reference directly; later changes to that list show through getList.
     */
    public ConfigDeleteElectricIssuerInfoRequest(final List<ConfigDeleteElectricIssuerInfo> list) {
        this.list = list;
    }


    /**
     * Describes one issuer to delete. Being static, it needs no outer instance, so Jackson can
     * create one on its own for each array element.
     */
    public static class ConfigDeleteElectricIssuerInfo implements Serializable {



        @ApiModelProperty("销方公司名称")
        @JsonProperty("companyName")
        private String companyName;

        @ApiModelProperty("销方税号")
        @JsonProperty("taxNo")
        private String taxNo;

        @ApiModelProperty("税号下的开票人")
        @JsonProperty("issuer")
        private String issuer;

        @ApiModelProperty("开票方式 ns-乐企 dppt-电票平台")
        @JsonProperty("issueType")
        private String issueType;

        /**
         * Part of equality like every other field, so two entries that differ only in uniqueKey
         * are distinct.
         */
        @ApiModelProperty("唯一标识")
        @JsonProperty("uniqueKey")
        private String uniqueKey;


        public String getCompanyName() {
            return companyName;
        }

        public String getTaxNo() {
            return taxNo;
        }

        public String getIssuer() {
            return issuer;
        }

        public String getIssueType() {
            return issueType;
        }

        public String getUniqueKey() {
            return uniqueKey;
        }

        /**
         * Setters repeat the field JSON names, keeping deserialization keys identical to the
         * serialized ones.
         */
        @JsonProperty("companyName")
        public void setCompanyName(final String companyName) {
            this.companyName = companyName;
        }

        @JsonProperty("taxNo")
        public void setTaxNo(final String taxNo) {
            this.taxNo = taxNo;
        }

        @JsonProperty("issuer")
        public void setIssuer(final String issuer) {
            this.issuer = issuer;
        }

        @JsonProperty("issueType")
        public void setIssueType(final String issueType) {
            this.issueType = issueType;
        }

        @JsonProperty("uniqueKey")
        public void setUniqueKey(final String uniqueKey) {
            this.uniqueKey = uniqueKey;
        }

        /**
         * Compares companyName, taxNo, issuer, issueType and uniqueKey in that order and stops at
         * the first difference; null matches only null.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof ConfigDeleteElectricIssuerInfo)) return false;
            final ConfigDeleteElectricIssuerInfo other = (ConfigDeleteElectricIssuerInfo) o;
            if (!other.canEqual((Object) this)) return false;
            final Object this$companyName = this.getCompanyName();
            final Object other$companyName = other.getCompanyName();
            if (this$companyName == null ? other$companyName != null : !this$companyName.equals(other$companyName))
                return false;
            final Object this$taxNo = this.getTaxNo();
            final Object other$taxNo = other.getTaxNo();
            if (this$taxNo == null ? other$taxNo != null : !this$taxNo.equals(other$taxNo)) return false;
            final Object this$issuer = this.getIssuer();
            final Object other$issuer = other.getIssuer();
            if (this$issuer == null ? other$issuer != null : !this$issuer.equals(other$issuer)) return false;
            final Object this$issueType = this.getIssueType();
            final Object other$issueType = other.getIssueType();
            if (this$issueType == null ? other$issueType != null : !this$issueType.equals(other$issueType))
                return false;
            final Object this$uniqueKey = this.getUniqueKey();
            final Object other$uniqueKey = other.getUniqueKey();
            if (this$uniqueKey == null ? other$uniqueKey != null : !this$uniqueKey.equals(other$uniqueKey))
                return false;
            return true;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof ConfigDeleteElectricIssuerInfo;
        }

        /**
         * Uses the same 59-and-43 scheme as the outer class over five fields. When all five are
         * null the steps give 102, 6061, 357642, 21100921 and finally 1244954382, which still fits
         * in an int.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $companyName = this.getCompanyName();
            result = result * PRIME + ($companyName == null ? 43 : $companyName.hashCode());
            final Object $taxNo = this.getTaxNo();
            result = result * PRIME + ($taxNo == null ? 43 : $taxNo.hashCode());
            final Object $issuer = this.getIssuer();
            result = result * PRIME + ($issuer == null ? 43 : $issuer.hashCode());
            final Object $issueType = this.getIssueType();
            result = result * PRIME + ($issueType == null ? 43 : $issueType.hashCode());
            final Object $uniqueKey = this.getUniqueKey();
            result = result * PRIME + ($uniqueKey == null ? 43 : $uniqueKey.hashCode());
            return result;
        }

        @Override
        public String toString() {
            // Prefixes the outer class name, so log lines show this as the nested type; unlike the
            // issuer info request there is no password to mask here.
            return "ConfigDeleteElectricIssuerInfoRequest.ConfigDeleteElectricIssuerInfo(companyName=" + this.getCompanyName() + ", taxNo=" + this.getTaxNo() + ", issuer=" + this.getIssuer() + ", issueType=" + this.getIssueType() + ", uniqueKey=" + this.getUniqueKey() + ")";
        }

        /**
         * Leaves every field null until Jackson or a caller fills them through the setters.
         */
        public ConfigDeleteElectricIssuerInfo() {
        }

        public ConfigDeleteElectricIssuerInfo(final String companyName, final String taxNo, final String issuer, final String issueType, final String uniqueKey) {
            this.companyName = companyName;
            this.taxNo = taxNo;
            this.issuer = issuer;
            this.issueType = issueType;
            this.uniqueKey = uniqueKey;
        }
    }

}
