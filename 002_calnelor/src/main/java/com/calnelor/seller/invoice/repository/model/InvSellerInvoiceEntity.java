/*
 * Carries one row of the seller invoice table as a Lombok @Data bean: buyer and seller parties,
 * amounts, status codes, file paths, workflow users and timestamps, plus twenty-five free String
 * slots. Lombok builds getters, setters, equals, hashCode and toString from these fields only,
 * because callSuper is not set. So two instances that differ only in inherited BaseEntity state
 * compare equal. Nothing here validates values or keeps related fields in step; whatever fills the
 * bean has to do that.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_invoice.
 */
@Data
public class InvSellerInvoiceEntity extends BaseEntity {
    /**
     * A Long wrapper, so it can hold null, unlike a primitive long.
     */
    private Long id;

    private String abandonFlag;

    private String addressee;

    private String addresseeCity;

    private String addresseeComp;

    private String addresseeCounty;

    private String addresseePost;

    private String addresseeProvince;

    private String addresseeTel;

    private String agencyName;

    private String agencyTaxNo;

    private String allElectricInvoiceNo;

    /**
     * The amounts use BigDecimal, so scale travels with the value; Lombok's equals relies on
     * BigDecimal.equals, under which 1.0 and 1.00 differ.
     */
    private BigDecimal amountWithTax;

    private BigDecimal amountWithoutTax;

    private Integer approveStatus;

    private Integer associateStatus;

    private Integer auditType;

    private Long batchNo;

    private String billType;

    private String businessBillType;

    private Integer businessLgtStatus;

    private String cashierName;

    private String channel;

    private String checkCode;

    private String checkerName;

    private String cipherText;

    private String cipherTextTwoCode;

    private Integer cooperateFlag;

    private Date createTime;

    private Long createUserId;

    private String createUserName;

    private String customerNo;

    private Date deposeTime;

    private Long deposeUserId;

    private String deposeUserName;

    private String deviceUn;

    private String direction;

    private String diskNo;

    /**
     * A Byte wrapper, so it holds a code from -128 to 127, or null.
     */
    private Byte drawoutStatus;

    private String electronicSignature;

    /**
     * ext1 through ext25 are general String columns, and this class gives them no meaning.
     */
    private String ext1;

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

    private String ext2;

    private String ext20;

    private String ext21;

    private String ext22;

    private String ext23;

    private String ext24;

    private String ext25;

    private String ext3;

    private String ext4;

    private String ext5;

    private String ext6;

    private String ext7;

    private String ext8;

    private String ext9;

    private String handleRemark;

    private String handleStatus;

    private String identifyStatus;

    private Integer imageUploadStatus;

    private String invoiceCode;

    private String invoiceColor;

    private String invoiceFrom;

    private String invoiceKind;

    private String invoiceNo;

    private String invoiceOrigin;

    private String invoiceType;

    private String invoiceUrl;

    private String invoicerName;

    private String isAgency;

    private Integer lockFlag;

    private String lockStatus;

    private String logisticRemark;

    private String machineCode;

    private String makeOutUnitCode;

    private String makeOutUnitName;

    private Integer makeType;

    private String makingReason;

    private Integer matchedStatus;

    private String ofdPath;

    private String originInvoiceCode;

    private String originInvoiceNo;

    private String originInvoiceType;

    /**
     * Kept as a String, unlike paperDrawDate, so ordering and range filters on it compare text,
     * not time.
     */
    private String originPaperDrawDate;

    private Integer originType;

    private Long originalSalesBillId;

    private String originalSalesBillNo;

    private Long outBatchNo;

    private String outCheckStatus;

    private String outLockConfig;

    /**
     * The Date form of the draw date. paperDrawDateStr below is a separate text field, and nothing
     * in this class keeps the two in step.
     */
    private Date paperDrawDate;

    private String paperDrawDateStr;

    private String paymentStatus;

    private String pdfPath;

    private Long preInvoiceId;

    private Integer printContentFlag;

    private String printStatus;

    private String procInstId;

    private String purchaserAddrTel;

    private String purchaserAddress;

    private String purchaserBankAccount;

    private String purchaserBankInfo;

    private String purchaserBankName;

    private String purchaserEPayId;

    private Long purchaserGroupId;

    private Long purchaserId;

    private String purchaserName;

    private String purchaserNo;

    private String purchaserTaxNo;

    private String purchaserTel;

    private Long purchaserTenantId;

    private Integer purchaserType;

    private Integer receiptStatus;

    private String receiveUserEmail;

    private String receiveUserTel;

    private Integer redFlag;

    private String redNotificationNo;

    private Date redTime;

    private Long redUserId;

    private String redUserName;

    private String remark;

    private String retreatStatus;

    private Byte saleListFileFlag;

    /**
     * A String here, while the relation entity holds salesbillId as a Long, so values moving
     * between the two need conversion.
     */
    private String salesbillId;

    private String salesbillNo;

    private Integer scanStatus;

    private String sellerAddrTel;

    private String sellerAddress;

    private String sellerBankAccount;

    private String sellerBankInfo;

    private String sellerBankName;

    private String sellerCode;

    private Long sellerGroupId;

    private Long sellerId;

    private String sellerName;

    private String sellerNo;

    private String sellerTaxNo;

    private String sellerTel;

    private Long sellerTenantId;

    private Integer specialInvoiceFlag;

    private Integer status;

    private Long sysOrgId;

    private String systemOrig;

    private Integer systemOrigType;

    private BigDecimal taxAmount;

    private String taxInvoiceSource;

    /**
     * The rate is stored as text, so database ordering on it is textual: '9' sorts after '13'.
     */
    private String taxRate;

    private Integer terminalType;

    private String terminalUn;

    private Date updateTime;

    private Long updateUserId;

    private String updateUserName;

    private Integer veriStatus;

    private String virtualFlag;

    private String xmlUrl;

    /**
     * Declared after the alphabetical run of fields; its position only changes where it appears in
     * Lombok's toString output.
     */
    private Integer mergeType;
}
