/*
 * Request body for changing one business-rule setting of a seller tax number, with Lombok
 * accessors, equality and constructors for all fields or none.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@ApiModel("销项业务规则国税来源配置项修改")
@EqualsAndHashCode
@ToString
@Data
@AllArgsConstructor
@NoArgsConstructor
public class QianNiuConfigUpdateRequest {

	@ApiModelProperty(value = "税号")
	private String sellerTaxNo;

	/**
	 * Rule type and status are bare integer codes; this class gives their values no meaning or
	 * range.
	 */
	@ApiModelProperty(value = "规则类型")
	private Integer configType;

	@ApiModelProperty(value = "状态")
	private Integer status;

	@ApiModelProperty(value = "业务单类型")
	private String salesbillType;

	/**
	 * Expected as the short codes named in the annotation, but nothing here checks the value.
	 */
	@ApiModelProperty(value = "国税来源 税控-sk  全电-qd")
	private String taxInvoiceSource;

}
