/*
 * Request body carrying one tax number string; Lombok supplies accessors, equality, and both a
 * no-argument and a one-argument constructor.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SyncTaxPlateGoodsRequest {

    @ApiModelProperty("税号")
    private String taxNo;
}
