/*
 * Holds the purchaser and seller party details (bank name, address, bank account, telephone) and
 * the names of the payee, reviewer and issuer for an invoice info rule. It is a serializable bean
 * built on BaseRuleBean. Every field is a plain String with no default and no checks. Values come
 * in through the setters and leave through the getters unchanged, and toString renders all eleven
 * fields.
 */
package com.calnelor.seller.config.client.parse.bean;

import com.calnelor.seller.config.client.parse.BaseRuleBean;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * Implements Serializable directly, so its own fields take part in Java serialization; every
 * property stays null until something sets it.
 */
public class InvoiceInfoRuleDTO extends BaseRuleBean implements Serializable {
    /**
     * The purchaser fields carry the same Swagger description texts as the seller group below, so
     * only the field name tells the two parties apart in the API docs.
     */
    @ApiModelProperty(value = "银行名称")
    private String purchaserBankName;
    @ApiModelProperty(value = "地址")
    private String purchaserAddress;
    @ApiModelProperty(value = "银行账号")
    private String purchaserBankAccount;
    @ApiModelProperty(value = "电话")
    private String purchaserTel;

    @ApiModelProperty(value = "银行名称")
    private String sellerBankName;
    @ApiModelProperty(value = "地址")
    private String sellerAddress;
    @ApiModelProperty(value = "银行账号")
    private String sellerBankAccount;
    @ApiModelProperty(value = "电话")
    private String sellerTel;

    /**
     * Names of the people recorded on the invoice; like the party fields, these accept any String,
     * including null or empty, with no length or format check.
     */
    @ApiModelProperty(value = "收款人姓名")
    private String cashierName;
    @ApiModelProperty(value = "审核人姓名")
    private String checkerName;
    @ApiModelProperty(value = "开平人姓名")
    private String invoicerName;

    /**
     * Getters return the stored value and setters replace it with no trimming or validation, so a
     * null passed to a setter reads back as null.
     */
    public String getPurchaserBankName() {
        return purchaserBankName;
    }

    public void setPurchaserBankName(String purchaserBankName) {
        this.purchaserBankName = purchaserBankName;
    }

    public String getPurchaserAddress() {
        return purchaserAddress;
    }

    public void setPurchaserAddress(String purchaserAddress) {
        this.purchaserAddress = purchaserAddress;
    }

    public String getPurchaserBankAccount() {
        return purchaserBankAccount;
    }

    public void setPurchaserBankAccount(String purchaserBankAccount) {
        this.purchaserBankAccount = purchaserBankAccount;
    }

    public String getPurchaserTel() {
        return purchaserTel;
    }

    public void setPurchaserTel(String purchaserTel) {
        this.purchaserTel = purchaserTel;
    }

    public String getCashierName() {
        return cashierName;
    }

    public void setCashierName(String cashierName) {
        this.cashierName = cashierName;
    }

    public String getCheckerName() {
        return checkerName;
    }

    public void setCheckerName(String checkerName) {
        this.checkerName = checkerName;
    }

    public String getInvoicerName() {
        return invoicerName;
    }

    public void setInvoicerName(String invoicerName) {
        this.invoicerName = invoicerName;
    }

    public String getSellerBankName() {
        return sellerBankName;
    }

    public void setSellerBankName(String sellerBankName) {
        this.sellerBankName = sellerBankName;
    }

    public String getSellerAddress() {
        return sellerAddress;
    }

    public void setSellerAddress(String sellerAddress) {
        this.sellerAddress = sellerAddress;
    }

    public String getSellerBankAccount() {
        return sellerBankAccount;
    }

    public void setSellerBankAccount(String sellerBankAccount) {
        this.sellerBankAccount = sellerBankAccount;
    }

    public String getSellerTel() {
        return sellerTel;
    }

    public void setSellerTel(String sellerTel) {
        this.sellerTel = sellerTel;
    }

    @Override
    public String toString() {
        // Fields print in declaration order (purchaser, then seller, then the three names), which
        // differs from the getter order; a null field prints inside the quotes, e.g.
        // purchaserTel='null'.
        return "InvoiceInfoRuleDTO{" +
            "purchaserBankName='" + purchaserBankName + '\'' +
            ", purchaserAddress='" + purchaserAddress + '\'' +
            ", purchaserBankAccount='" + purchaserBankAccount + '\'' +
            ", purchaserTel='" + purchaserTel + '\'' +
            ", sellerBankName='" + sellerBankName + '\'' +
            ", sellerAddress='" + sellerAddress + '\'' +
            ", sellerBankAccount='" + sellerBankAccount + '\'' +
            ", sellerTel='" + sellerTel + '\'' +
            ", cashierName='" + cashierName + '\'' +
            ", checkerName='" + checkerName + '\'' +
            ", invoicerName='" + invoicerName + '\'' +
            '}';
    }
}
