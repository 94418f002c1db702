package com.calnelor.phoenix.infrastructure.usercenter.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A company the user acts for: id, tax number and name (equal when all three are equal).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "用户多层级公司")
public class MultiScaleUserCompanyData implements Serializable {

    @ApiModelProperty(value = "公司id")
    private Long companyId;

    @ApiModelProperty(value = "税号")
    private String taxNum;

    @ApiModelProperty(value = "公司名称")
    private String companyName;
}
