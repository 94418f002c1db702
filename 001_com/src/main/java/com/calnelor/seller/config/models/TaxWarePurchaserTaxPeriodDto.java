/*
 * Holds a company tax number and a tax period as two strings, with Lombok-generated accessors and
 * constructors. It implements Serializable so it can be sent as Java-serialized bytes.
 */
package com.calnelor.seller.config.models;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 购方的可抵扣信息入参
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class TaxWarePurchaserTaxPeriodDto implements Serializable {

    @ApiModelProperty("公司税号")
    private String companyTaxNo;

    @ApiModelProperty("税款所属期")
    private String taxPeriod;
}
