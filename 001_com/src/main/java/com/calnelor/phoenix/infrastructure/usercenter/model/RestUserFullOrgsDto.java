package com.calnelor.phoenix.infrastructure.usercenter.model;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The user center's answer whether a user holds every organisation of the tenant.
 */
@Data
@NoArgsConstructor
public class RestUserFullOrgsDto implements Serializable {

    @ApiModelProperty(value = "用户id")
    private Long id;

    @ApiModelProperty(value = "是否拥有全部组织")
    private Boolean hasFullOrgs;
}
