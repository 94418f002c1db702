/*
 * Holds the selling company's invoice details as strings: name, address, phone, tax code, bank and
 * bank account.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout.v2;

import lombok.Data;

@Data
public class SellerDto {

    /**
     * 销方公司名称
     */
    private String sellerName;

    /**
     * 销方地址
     */
    private String sellerAddress;

    /**
     * 销方电话
     */
    private String sellerTelNo;

    /**
     * 销方税号
     */
    private String sellerTaxCode;

    /**
     * 销方银行名称
     */
    private String sellerBank;

    /**
     * 销方银行号
     */
    private String sellerBankAccount;

}
