/*
 * Holds one page of red notification query results: the total row count, the summed amounts with
 * and without tax, and the page's main records.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
public class RedNotificationPage {

  /**
   * Primitive long, so a new instance reports 0 here, while both BigDecimal totals start as null.
   */
  @ApiModelProperty(value = "总条数")
  private long total;

  @ApiModelProperty("总含税金额")
  private BigDecimal totalAmountWithTax;

  @ApiModelProperty("总不含税金额")
  private BigDecimal totalAmountWithoutTax;

  @ApiModelProperty("红字信息记录")
  private List<RedNotificationMainVO> redNotificationMainVOS;

}
