/*
 * Non-key columns of an accountant row; the id comes from the CustomSumitomocorpAccountantKey
 * superclass. Because callSuper is true, equals and hashCode include that inherited id. Two rows
 * that differ only in id are therefore not equal.
 */
package com.calnelor.seller.invoice.repository.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Row of table custom_sumitomocorp_accountant.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CustomSumitomocorpAccountantEntity extends CustomSumitomocorpAccountantKey {
    private String accountantNo;

    private String accountantYear;

    private String assignment;

    private Long batchNo;

    private String chargeUpPeriod;

    private String companyCode;

    private Date createTime;

    private String extJsonData;

    private String reText;

    private String section;

    private Integer status;

    private String taxCode;

    private BigDecimal totalTaxAmount;

    private Date updateTime;

    private Long createUser;

    private String createUserName;

    private Long updateUser;

    private String updateUserName;
}
