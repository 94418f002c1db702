/*
 * Identifies one red notification by key, together with an amount with tax to match against.
 * Lombok generates the accessors and both constructors.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class RedNotificationQueryTaskRequest {

  /**
   * Jackson writes this as a JSON string, so large ids and decimal amounts keep full precision in
   * JavaScript clients.
   */
  @ApiModelProperty("红字确认单主键集合")
  @JsonFormat(shape = JsonFormat.Shape.STRING)
  private Long id;

  @ApiModelProperty("匹配含税金额")
  @JsonFormat(shape = JsonFormat.Shape.STRING)
  private BigDecimal amountWithTax;
}
