/*
 * Plain data holder for an invoice or pre-invoice with no logic of its own. Lombok @Data generates
 * its getters, setters, equals, hashCode and toString from the fields.
 */
package com.calnelor.seller.invoice.models.ultraman;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;
import java.util.Map;

@ApiModel("发票对象")
@Data
public class Invoice {

  @ApiModelProperty("预制发票或发票Id")
  private String invoiceId;

  @ApiModelProperty("全电发票号码")
  private String allElectricInvoiceNo;

  @ApiModelProperty("发票号码")
  private String invoiceNo;

  /**
   * Unlike its neighbours, this field has no description annotation.
   */
  private String invoiceCode;

  @ApiModelProperty("销方税号")
  private String sellerTaxNo;

  @ApiModelProperty("购方税号")
  private String purchaserTaxNo;

  @ApiModelProperty("销方租户Id")
  private String sellerTenantId;

  @ApiModelProperty("购方租户Id")
  private String purchaserTenantId;

  /**
   * The flag is stored as a plain string, and nothing here checks it against the listed codes.
   */
  @ApiModelProperty("发票/预制发票特殊业务标签 "
      + "03-建筑服务 "
      + "04-货物运输服务 "
      + "05-不动产销售 "
      + "06-不动产经营租赁服务")
  private String specialInvoiceFlag;

  @ApiModelProperty("来源 2-协同 3- 3.0 4-4.0")
  private String source;

  /**
   * Each map is an untyped record, so readers must cast its Object values.
   */
  @ApiModelProperty("特殊业务附加内容")
  private List<Map<String, Object>> specialAdditionContent;

  @ApiModelProperty("删除标记")
  private String deleteFlag;

}
