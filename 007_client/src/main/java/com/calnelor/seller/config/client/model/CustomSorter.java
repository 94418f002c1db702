/*
 * One sort instruction for list queries: a field, its label, its direction and its position among
 * several sorters.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel(description = "排序字段对象")
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class CustomSorter {

    @JsonProperty("fieldName")
    @ApiModelProperty(value = "字段名称")
    private String fieldName;

    @JsonProperty("fieldDescription")
    @ApiModelProperty(value = "字段描述")
    private String fieldDescription;

    @JsonProperty("fieldOrder")
    @ApiModelProperty(value = "字段升降序：0-升序，1-降序")
    private String fieldOrder;

    /**
     * Boxed, so it may be absent; nothing here sets a default.
     */
    @JsonProperty("fieldOrdinal")
    @ApiModelProperty(value = "序数")
    private Integer fieldOrdinal;

}
