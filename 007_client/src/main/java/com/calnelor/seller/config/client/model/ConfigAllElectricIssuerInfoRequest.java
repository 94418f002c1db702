/*
 * Carries one seller-side issuer configuration entry as a serializable JSON body: a tax number, an
 * issuer under it, an issue type code, account credentials and the operator making the change.
 * Jackson reads and writes the six properties under the names given on the fields and setters. An
 * instance is built either with the no-argument constructor plus setters or with the all-arguments
 * constructor. Equality and hashing cover all six fields, including the password, while toString
 * hides the password.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

public class ConfigAllElectricIssuerInfoRequest implements Serializable {



    @ApiModelProperty("销方税号")
    @JsonProperty("taxNo")
    private String taxNo;

    @ApiModelProperty("税号下的开票人")
    @JsonProperty("issuer")
    private String issuer;

    /**
     * Free-form string; the annotation documents the codes ns and dppt, but nothing here checks
     * the value against them.
     */
    @ApiModelProperty("开票方式 ns-乐企 dppt-电票平台")
    @JsonProperty("issueType")
    private String issueType;

    @ApiModelProperty("账号")
    @JsonProperty("account")
    private String account;

    /**
     * Held as plain text in the object; only toString masks it.
     */
    @ApiModelProperty("密码")
    @JsonProperty("password")
    private String password;

    @ApiModelProperty("操作人")
    @JsonProperty("operator")
    private String operator;


    public String getTaxNo() {
        return taxNo;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getIssueType() {
        return issueType;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getOperator() {
        return operator;
    }

    /**
     * Each setter carries the same JSON name as its field, keeping the names used for reading and
     * writing aligned.
     */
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

    @JsonProperty("account")
    public void setAccount(final String account) {
        this.account = account;
    }

    @JsonProperty("password")
    public void setPassword(final String password) {
        this.password = password;
    }

    @JsonProperty("operator")
    public void setOperator(final String operator) {
        this.operator = operator;
    }

    /**
     * Compares the six fields in declaration order through the getters and returns false at the
     * first mismatch. Two nulls count as equal, and a null against a value counts as different.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ConfigAllElectricIssuerInfoRequest)) return false;
        final ConfigAllElectricIssuerInfoRequest other = (ConfigAllElectricIssuerInfoRequest) o;
        // Asking the other object's canEqual keeps equality symmetric: a subclass that overrides
        // canEqual to reject this type will not be reported equal from either side.
        if (!other.canEqual((Object) this)) return false;
        final Object this$taxNo = this.getTaxNo();
        final Object other$taxNo = other.getTaxNo();
        if (this$taxNo == null ? other$taxNo != null : !this$taxNo.equals(other$taxNo)) return false;
        final Object this$issuer = this.getIssuer();
        final Object other$issuer = other.getIssuer();
        if (this$issuer == null ? other$issuer != null : !this$issuer.equals(other$issuer)) return false;
        final Object this$issueType = this.getIssueType();
        final Object other$issueType = other.getIssueType();
        if (this$issueType == null ? other$issueType != null : !this$issueType.equals(other$issueType)) return false;
        final Object this$account = this.getAccount();
        final Object other$account = other.getAccount();
        if (this$account == null ? other$account != null : !this$account.equals(other$account)) return false;
        final Object this$password = this.getPassword();
        final Object other$password = other.getPassword();
        if (this$password == null ? other$password != null : !this$password.equals(other$password)) return false;
        final Object this$operator = this.getOperator();
        final Object other$operator = other.getOperator();
        if (this$operator == null ? other$operator != null : !this$operator.equals(other$operator)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ConfigAllElectricIssuerInfoRequest;
    }

    /**
     * Folds each field into the result as result*59 plus the field's hash, or 43 for null, so
     * objects that are equal under equals hash the same. With six fields the int product can
     * overflow and wrap, which Java does without error.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $taxNo = this.getTaxNo();
        result = result * PRIME + ($taxNo == null ? 43 : $taxNo.hashCode());
        final Object $issuer = this.getIssuer();
        result = result * PRIME + ($issuer == null ? 43 : $issuer.hashCode());
        final Object $issueType = this.getIssueType();
        result = result * PRIME + ($issueType == null ? 43 : $issueType.hashCode());
        final Object $account = this.getAccount();
        result = result * PRIME + ($account == null ? 43 : $account.hashCode());
        final Object $password = this.getPassword();
        result = result * PRIME + ($password == null ? 43 : $password.hashCode());
        final Object $operator = this.getOperator();
        result = result * PRIME + ($operator == null ? 43 : $operator.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // A null password prints as null and any non-null one as six asterisks; every other field,
        // including the account, is printed as is.
        return "ConfigAllElectricIssuerInfoRequest(taxNo=" + this.getTaxNo() + ", issuer=" + this.getIssuer() + ", issueType=" + this.getIssueType() + ", account=" + this.getAccount() + ", password=" + (this.getPassword() == null ? null : "******") + ", operator=" + this.getOperator() + ")";
    }

    /**
     * Arguments are assigned in the same order as the fields are declared; swapping two String
     * arguments still compiles without any warning.
     */
    public ConfigAllElectricIssuerInfoRequest(final String taxNo, final String issuer, final String issueType, final String account, final String password, final String operator) {
        this.taxNo = taxNo;
        this.issuer = issuer;
        this.issueType = issueType;
        this.account = account;
        this.password = password;
        this.operator = operator;
    }

    /**
     * Jackson uses this constructor and then the setters; all fields start null.
     */
    public ConfigAllElectricIssuerInfoRequest() {
    }



}
