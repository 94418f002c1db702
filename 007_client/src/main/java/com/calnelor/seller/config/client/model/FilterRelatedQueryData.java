/*
 * Name and value pair for filter-related queries; the all-args constructor takes name, then value.
 */
package com.calnelor.seller.config.client.model;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel
public class FilterRelatedQueryData {

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("值")
    private String value;
}
