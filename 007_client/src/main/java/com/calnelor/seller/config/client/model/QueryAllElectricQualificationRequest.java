/*
 * Request wrapping the list of tax numbers whose qualification is to be queried.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 查询全电税号资质请求对象
 */

@ApiModel("查询全电税号资质")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class QueryAllElectricQualificationRequest{

    @ApiModelProperty(value = "税号列表")
    private List<String> taxNoList;
}
