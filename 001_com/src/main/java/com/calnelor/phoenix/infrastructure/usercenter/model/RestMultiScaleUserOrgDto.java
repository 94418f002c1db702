package com.calnelor.phoenix.infrastructure.usercenter.model;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One organisation of a user as the user center's user-orgs query returns it, with the scope of
 * the user's authority on it.
 */
@Data
@NoArgsConstructor
public class RestMultiScaleUserOrgDto implements Serializable {

    @ApiModelProperty(value = "组织id")
    private Long orgId;

    @ApiModelProperty(value = "上级组织id链")
    private String parentIds;

    @ApiModelProperty(value = "组织类型")
    private Integer orgType;

    @ApiModelProperty(value = "税号")
    private String taxNum;

    @ApiModelProperty(value = "公司id")
    private Long companyId;

    @ApiModelProperty(value = "公司名称")
    private String companyName;

    @ApiModelProperty(value = "权限范围")
    private Integer scopeType;
}
