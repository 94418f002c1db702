/*
 * Holds the coordination data of one company: its tax number, its name, and the tax numbers of the
 * companies it works with. This is the result type of CoordinationApi.
 */
package com.calnelor.phoenix.infrastructure.usercenter.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A company's coordination info: the companies it works with.
 */
@Data
@NoArgsConstructor
@ApiModel(value = "协同信息")
public class CoordinationData implements Serializable {

    @ApiModelProperty(value = "税号")
    private String taxNum;

    @ApiModelProperty(value = "公司名称")
    private String companyName;

    /**
     * This field is a list of plain tax number strings, which have the same form as taxNum.
     */
    @ApiModelProperty(value = "协同公司税号")
    private List<String> coordinationTaxNums;
}
