/*
 * Request body holding invoice, pre-invoice and sales bill id lists plus a seller group id;
 * Jackson omits null fields and Lombok generates the accessors.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class QueryInvoiceWithDetailsRequest {

  @JsonProperty("invoiceIdList")
  private List<Long> invoiceIdList;

  @JsonProperty("preInvoiceIdList")
  private List<Long> preInvoiceIdList;

  @JsonProperty("salesbillIdList")
  private List<String> salesbillIdList;

  /**
   * A primitive defaulting to true, so NON_NULL never drops it, and an absent JSON property leaves
   * it true.
   */
  @JsonProperty("queryItem")
  private boolean queryItem = true;

  /**
   * Serialized to JSON as a string rather than a number.
   */
  @ApiModelProperty("租户id")
  @JsonFormat(shape = JsonFormat.Shape.STRING)
  private Long sellerGroupId;

  /**
   * 请求来源 协同：90
   *
   */
  @ApiModelProperty("请求来源 协同：90")
  @JsonProperty("requestSource")
  private String requestSource;
}
