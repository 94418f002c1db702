/*
 * Request body for adding an electronic invoice issuer under a seller tax number, mapped to JSON
 * by Jackson and described for Swagger.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-arguments constructor follows field declaration order, so reordering fields changes its
 * parameter order; the no-arguments one lets Jackson build instances.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ConfigAddElectricIssuerInfoRequest implements Serializable {

    @ApiModelProperty(value = "销方公司名称")
    @JsonProperty("companyName")
    private String companyName;

    @ApiModelProperty(value = "销方税号")
    @JsonProperty("taxNo")
    private String taxNo;

    @ApiModelProperty(value = "税号下的开票人")
    @JsonProperty("issuer")
    private String issuer;

    /**
     * Values are not checked here.
     */
    @ApiModelProperty(value = "开票方式 ns-乐企 dppt-电票平台")
    @JsonProperty("issueType")
    private String issueType;

    @ApiModelProperty(value = "账号")
    @JsonProperty("account")
    private String account;

    @ApiModelProperty(value = "密码")
    @JsonProperty("password")
    private String password;

    @ApiModelProperty(value = "唯一标识")
    @JsonProperty("uniqueKey")
    private String uniqueKey;

}
