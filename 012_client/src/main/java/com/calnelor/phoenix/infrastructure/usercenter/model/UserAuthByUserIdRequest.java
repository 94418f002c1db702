/*
 * Serializable Lombok bean sent as the query; every flag is a boxed Boolean, so an unset flag
 * stays null rather than false.
 */
package com.calnelor.phoenix.infrastructure.usercenter.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Which parts of a user's authority to return.
 */
@Data
@NoArgsConstructor
@ApiModel(value = "用户权限查询")
public class UserAuthByUserIdRequest implements Serializable {

    @ApiModelProperty(value = "用户id")
    private Long userId;

    @ApiModelProperty(value = "模块")
    private String modules;

    @ApiModelProperty(value = "拥有全部组织权限时只返回该标记")
    private Boolean simplifyAllOrgsReply;

    /**
     * The three query flags match by name the UserAuthData lists orgIdsInCurrentOrgs,
     * companyIdsInCurrentOrgs and taxNumsInParentCompanies.
     */
    @ApiModelProperty(value = "返回当前组织的组织id")
    private Boolean queryOrgIdsInCurrentOrgs;

    @ApiModelProperty(value = "返回当前组织的公司id")
    private Boolean queryCompanyIdsInCurrentOrgs;

    @ApiModelProperty(value = "返回所属公司的税号")
    private Boolean queryTaxNumsInParentCompanies;
}
