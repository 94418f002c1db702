/*
 * Holds one seller invoice record as a flat, mutable set of values with no behaviour of its own.
 * Lombok's @Data generates the getters, setters, equals, hashCode and toString over every field,
 * and Serializable lets instances pass through Java serialization. Money amounts use BigDecimal,
 * while the tax rate and the flags and statuses are plain strings or integers whose allowed values
 * are not checked here.
 */
package com.calnelor.seller.invoice.listener.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * The generated equals and hashCode cover every field, timestamps included, so two records are
 * equal only when all values match. A record's hash changes whenever any field is set, so a
 * mutated instance can be lost inside a HashSet or HashMap key.
 */
@Data
public class InvSellerInvoiceVo implements Serializable {

  /**
   * Every numeric field is a boxed type, so a field left unset reads as null rather than zero, and
   * callers must null-check before unboxing.
   */
  private Long id;

  private Long externalId;

  private Long preInvoiceId;

  private Long batchNo;

  private Long outBatchNo;

  private String salesbillId;

  private String salesbillNo;

  private String invoiceCode;

  private String invoiceNo;

  private Long sellerGroupId;

  private Long sellerTenantId;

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

  private Long purchaserGroupId;

  private Long purchaserTenantId;

  private Long purchaserId;

  private String purchaserNo;

  private String purchaserTaxNo;

  private String purchaserTel;

  private String purchaserAddress;

  private String purchaserBankName;

  private String purchaserBankAccount;

  private String invoiceColor;

  private String invoiceType;

  private String machineCode;

  private Date paperDrawDate;

  private Date paperDrewDate;

  private String checkCode;

  private String cashierName;

  private String checkerName;

  private String invoicerName;

  private String remark;

  private String electronicSignature;

  private String invoiceOrigin;

  private String systemOrig;

  private Integer specialInvoiceFlag;

  private String billType;

  private String businessBillType;

  private BigDecimal amountWithTax;

  /**
   * The rate is kept as text, so any arithmetic with the BigDecimal amounts needs parsing first,
   * and nothing here rejects a malformed value.
   */
  private String taxRate;

  private BigDecimal amountWithoutTax;

  private BigDecimal taxAmount;

  private String originInvoiceNo;

  private String originInvoiceCode;

  private String cipherText;

  private String cipherTextTwoCode;

  private String virtualFlag;

  private String abandonFlag;

  private Date redTime;

  private Long redUserId;

  private String redUserName;

  private Integer redFlag;

  private String redNotificationNo;

  private Integer status;

  private Integer saleListFileFlag;

  private Integer printContentFlag;

  private String pdfPath;

  private String receiveUserEmail;

  private String makeOutUnitName;

  private String handleStatus;

  private Integer verifyStatus;

  private String handleRemark;

  private String outCheckStatus;

  private String outLockConfig;

  private String printStatus;

  private String makeOutUnitCode;

  private String createUserName;

  private Date createTime;

  private Long createUserId;

  private Date updateTime;

  private String updateUserName;

  private Long updateUserId;

  private String deposeUserName;

  private Date deposeTime;

  private Long deposeUserId;

  private Long sysOrgId;

  private String customerNo;

  private String invoiceUrl;

  /**
   * ext1 through ext25 are twenty-five free String slots whose meaning this class does not fix.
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

  private String identifyStatus;

  private String retreatStatus;

  private String paymentStatus;

  private Integer lockFlag;

  private Integer associateStatus;

  private String associateRemark;

  private Date associateTime;

  private String deviceUn;

  private String terminalUn;

  private Integer terminalType;

  private String sellerBankInfo;

  private String sellerAddrTel;

  private String purchaserBankInfo;

  private String purchaserAddrTel;

  private Integer imageUploadStatus;

  /**
   * This time is stored as a Long, unlike the Date-typed times, so callers convert it themselves.
   * This class does not fix its unit.
   */
  private Long imageUploadTime;

  private Integer receiptStatus;

  private String invoiceKind;

  private String taxInvoiceSource;

  private String xmlUrl;

  private String qrCodeUrl;

  private String ofdToImg;

  private String ofdToPdf;

  /**
   * 渠道
   */
  private Long channel;

  /**
   * pdfUrl
   */
  private String pdfUrl;

  /**
   * ofdUrl
   */
  private String ofdUrl;

  /**
   * imageUrl
   */
  private String imageUrl;

  /**
   * 数电发票号码
   */
  private String allElectricInvoiceNo;

}
