/*
 * Config item data: a list of String values plus a display name and an item name, each set on its
 * own.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class ConifgItemDataDTO {

    @ApiModelProperty("值，当valueModel为1时有效")
    private List<String> value;

    @ApiModelProperty("itemDisplayName")
    private String itemDisplayName;

    @ApiModelProperty("商品名称")
    private String itemName;
}
