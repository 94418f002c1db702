/*
 * Holds the criteria of an invoice query: id and number lists, invoice number and code, seller and
 * buyer tax numbers, a special-business label, a source and paging. Lombok @Data supplies
 * accessors, equals, hashCode and toString, and the Swagger annotations document each field.
 */
package com.calnelor.seller.invoice.models.ultraman;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@ApiModel(value = "发票查询请求对象")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ConditionRequest {

    @ApiModelProperty(value = "预制发票或发票Ids")
    private List<String> invoiceIds;

    @ApiModelProperty(value = "数电发票号码集合")
    private List<String> allElectricInvoiceNos;

    @ApiModelProperty(value = "发票号码")
    private String invoiceNo;

    @ApiModelProperty(value = "发票代码")
    private String invoiceCode;

    @ApiModelProperty(value = "销方税号")
    private String sellerTaxNo;

    @ApiModelProperty(value = "购方税号")
    private String purchaserTaxNo;

    /**
     * The label is a string code, for example "03" for construction services, from the list in the
     * annotation.
     */
    @ApiModelProperty(value = "发票/预制发票特殊业务标签 03-建筑服务 04-货物运输服务 05-不动产销售 06-不动产经营租赁服务")
    private String specialInvoiceFlag;

    @ApiModelProperty(value = "来源 2-协同 3- 3.0 4-4.0")
    private String source;

    @ApiModelProperty(value = "页号")
    private Integer pageIndex;

    @ApiModelProperty(value = "页数")
    private Integer pageSize;

}
