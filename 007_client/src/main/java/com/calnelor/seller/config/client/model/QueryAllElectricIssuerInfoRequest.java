/*
 * Query parameters for issuer information, carrying a single tax number with its issuer names as
 * well as a list of tax numbers.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 开票人信息的query
 */

@ApiModel("开票人信息查询")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class QueryAllElectricIssuerInfoRequest{


    @ApiModelProperty(value = "销方税号")
    private String taxNo;

    @ApiModelProperty(value = "税号下的开票人列表")
    private List<String> issuers;

    @ApiModelProperty(value = "销方税号列表")
    private List<String> taxNoList;
}
