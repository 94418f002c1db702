/*
 * Short company entry with id, name, tax number and company code.
 * MsConfigDeviceGetCompanyListResponse returns these as its list.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsCompanyModel {

    @ApiModelProperty("公司id")
    private Long companyId;

    @ApiModelProperty("销方公司名称")
    private String companyName;

    @ApiModelProperty("税号")
    private String taxNum;

    @ApiModelProperty("公司代码")
    private String companyCode;
}
