/*
 * Extra attributes for a pre-made invoice: receiver email and phone, a flag saying whether the
 * document is invoiced, and recipient name, phone, province, city, county and address for
 * delivery.
 */
package com.calnelor.seller.invoice.client.model.open.v2.pre;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel(value = "附加信息")
public class BusinessAttrs {
  @ApiModelProperty(value = "接收方邮件")
  private String receiverEmail;
  @ApiModelProperty(value = "接受方电话")
  private String receiverTel;
  @ApiModelProperty(value = "集成客户号")
  @Deprecated
  private String customerNo;

  /**
   * The annotation defines 0 as not invoiced and 1 as invoiced; being an Integer, it is null when
   * unset.
   */
  @ApiModelProperty(value = "开票单据表示 0不开票，1.开票")
  private Integer usingStatus;
  /**
   * 收件人
   */
  private String addressee;

  /**
   * 收件人电话
   */
  private String addresseePhone;

  /**
   * 收件人省
   */
  private String addresseeProvince;

  /**
   * 收件人市
   */
  private String addresseeCity;

  /**
   * 收件人区
   */
  private String addresseeCounty;

  /**
   * 收件人地址
   */
  private String addresseeDirection;

  /**
   * 快递备注
   */
  private String logisticsRemark;
}
