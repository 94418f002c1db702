/*
 * Request to add a company: tax number, name, company number, owning group and acting user's id,
 * with Lombok generating accessors, equals, hashCode and toString.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class AddCompanyRequest {

    @ApiModelProperty("公司税号")
    private String companyTaxNo;

    @ApiModelProperty("集团Id")
    private Long groupId;

    @ApiModelProperty("销方公司名称")
    private String companyName;

    @ApiModelProperty("companyNo")
    private String companyNo;

    @ApiModelProperty("用户id")
    private Long userId;
}
