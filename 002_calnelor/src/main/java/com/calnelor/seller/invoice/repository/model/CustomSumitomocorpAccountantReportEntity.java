/*
 * Row model for the accountant report: accounting document fields, bill and invoice identifiers,
 * seller and purchaser, and BigDecimal amounts for bill and invoice residue, invoice totals,
 * occupied amounts and a difference. It also holds status, a validation flag and creating and
 * updating user. @Data's equals ignores the inherited BaseEntity fields.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * Row of table custom_sumitomocorp_accountant_report.
 */
@Data
public class CustomSumitomocorpAccountantReportEntity extends BaseEntity {
    private Long id;

    private String accountantNo;

    private String accountantYear;

    /**
     * Amounts are BigDecimal, and the generated equals compares them with equals, which weighs
     * scale. So two entities holding 1.0 and 1.00 are not equal; use compareTo to compare amounts
     * by value.
     */
    private BigDecimal amountWithTax;

    private String assignment;

    private Long batchNo;

    private String billAccountantNo;

    private BigDecimal billResidueAmount;

    private String billSection;

    private String billYear;

    private String businessBillType;

    private String chargeUpPeriod;

    private String companyCode;

    private Date createTime;

    private BigDecimal differentAmount;

    private BigDecimal invoiceAmountWithTax;

    private String invoiceCode;

    private String invoiceNo;

    private Date invoicePaperDrawDate;

    private BigDecimal invoiceResidueAmount;

    private String invoiceSellerName;

    private BigDecimal invoiceTaxAmount;

    private BigDecimal invoiceTotalAmountWithTax;

    private BigDecimal invoiceTotalTaxAmount;

    private BigDecimal occupiedAmountWithTax;

    private BigDecimal occupiedTaxAmount;

    private BigDecimal occupiedTotalTaxAmount;

    private String purchaserName;

    private String purchaserNo;

    private String reText;

    private String salesbillNo;

    private String section;

    private String sellerNo;

    private Integer status;

    private BigDecimal taxAmount;

    private String taxCode;

    private BigDecimal totalTaxAmount;

    private Date updateTime;

    private Long createUser;

    private String createUserName;

    private Long updateUser;

    private String updateUserName;

    private String monthYear;

    private String validationResultFlag;
}
