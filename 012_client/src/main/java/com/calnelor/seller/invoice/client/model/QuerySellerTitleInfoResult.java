/*
 * Seller title details, namely tax number, name, address, phone and bank, held as a plain Lombok
 * data object.
 */
package com.calnelor.seller.invoice.client.model;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Lombok equals and hashCode skip sellerName, so two results with the same tax number, address,
 * phone and bank details compare equal even when their names differ.
 */
@NoArgsConstructor
@Data
public class QuerySellerTitleInfoResult {

    /**
     * 销方企业税号
     */
    private String sellerTaxNo;

    /**
     * 销方企业名称
     */
    @EqualsAndHashCode.Exclude
    private String sellerName;

    /**
     * 地址
     */
    private String sellerAddress;

    /**
     * 电话
     */
    private String sellerTel;

    /**
     * 开户行
     */
    private String sellerBankName;

    /**
     * 银行账号
     */
    private String sellerBankAccount;
}
