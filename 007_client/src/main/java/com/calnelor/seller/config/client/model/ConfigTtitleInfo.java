/*
 * Invoice title details (address, bank account and name, telephone) plus the id of the title
 * config they belong to.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class ConfigTtitleInfo {

    @ApiModelProperty("地址")
    private String address;

    @ApiModelProperty("bankAccount")
    private String bankAccount;

    @ApiModelProperty("bankName")
    private String bankName;

    @ApiModelProperty("电话")
    private String tel;

    @ApiModelProperty("titleConfigId")
    private Long titleConfigId;
}
