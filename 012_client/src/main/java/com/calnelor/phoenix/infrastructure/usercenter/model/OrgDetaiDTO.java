package com.calnelor.phoenix.infrastructure.usercenter.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An organisation found by tax number, with the company it belongs to. The user center sends the
 * ids and the org type as text.
 */
@Data
@NoArgsConstructor
@ApiModel(value = "按税号查询的组织")
public class OrgDetaiDTO implements Serializable {

    @ApiModelProperty(value = "组织id")
    private Long orgId;

    @ApiModelProperty(value = "组织类型")
    private String orgType;

    @ApiModelProperty(value = "租户id")
    private String tenantId;

    @ApiModelProperty(value = "公司id")
    private String companyId;

    @ApiModelProperty(value = "公司代码")
    private String companyCode;

    @ApiModelProperty(value = "公司名称")
    private String companyName;

    @ApiModelProperty(value = "所属公司")
    private Company company;

    /**
     * The company of the organisation and the tenant that hosts it.
     */
    @Data
    @NoArgsConstructor
    public static class Company implements Serializable {

        @ApiModelProperty(value = "公司所属主租户id")
        private String hostTenantId;
    }
}
