/*
 * Carries one red-letter record tied to an invoice as a plain data holder, with Lombok generating
 * accessors, equals, hashCode and toString. Jackson maps it to and from JSON, skipping unknown
 * incoming properties and leaving out null fields when writing. Line items sit in a nested list of
 * detail objects.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@ApiModel(description = "null")
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MsSysRedNoByInvoiceDto {
  /**
   * Scalar fields start as null, so each one is left out of written JSON until it is set.
   */
  private Long id = null;
  private Long billId = null;
  private String billNo = null;
  private String invoiceCode = null;
  private String invoiceNo = null;
  /**
   * Amounts use BigDecimal, so decimal values keep their exact scale through JSON rather than
   * being rounded as a double would be.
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
  /**
   * Date-like values are kept as raw strings, with no parsing or format check here.
   */
  private String paperDrawDate = null;
  private String applyTaxNo = null;
  private Integer saleListFileFlag = null;
  private String applyRemark = null;
  private Integer applyStatus = null;
  private Integer applyingStatus = null;
  private String sellerNumber = null;
  private String createTime = null;
  private String sellerNo = null;
  private String purchaserNo = null;
  private String requestBillNo = null;
  private Integer syncStatus = null;
  private String redStatus = null;
  private String machineCode = null;
  private String syncMessage = null;
  private Integer syncCode = null;
  private String syncSerialNo = null;
  private String syncStatusMsg = null;
  private Integer deliveryStatus = null;
  private String deliveryRemark = null;
  private String deliveryFailedCode = null;
  private String salesbillType = null;
  private Integer specialInvoiceFlag = null;
  private String specialInvoiceApplyReason = null;
  private String applyDate = null;
  private String applyIdentity = null;
  /**
   * The list starts empty rather than null, so a new instance writes "details": [] and callers can
   * add items without a null check.
   */
  @JsonProperty("details")
  private List<MsSysRedNoDetailDto> details = new ArrayList<>();
}
