/*
 * One selectable control option with a key, a description and a selected flag. Lombok adds an
 * empty constructor and an all-fields one taking key, desc and selected in that order.
 */
package com.calnelor.seller.invoice.client.model.vo;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel
public class BankControlVo {

    @ApiModelProperty("控制项")
    private String key;

    @ApiModelProperty("控制项描述")
    private String desc;

    @ApiModelProperty("是否选中")
    private Boolean selected;
}
