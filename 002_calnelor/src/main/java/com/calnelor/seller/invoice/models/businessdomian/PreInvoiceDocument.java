/*
 * Holds one pre-invoice as read back from the search index. It covers batches, purchaser and
 * seller parties, invoice kind, amounts, original invoice data, statuses, the user trail,
 * processing notes and free text fields ext1 to ext25.
 */
package com.calnelor.seller.invoice.models.businessdomian;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 预制发票ES文档: a pre-invoice as the search index holds it. The fields declared here are the
 * fields fetched from the index (PreInvoiceConstant.PRE_INVOICE_DOCUMENT_FIELDS); user ids are
 * kept as text and status and lock flag as whole numbers.
 */
@Data
public class PreInvoiceDocument {
    private Long batchNo;

    private Long outBatchNo;

    private String customerNo;

    private String invoiceCode;

    private String invoiceNo;

    private String systemOrig;

    private String salesbillNo;

    private Long purchaserTenantId;

    private Long purchaserGroupId;

    private Long purchaserId;

    private String purchaserNo;

    private String purchaserName;

    private String purchaserTaxNo;

    private String purchaserTel;

    private String purchaserAddress;

    private String purchaserBankName;

    private String purchaserBankAccount;

    private Long sellerTenantId;

    private Long sellerGroupId;

    private String sellerNo;

    private String sellerTaxNo;

    private String sellerName;

    private String sellerTel;

    private String sellerAddress;

    private String sellerBankName;

    private String sellerBankAccount;

    private Long sellerId;

    private String invoiceType;

    private String businessBillType;

    private String salesbillType;

    /**
     * The draw date is text here, while InvSellerInvoiceDocument holds paperDrawDate as a Date.
     */
    private String paperDrawDate;

    private String machineCode;

    private String checkCode;

    private BigDecimal amountWithoutTax;

    private BigDecimal taxAmount;

    private BigDecimal amountWithTax;

    /**
     * The rate is text, as on the invoice document, unlike the BigDecimal rates on item lines.
     */
    private String taxRate;

    private String remark;

    private String cashierName;

    private String checkerName;

    private String invoicerName;

    private String electronicSignature;

    private Long status;

    /**
     * modifyMark, templateVersion and displayPriceQuality are Integers, while status, lockFlag and
     * ruleId are Longs.
     */
    private Integer modifyMark;

    private Long lockFlag;

    private Long ruleId;

    private Long sysOrgId;

    private String originInvoiceNo;

    private String originInvoiceCode;

    private String originInvoiceType;

    private String originPaperDrawDate;

    private String redNotificationNo;

    private String receiveUserEmail;

    private String receiveUserTel;

    private Date createTime;

    private Date updateTime;

    /**
     * Both user ids are text here, while InvSellerInvoiceDocument holds them as Long.
     */
    private String createUserId;

    private String createUserName;

    private String updateUserId;

    private Integer specialInvoiceFlag;

    private Integer displayPriceQuality;

    /**
     * The flag is text here and a Byte on the invoice document.
     */
    private String saleListFileFlag;

    private Integer templateVersion;

    private String listGoodsName;

    private String ext1;

    private String ext2;

    private String ext3;

    private String ext4;

    private String ext5;

    private String ext6;

    private String ext7;

    private String ext8;

    private String ext9;

    private String ext10;

    private String ext11;

    private String ext12;

    private String ext13;

    private String ext14;

    private String ext15;

    private String ext16;

    private String ext17;

    private String ext18;

    private String ext19;

    private String ext20;

    private String ext21;

    private String ext22;

    private String ext23;

    private String ext24;

    private String ext25;

    private Integer systemOrigType;

    private String processFlag;

    private String processRemark;

    /**
     * The discount rate is text here, unlike the BigDecimal discountRate on InvoiceItemInfo.
     */
    private String discountRate;

    private String makingReason;

    private String invoiceKind;

    private String taxInvoiceSource;

    private Integer purchaserType;

    /**
     * The id is declared last, and Lombok's toString follows declaration order, so the id appears
     * at the end of the toString output.
     */
    private Long id;
}
