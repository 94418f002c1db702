/*
 * Serializable Lombok bean holding one outside company's name and tax number; @Data supplies
 * accessors, equals, hashCode and toString over both fields, and the no-arg constructor lets
 * Jackson bind it.
 */
package com.calnelor.phoenix.infrastructure.usercenter.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An outside company a user may act for.
 */
@Data
@NoArgsConstructor
@ApiModel(value = "外部企业")
public class OutsideCompanyModel implements Serializable {

    @ApiModelProperty(value = "公司名称")
    private String companyName;

    @ApiModelProperty(value = "税号")
    private String taxNum;
}
