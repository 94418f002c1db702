/*
 * Data holder for one real-estate sale record. Lombok supplies a no-argument constructor,
 * accessors, equals, hashCode and toString, plus an all-arguments constructor whose parameters
 * follow the field declaration order.
 */
package com.calnelor.seller.invoice.models.ultraman;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel("不动产销售 props3")
@AllArgsConstructor
@Data
@NoArgsConstructor
public class RealEstateSales {

  @ApiModelProperty("来源ID")
  private String sourceId;

  @ApiModelProperty("数据来源")
  private String source;

  @ApiModelProperty("不动产详细地址")
  private String realEstateAddress;

  @ApiModelProperty("不动产单元代码/网签合同备案编码")
  private String realEstateCode;

  @ApiModelProperty("土地增值税项目编号")
  private String landVatItemNo;

  /**
   * Both prices are kept as strings, so no parsing or rounding happens here.
   */
  @ApiModelProperty("核定计税价格")
  private String taxablePrice;

  @ApiModelProperty("实际成交含税金额")
  private String transactionPrice;

  @ApiModelProperty("跨地市标志")
  private String crossCitySign;

  @ApiModelProperty("不动产地址（省市区）")
  private String realEstatePlace;

  @ApiModelProperty("房屋产权证书/不动产权证号码")
  private String realEstateNo;

  @ApiModelProperty("面积单位")
  private String areaUnit;

  /**
   * Unlike the other fields, this one has no description annotation.
   */
  private String deleteFlag;

}
