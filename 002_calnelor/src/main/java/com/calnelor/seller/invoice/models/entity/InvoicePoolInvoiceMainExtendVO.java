/*
 * Maps extra invoice header fields to and from JSON through fastjson @JSONField snake_case keys,
 * with Lombok accessors and toString. It covers file paths, bill references, printed number and
 * code, tax authority, purchaser, terminal and device identifiers, recipient email and identify
 * status.
 */
package com.calnelor.seller.invoice.models.entity;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * InvoicePool发票信息主要内容实体
 */
@ToString
@Getter @Setter
public class InvoicePoolInvoiceMainExtendVO {

  /**
   * 除主要内容字段之外的扩展字段
   */
  @JSONField(name = "pdf_path")
  private String pdfPath;
  @JSONField(name = "bill_no")
  private String billNo;
  @JSONField(name = "bill_id")
  private String billId;

  @JSONField(name = "printed_no")
  private String printedNo;
  @JSONField(name = "printed_code")
  private String printedCode;
  @JSONField(name = "charge_tax_authority_name")
  private String chargeTaxAuthorityName;
  @JSONField(name = "charge_tax_authority_code")
  private String chargeTaxAuthorityCode;

  /**
   * 购方ID
   */
  @JSONField(name = "purchaser_id")
  private String purchaserId;

  /**
   * 供新税控清单使用的销方税号
   */
  @JSONField(name = "new_seller_tax_no")
  private String newSellerTaxNo;

  @JSONField(name = "terminal_un")
  private String terminalUn;

  /**
   * A primitive int, so it reads as 0 when terminal_type is absent, whereas identifyStatus is an
   * Integer and stays null.
   */
  @JSONField(name = "terminal_type")
  private int terminalType;

  //设备唯一标示
  @JSONField(name = "device_un")
  private String deviceUn;

  @JSONField(name = "receive_user_email")
  private String receiveUserEmail;

  @JSONField(name = "identify_status")
  private Integer identifyStatus;

  @JSONField(name = "ofd_path")
  private String ofdPath;
}
