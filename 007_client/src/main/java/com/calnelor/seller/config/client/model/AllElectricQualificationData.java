/*
 * Carries a qualification check result as two lists of tax numbers, one with the qualification and
 * one without.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * The all-args constructor takes the with-qualification list first, then the without list,
 * following field order.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("全电税号资质结果")
public class AllElectricQualificationData implements Serializable {
    /**
     * 有全电资质的税号集合
     */
    @ApiModelProperty("有全电资质的税号集合")
    private List<String> withQualification;
    /**
     * 无全电资质的税号集合
     */
    @ApiModelProperty("无全电资质的税号集合")
    private List<String> withoutQualification;
}
