/*
 * A company's name and tax number, as listed in company query replies.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class ConfigCompanyModel {

    @ApiModelProperty("销方公司名称")
    private String companyName;

    @ApiModelProperty("公司税号")
    private String companyTaxNo;
}
