/*
 * Acts as the POST body for the extensions query: a list of tax numbers, one result per matching
 * organisation.
 */
package com.calnelor.phoenix.infrastructure.usercenter.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Query of the organisations' extension attributes by tax numbers.
 */
@Data
@NoArgsConstructor
@ApiModel(value = "组织扩展属性查询")
public class ExtensionsParam implements Serializable {

    /**
     * Duplicates pass through unchanged because this is a List, unlike the Set in the
     * resource-bound query.
     */
    @ApiModelProperty(value = "税号列表")
    private List<String> taxNums;
}
