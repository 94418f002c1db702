package com.calnelor.phoenix.infrastructure.usercenter.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The user's organisations by depth: scaleMap holds the topmost org of each branch the user holds
 * (with its children), onlyItselfMap the orgs granted without their children.
 */
@Data
@NoArgsConstructor
@ApiModel(value = "用户多层级组织")
public class MultiScaleUserOrgData implements Serializable {

    @ApiModelProperty(value = "层级 -> 组织id(含下级)")
    private Map<Integer, List<Long>> scaleMap;

    @ApiModelProperty(value = "层级 -> 组织id(仅本级)")
    private Map<Integer, List<Long>> onlyItselfMap;
}
