/*
 * Request body for invoice queries, carrying lists of invoice IDs and all-electric invoice
 * numbers, a single number and code, seller and buyer tax numbers, a special business tag, a
 * source code and paging values. Lombok generates the accessors, equals, hashCode, toString and
 * both constructors.
 */
package com.calnelor.seller.invoice.models.ultraman;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 发票查询请求对象
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(value = "发票查询请求对象")
public class ConditionRequest {
	@ApiModelProperty(value = "预制发票或发票Ids")
	private List<String> invoiceIds;

	@ApiModelProperty(value = "全电发票号码集合")
	private List<String> allElectricInvoiceNos;

	@ApiModelProperty(value = "发票号码")
	private String invoiceNo;

	@ApiModelProperty(value = "发票代码")
	private String invoiceCode;

	@ApiModelProperty(value = "销方税号")
	private String sellerTaxNo;

	@ApiModelProperty(value = "购方税号")
	private String purchaserTaxNo;

	@ApiModelProperty(value = "发票/预制发票特殊业务标签 03-建筑服务 04-货物运输服务 05-不动产销售 06-不动产经营租赁服务" )
	private String specialInvoiceFlag;

	@ApiModelProperty(value = "来源 2-协同 3- 3.0 4-4.0" )
	private String source;

	/**
	 * Paging values are boxed Integer, so an unset page index or size stays null rather than zero.
	 */
	@ApiModelProperty(value = "页号" )
	private Integer pageIndex;

	@ApiModelProperty(value = "页数" )
	private Integer pageSize;
}
