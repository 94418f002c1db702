/*
 * Holds one invoice as read back from the search index. It covers ids and batches, seller and
 * purchaser parties, invoice identity and kind, amounts, red and void data, statuses, file paths,
 * addressee data, the user trail and free text fields ext1 to ext25. @Data gives equals and
 * hashCode over every field.
 */
package com.calnelor.seller.invoice.models.businessdomian;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 发票ES文档: an invoice as the search index holds it. The fields declared here are the fields
 * fetched from the index (InvoiceConstants.INVOICE_FIELDS), named and typed as on the invoice
 * table, so a document maps onto the invoice info as the stored row does.
 */
@Data
public class InvSellerInvoiceDocument {
    private Long id;

    private Long preInvoiceId;

    private Long batchNo;

    private Long outBatchNo;

    /**
     * The sales-bill id is text here, while InvoiceItemInfo holds salesbillId as a Long.
     */
    private String salesbillId;

    private String salesbillNo;

    private Long sellerTenantId;

    private Long sellerGroupId;

    private String sellerNo;

    private Long sellerId;

    private String sellerCode;

    private String sellerName;

    private String sellerTaxNo;

    private String sellerTel;

    private String sellerAddress;

    private String sellerBankName;

    private String sellerBankAccount;

    private String purchaserName;

    private Long purchaserTenantId;

    private Long purchaserGroupId;

    private Long purchaserId;

    private String purchaserNo;

    private String purchaserTaxNo;

    private String purchaserTel;

    private String purchaserAddress;

    private String purchaserBankName;

    private String purchaserBankAccount;

    private String purchaserEPayId;

    private String invoiceType;

    private String invoiceKind;

    private String taxInvoiceSource;

    /**
     * The color is text here, while RedNotificationMainInfo keeps invoiceColor as an Integer.
     */
    private String invoiceColor;

    private String invoiceCode;

    private String invoiceNo;

    private String machineCode;

    private Integer terminalType;

    /**
     * The draw date is a Date here, while PreInvoiceDocument holds paperDrawDate as text;
     * originPaperDrawDate is text in both.
     */
    private Date paperDrawDate;

    private String checkCode;

    private String cashierName;

    private String checkerName;

    private String invoicerName;

    private String remark;

    private String electronicSignature;

    private String invoiceOrigin;

    private String invoiceFrom;

    private String systemOrig;

    private Integer specialInvoiceFlag;

    private String billType;

    private String businessBillType;

    private BigDecimal amountWithTax;

    private BigDecimal amountWithoutTax;

    private BigDecimal taxAmount;

    /**
     * The rate is text, unlike the BigDecimal taxRate on InvoiceItemInfo.
     */
    private String taxRate;

    private String originInvoiceNo;

    private String originInvoiceCode;

    private String cipherText;

    private String cipherTextTwoCode;

    private String virtualFlag;

    /**
     * abandonFlag is text, while redFlag is an Integer and redTime is a Date.
     */
    private String abandonFlag;

    private Date redTime;

    private Integer redFlag;

    private String redNotificationNo;

    /**
     * The status is an Integer here, while PreInvoiceDocument holds status as a Long.
     */
    private Integer status;

    private Integer matchedStatus;

    /**
     * These flags are Byte values here, while PreInvoiceDocument keeps saleListFileFlag as text
     * and InvoiceItemInfo keeps printContentFlag as text.
     */
    private Byte saleListFileFlag;

    private Byte printContentFlag;

    private String ofdPath;

    private String pdfPath;

    private String receiveUserEmail;

    private String makeOutUnitName;

    private String handleStatus;

    private String handleRemark;

    private String outCheckStatus;

    /**
     * The lock flag is an Integer here and a Long in PreInvoiceDocument.
     */
    private Integer lockFlag;

    private String identifyStatus;

    private String printStatus;

    private String retreatStatus;

    private String paymentStatus;

    private String makeOutUnitCode;

    private String createUserName;

    private Date createTime;

    /**
     * User ids are Long here, while PreInvoiceDocument keeps createUserId and updateUserId as
     * text.
     */
    private Long createUserId;

    private Date updateTime;

    private Long updateUserId;

    private String updateUserName;

    private String deposeUserName;

    private Date deposeTime;

    private Long deposeUserId;

    private Long sysOrgId;

    private String customerNo;

    private String invoiceUrl;

    /**
     * ext1 to ext25 are twenty-five free text fields, and no meaning for them is fixed here.
     */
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

    /**
     * The addressee fields are all text, with each part of the address kept in its own field.
     */
    private String addressee;

    private String addresseeTel;

    private String addresseeProvince;

    private String addresseeCity;

    private String addresseeCounty;

    private String direction;

    private String logisticRemark;

    private String addresseeComp;

    private String addresseePost;

    private Integer auditType;

    private String deviceUn;

    private String terminalUn;

    /**
     * Bank and contact data appear both split (sellerBankName, sellerBankAccount, sellerTel,
     * sellerAddress) and combined (sellerBankInfo, sellerAddrTel). The class keeps no link between
     * the two forms, and the same holds for the purchaser fields.
     */
    private String sellerBankInfo;

    private String sellerAddrTel;

    private String purchaserBankInfo;

    private String purchaserAddrTel;

    private String originPaperDrawDate;

    private Integer makeType;

    private String xmlUrl;

    private String originInvoiceType;

    private String redUserName;

    private String receiveUserTel;

    private String channel;

    /**
     * allElectricInvoiceNo sits beside invoiceCode and invoiceNo as a third invoice number field.
     */
    private String allElectricInvoiceNo;

    private Integer systemOrigType;

    private Integer purchaserType;

    private Integer originType;

    private Integer associateStatus;

    private Integer scanStatus;

    private Integer imageUploadStatus;

    private Integer receiptStatus;

    private Integer approveStatus;

    private Integer cooperateFlag;

    private String agencyTaxNo;

    private String agencyName;

    private String isAgency;

    /**
     * The statuses from associateStatus through veriStatus are Integers, while identifyStatus,
     * printStatus and the other earlier status fields are text.
     */
    private Integer veriStatus;
}
