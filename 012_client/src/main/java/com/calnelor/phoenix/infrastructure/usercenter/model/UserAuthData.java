package com.calnelor.phoenix.infrastructure.usercenter.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user's authority: all orgs, or the org ids, company ids and tax numbers asked for.
 */
@Data
@NoArgsConstructor
@ApiModel(value = "用户权限")
public class UserAuthData implements Serializable {

    @ApiModelProperty(value = "用户id")
    private Long id;

    @ApiModelProperty(value = "是否拥有全部组织权限")
    private Boolean hasAllOrgsAuth;

    @ApiModelProperty(value = "当前组织的组织id")
    private List<Long> orgIdsInCurrentOrgs;

    @ApiModelProperty(value = "当前组织的公司id")
    private List<Long> companyIdsInCurrentOrgs;

    @ApiModelProperty(value = "所属公司的税号")
    private List<String> taxNumsInParentCompanies;
}
