/*
 * Holds a seller's default invoice header details as plain string fields on top of ConfigBase:
 * company address, phone, and default bank name and account. Its getters and setters store values
 * unchanged. With no import, this ConfigBase resolves to the one in its own models package. That
 * is a different type from the ConfigBase that PersonConfig and SplitConfig extend.
 */
package com.calnelor.seller.config.models;

public class TitleConfig extends ConfigBase {
    /**
     * 公司地址
     */
    private String sellerAddress;
    /**
     * 默认开户账号
     */
    private String sellerBankAccount;
    /**
     * 默认开户行
     */
    private String sellerBankName;
    /**
     * 公司电话
     */
    private String sellerTel;

    public void setSellerAddress(String sellerAddress) {
        this.sellerAddress = sellerAddress;
    }

    public String getSellerAddress() {
        return sellerAddress;
    }

    /**
     * The account number is kept as a String, so leading zeros and separators survive unchanged.
     */
    public void setSellerBankAccount(String sellerBankAccount) {
        this.sellerBankAccount = sellerBankAccount;
    }

    public String getSellerBankAccount() {
        return sellerBankAccount;
    }

    public void setSellerBankName(String sellerBankName) {
        this.sellerBankName = sellerBankName;
    }

    public String getSellerBankName() {
        return sellerBankName;
    }

    public void setSellerTel(String sellerTel) {
        this.sellerTel = sellerTel;
    }

    public String getSellerTel() {
        return sellerTel;
    }
}
