/*
 * Request naming seller tax numbers and a type for creating company information.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class CreateCompanyInfoRequest {

    @ApiModelProperty("销方税号列表")
    private List<String> taxNoList;

    @ApiModelProperty("字段类型")
    private Integer type;
}
