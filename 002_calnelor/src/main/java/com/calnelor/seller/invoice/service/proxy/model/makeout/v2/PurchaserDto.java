/*
 * Purchaser part of a version 2 make-out request, with Lombok accessors. Its names differ from
 * RestPurchaserInfo (purchaserTelNo, purchaserTaxCode, purchaserBank), so mapping between the two
 * must pair them by meaning.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout.v2;

import lombok.Data;

@Data
public class PurchaserDto {

    /**
     * 购方公司名称
     */
    private String purchaserName;

    /**
     * 购方地址
     */
    private String purchaserAddress;

    /**
     * 购方电话
     */
    private String purchaserTelNo;

    /**
     * 购方税号
     */
    private String purchaserTaxCode;

    /**
     * 购方银行名称
     */
    private String purchaserBank;

    /**
     * 购方银行号
     */
    private String purchaserBankAccount;

    /**
     * 购方电子支付标识
     */
    private String purchaserEPayId;

}
