/*
 * Describes one organisation's free-form extension attributes, returned per tax number by the
 * extensions query.
 */
package com.calnelor.phoenix.infrastructure.usercenter.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The extension attributes of one organisation.
 */
@Data
@NoArgsConstructor
@ApiModel(value = "组织扩展属性")
public class ExtensionsDto implements Serializable {

    /**
     * Unlike the other models, this id has no string format, so it is written as a JSON number.
     */
    @ApiModelProperty(value = "组织id")
    private Long orgId;

    @ApiModelProperty(value = "税号")
    private String taxNum;

    /**
     * Jackson fills untyped values with maps, lists, strings, numbers or booleans, so readers must
     * cast.
     */
    @ApiModelProperty(value = "扩展属性")
    private Map<String, Object> extensions;
}
