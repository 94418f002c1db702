/*
 * Holds the parameters of an automatic invoice-issuing request as a plain bean that Jackson maps
 * to and from JSON. Lombok's @Data generates the getters, setters, equals, hashCode and toString,
 * so the class declares only fields.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AutoIssueRequest {
  @ApiModelProperty(value = "预制发票id")
  @JsonProperty(value = "preInvoiceIdList")
  private List<Long> preInvoiceIdList;
  @ApiModelProperty(value = "租户Id")
  @JsonProperty(value = "sellerGroupId")
  private Long sellerGroupId;
  @ApiModelProperty(value = "批次号")
  @JsonProperty(value = "batchNo")
  private Long batchNo;
  @ApiModelProperty(value = "自动开具终端编码")
  @JsonProperty(value = "terminalCode")
  private String terminalCode;
  @ApiModelProperty(value = "自动开具终端名称")
  @JsonProperty(value = "terminalName")
  private String terminalName;
  @ApiModelProperty(value = "开具模式")
  @JsonProperty(value = "mode")
  private String mode;
  /**
   * A String keeps any leading zeros in the invoice number, which a numeric type would drop.
   */
  @ApiModelProperty(value = "下一张发票号码")
  @JsonProperty(value = "nextInvoiceNo")
  private String nextInvoiceNo;
  @ApiModelProperty(value = "下一张发票代码")
  @JsonProperty(value = "nextInvoiceCode")
  private String nextInvoiceCode;
}
