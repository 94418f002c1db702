/*
 * Holds construction-service details, the business matching tag 03 in the query request's special
 * tag list. Lombok supplies the accessors, and the all-args constructor takes the fields in
 * declaration order.
 */
package com.calnelor.seller.invoice.models.ultraman;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 建筑服务
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(value = "建筑服务 prop1")
public class ConstructionServices {
	@ApiModelProperty(value = "来源ID")
	private String sourceId;//来源id

	@ApiModelProperty(value = "数据来源")
	private String source;// 2-协同 3- 3.0 4-4.0

	@ApiModelProperty(value = "土地增值税项目编号")
	private String landVatItemNo;//土地增值税项目编号

	/**
	 * Boxed Boolean, so the cross-city flag can be null when unset rather than false.
	 */
	@ApiModelProperty(value = "跨地市标志")
	private Boolean crossCitySign; //跨地市标志

	@ApiModelProperty(value = "发生详细地址")
	private String placeOfOccurrence;//发生详细地址

	@ApiModelProperty(value = "建筑项目名称")
	private String entryName;//建筑项目名称

	@ApiModelProperty(value = "家族服务发生地")
	private String place;

	/**
	 * The delete mark is kept as a String, not a Boolean.
	 */
	@ApiModelProperty(value = "删除标记")
	private String deleteFlag;//删除标记
}
