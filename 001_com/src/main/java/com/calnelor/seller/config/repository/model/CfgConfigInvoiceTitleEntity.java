/*
 * Holds one row as a Lombok @Data bean; every field is a Long, Integer, String or Date wrapper or
 * reference type, so any of them can be null.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_config_invoice_title.
 */
@Data
public class CfgConfigInvoiceTitleEntity {
    private Long titleId;

    private Long sellerGroupId;

    private Integer status;

    private String sellerName;

    private String sellerTaxNo;

    private String sellerTel;

    private String sellerBankName;

    private String sellerBankAccount;

    private String sellerAddress;

    private Date createTime;

    private Date updateTime;

    private Long createUser;

    private Long updateUser;
}
