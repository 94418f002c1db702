/*
 * Request body holding a list of pre-made invoice ids to query by, with Lombok-generated
 * accessors.
 */
package com.calnelor.seller.invoice.client.model.open.v2.invoice;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
public class QueryInvoicesByPreIdsRequest {
  @ApiModelProperty(value = "预制发票id")
  private List<Long> preIdList;
}
