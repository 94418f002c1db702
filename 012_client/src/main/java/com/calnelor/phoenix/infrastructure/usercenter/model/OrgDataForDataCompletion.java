package com.calnelor.phoenix.infrastructure.usercenter.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An organisation for data completion: its id, its code and its ancestors by depth (1 = root).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "数据补全用组织")
public class OrgDataForDataCompletion implements Serializable {

    @ApiModelProperty(value = "组织id")
    private Long orgId;

    @ApiModelProperty(value = "组织代码")
    private String orgCode;

    @ApiModelProperty(value = "层级 -> 上级组织id")
    private Map<Integer, Long> parentIdScaleMap;
}
