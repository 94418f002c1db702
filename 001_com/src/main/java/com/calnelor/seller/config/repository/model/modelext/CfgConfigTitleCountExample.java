package com.calnelor.seller.config.repository.model.modelext;

import lombok.Data;

/**
 * Counts the invoice titles of a seller tax number and status whose address, bank and phone equal
 * these values; a null column counts as "".
 */
@Data
public class CfgConfigTitleCountExample {
    private String sellerTaxNo;
    private Integer status;
    private String sellerAddress;
    private String sellerBankAccount;
    private String sellerBankName;
    private String sellerTel;
}
