/*
 * Holds one line item of red-letter information as a plain data carrier: goods identity, tax
 * classification, quantity, prices and amounts, plus twenty-five free string slots. Swagger
 * annotations publish each named field's Chinese label in the generated API docs.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Lombok generates getters, setters, a no-argument constructor, toString, equals and hashCode over
 * every field. BigDecimal.equals compares scale, so two details whose taxRate values are 0.13 and
 * 0.130 compare unequal. Every field is a wrapper type or String, so any of them may be null when
 * unset.
 */
@Data
@ApiModel(description = "红字信息明细")
public class RestRedNotificationDetail {

  /**
   * 明细编号
   */
  @ApiModelProperty(value = "明细编号")
  private Integer indexNo;

  /**
   * 价格方式
   */
  @ApiModelProperty(value = "价格方式")
  private String priceMethod;

  /**
   * 货物及服务名称
   */
  @ApiModelProperty(value = "货物及服务名称")
  private String cargoName;

  /**
   * 税编转换代码
   */
  @ApiModelProperty(value = "税编转换代码")
  private String taxConvertCode;

  /**
   * 税收分类编码
   */
  @ApiModelProperty(value = "税收分类编码")
  private String goodsTaxNo;

  /**
   * 优惠政策标识
   */
  @ApiModelProperty(value = "优惠政策标识")
  private String taxPre;

  /**
   * 税率
   */
  @ApiModelProperty(value = "税率")
  private BigDecimal taxRate;

  /**
   * 编码版本号
   */
  @ApiModelProperty(value = "编码版本号")
  private String goodsNoVer;

  /**
   * 货物或应税劳务代码
   */
  @ApiModelProperty(value = "货物或应税劳务代码")
  private String cargoCode;

  /**
   * 规格型号
   */
  @ApiModelProperty(value = "规格型号")
  private String itemSpec;

  /**
   * 优惠政策内容
   */
  @ApiModelProperty(value = "优惠政策内容")
  private String taxPreCon;

  /**
   * 零税率标识
   */
  @ApiModelProperty(value = "零税率标识")
  private String zeroTax;

  /**
   * 规格型号
   */
  @ApiModelProperty(value = "规格型号")
  private String detailSpec;

  /**
   * 数量单位
   */
  @ApiModelProperty(value = "数量单位")
  private String quantityUnit;

  /**
   * 数量
   */
  @ApiModelProperty(value = "数量")
  private BigDecimal quantity;

  /**
   * 不含税单价
   */
  @ApiModelProperty(value = "不含税单价")
  private BigDecimal unitPrice;

  /**
   * 不含税金额
   */
  @ApiModelProperty(value = "不含税金额")
  private BigDecimal amountWithoutTax;

  /**
   * 含税单价
   */
  @ApiModelProperty(value = "含税单价")
  private BigDecimal unitPriceWithTax;

  /**
   * 税额
   */
  @ApiModelProperty(value = "税额")
  private BigDecimal taxAmount;

  /**
   * 含税金额
   */
  @ApiModelProperty(value = "含税金额")
  private BigDecimal amountWithTax;

  /**
   * 扣除额
   */
  @ApiModelProperty(value = "扣除额")
  private BigDecimal deduction;

  /**
   * The ext1 to ext25 slots carry no ApiModelProperty annotation, so the API docs attach no
   * description to them. They still take part in the generated equals, hashCode and toString like
   * the named fields.
   */
  private String ext1;
  private String ext2;
  private String ext3;
  private String ext4;
  private String ext5;
  private String ext6;
  private String ext7;
  private String ext8;
  private String ext9;
  private String ext10;
  private String ext11;
  private String ext12;
  private String ext13;
  private String ext14;
  private String ext15;
  private String ext16;
  private String ext17;
  private String ext18;
  private String ext19;
  private String ext20;
  private String ext21;
  private String ext22;
  private String ext23;
  private String ext24;
  private String ext25;

}
