/*
 * Holds a red-letter entry's reference to its original invoice (number, code, issue date, type)
 * and the red-letter information number, with Lombok accessors and a builder.
 */
package com.calnelor.seller.invoice.client.model.open;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("红字信息")
public class RedLetter {

  @ApiModelProperty("原始发票号码")
  private String originInvoiceNo;

  @ApiModelProperty("原始发票代码")
  private String originInvoiceCode;

  /**
   * A plain string, so this class enforces no date format.
   */
  @ApiModelProperty("原蓝票开票日期")
  private String originDateIssued;

  @ApiModelProperty("原发票类型，同 invoiceType")
  private String originInvoiceType;

  @ApiModelProperty("红字信息编号")
  private String redLetterNumber;

}
