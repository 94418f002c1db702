/*
 * Jackson-mapped data holder for a red notification record raised against an invoice, carrying
 * amounts, seller and purchaser identity, apply and sync status fields, and a nested list of
 * detail lines.
 */
package com.calnelor.seller.temporary.invoice.client.model.redNotification;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import lombok.Data;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@ApiModel(description = "null")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class MsSysRedNoByInvoiceTemporaryDto {
  private Long id = null;

  private Long billId = null;

  private String billNo = null;

  private String invoiceCode = null;

  private String invoiceNo = null;

  /**
   * The amounts are held as BigDecimal to keep exact decimals, and nothing here checks that they
   * add up.
   */
  private BigDecimal amountWithTax = null;

  private BigDecimal amountWithoutTax = null;

  private BigDecimal taxAmount = null;

  private BigDecimal deduction = null;

  private String sellerTaxNo = null;

  private String sellerName = null;

  private String purchaserTaxNo = null;

  private String purchaserName = null;

  private String proposerName = null;

  private String proposerTel = null;

  private Integer applyType = null;

  private String originInvoiceType = null;

  private String invoiceType = null;

  private String paperDrawDate = null;

  private String applyTaxNo = null;

  /**
   * Fields without an initializer still start as null, being object types.
   */
  private Integer saleListFileFlag;

  private String applyRemark = null;

  private Integer applyStatus = null;

  private Integer applyingStatus = null;

  private String sellerNumber = null;

  private String createTime = null;

  private String sellerNo = null;

  private String purchaserNo = null;

  private String requestBillNo = null;

  private Integer syncStatus;

  private String redStatus;

  private String machineCode;

  private String syncMessage;

  private Integer syncCode;

  private String syncSerialNo;

  private String syncStatusMsg;

  private Integer deliveryStatus;

  private String deliveryRemark;

  private String deliveryFailedCode;

  private String salesbillType;

  /**
   * Starts as an empty list rather than null, so NON_NULL still writes it as an empty array.
   */
  @JsonProperty("details")
  private List<MsSysRedNoDetailTemporaryDto> details = new ArrayList<MsSysRedNoDetailTemporaryDto>();


}
