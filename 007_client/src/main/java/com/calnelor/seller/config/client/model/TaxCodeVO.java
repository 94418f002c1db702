/*
 * A tax classification with its name, its code and its allowed rates as strings. The all-args
 * constructor takes taxcodeName, goodsTaxNo and taxRate in that order.
 */
package com.calnelor.seller.config.client.model;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel
public class TaxCodeVO {

    @ApiModelProperty("税收分类名称")
    private String taxcodeName;

    @ApiModelProperty("税收分类编码")
    private String goodsTaxNo;

    @ApiModelProperty("税率")
    private List<String> taxRate;
}
