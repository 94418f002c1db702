/*
 * Pairs one pre-made invoice with one red-letter record and holds the outcome of comparing them.
 * Lombok supplies an all-args constructor for all five fields. The extra four-argument constructor
 * leaves mustCompare null, so callers that do not decide whether comparison is required need not
 * pass it.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class RedNoCompareData {

  @ApiModelProperty("预制发票信息")
  private PreInvoiceMainInfo preInvoiceMainInfo;
  @ApiModelProperty("红字信息")
  private RedNotificationMainVO redNotificationMainVO;
  @ApiModelProperty("比对结果")
  private Boolean compareResult;
  @ApiModelProperty("比对描述")
  private RedLetterComparedEnum redLetterComparedEnum;
  /**
   * Boolean rather than boolean, so null stays distinct from false.
   */
  @ApiModelProperty("是否必须比对")
  private Boolean mustCompare;

  public RedNoCompareData(PreInvoiceMainInfo preInvoiceMainInfo,
      RedNotificationMainVO redNotificationMainVO, Boolean compareResult,
      RedLetterComparedEnum redLetterComparedEnum) {
    this.preInvoiceMainInfo = preInvoiceMainInfo;
    this.redNotificationMainVO = redNotificationMainVO;
    this.compareResult = compareResult;
    this.redLetterComparedEnum = redLetterComparedEnum;
    this.mustCompare = null;
  }
}
