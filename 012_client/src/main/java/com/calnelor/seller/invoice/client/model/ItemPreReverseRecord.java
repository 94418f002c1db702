/*
 * JSON model for one item row's pre-requested reverse amounts, linking item, invoice and row
 * number to quantity, amount with tax, amount without tax and tax amount. Lombok generates
 * accessors, and null fields are left out of the JSON.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import java.math.BigDecimal;

import lombok.Data;

@ApiModel(description = "发票预申请红字金额信息")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Data
public class ItemPreReverseRecord   {
  /**
   * Each field starts as null, so a field the caller never sets is omitted from the serialized
   * output.
   */
  @JsonProperty("id")
  private Long id = null;

  @JsonProperty("itemId")
  private Long itemId = null;

  @JsonProperty("invoiceId")
  private Long invoiceId = null;

  @JsonProperty("rowNum")
  private Integer rowNum = null;

  @JsonProperty("preQuantity")
  private BigDecimal preQuantity = null;

  @JsonProperty("preAmountWithTax")
  private BigDecimal preAmountWithTax = null;

  @JsonProperty("preAmountWithoutTax")
  private BigDecimal preAmountWithoutTax = null;

  @JsonProperty("preTaxAmount")
  private BigDecimal preTaxAmount = null;

}
