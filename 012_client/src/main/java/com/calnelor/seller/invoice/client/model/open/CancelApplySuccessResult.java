/*
 * Holds one successfully cancelled red-letter number; Lombok generates the accessors, the builder,
 * and both the no-argument and all-argument constructors.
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
@ApiModel("撤销红字成功结果")
public class CancelApplySuccessResult {

  @ApiModelProperty("红字信息编号")
  private String redLetterNumber;

}
