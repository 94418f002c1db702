package com.calnelor.seller.config.models;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * A query of the terminals the current user may issue on, for one seller tax number.
 */
@Data
@ApiModel
public class ConfigTemialAuthQueryRequest {

    @ApiModelProperty("发票类型")
    private List<String> invoiceType;

    @ApiModelProperty("服务类型")
    private List<String> supportService;

    @ApiModelProperty("销方税号")
    private String sellerTaxNo;
}
