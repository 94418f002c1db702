/*
 * Holds one optional batch number as a JSON request body; with NON_NULL inclusion, an unset batch
 * number is left out of the serialized JSON entirely.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class QueryInvoiceBatchNoInfoRequest {
  
  @JsonProperty("batchNo")
  private Long batchNo = null;

  /**
   * 批次号
   **/
  @ApiModelProperty(value = "批次号")
  public Long getBatchNo() {
    return batchNo;
  }

  public void setBatchNo(Long batchNo) {
    this.batchNo = batchNo;
  }
}
