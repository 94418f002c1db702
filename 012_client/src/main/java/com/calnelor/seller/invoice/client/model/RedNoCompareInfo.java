/*
 * Bundles the per-pair comparison results, one RedNoCompareData per pre-made invoice and
 * red-letter pair, with the comparison tolerance, held as a BigDecimal to keep decimal amounts
 * exact.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/*
* 预制发票与红字信息比对
* */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RedNoCompareInfo {

  @ApiModelProperty("预制发票与红字信息比对数据")
  private List<RedNoCompareData> redNoCompareDataList;

  @ApiModelProperty(value = "比对容差")
  private BigDecimal redNoTolerance;

}
