package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * An adaptor config query that may also name a company by its code; without one it is the plain
 * query of its parent.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class MsConfigPlatformAdaptorQueryRequest extends MsConfigPlatformAdaptorRequest {

    @ApiModelProperty("公司代码")
    private String companyCode;
}
