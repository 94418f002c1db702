/*
 * Holds freight transport details, the business matching tag 04 in the query request's tag list:
 * tool type and plate, goods name, origin and destination, with Lombok-generated accessors and
 * constructors.
 */
package com.calnelor.seller.invoice.models.ultraman;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 货物运输服务
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(value = "货物运输服务 prop2")
public class Freightage {
	@ApiModelProperty(value = "来源ID")
	private String sourceId;//来源id

	@ApiModelProperty(value = "数据来源")
	private String source;// 2-协同 3- 3.0 4-4.0

	@ApiModelProperty(value = "运输工具种类")
	private String toolType;

	@ApiModelProperty(value = "运输工具牌号")
	private String toolBrand;

	@ApiModelProperty(value = "运输货物名称")
	private String nameOfGoods;

	@ApiModelProperty(value = "起运地")
	private String placeOfShipment;

	@ApiModelProperty(value = "到达地")
	private String destination;

	/**
	 * This is the only field here without a Swagger annotation, so it gets no description in the
	 * generated API docs.
	 */
	private String deleteFlag;//删除标记
}
