/*
 * One detail line of a red-letter request: item name, specification, unit and item code, all
 * Strings.
 */
package com.calnelor.seller.invoice.client.model.open;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class RedLetterDetailItem {

    @ApiModelProperty("商品名称")
    private String itemName;

    @ApiModelProperty("specification")
    private String specification;

    @ApiModelProperty("数量单位")
    private String unit;

    @ApiModelProperty("商品编码")
    private String itemCode;
}
