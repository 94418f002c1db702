/*
 * Lombok-built result pairing a total count with a list of goods records.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MidGoodsQueryResult {

	/**
	 * Jackson writes total as a JSON string.
	 */
	@JsonFormat(shape = JsonFormat.Shape.STRING)
	private Integer total;

	private List<MidGoodsData> goodsRecords;

}
