package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsConfigPlatformAdaptorQueryRequest {

    @ApiModelProperty("公司代码")
    private String companyCode;

    @ApiModelProperty("adapterMode")
    private String adapterMode;

    @ApiModelProperty("业务单据类型")
    private String businessBillType;

    @ApiModelProperty("租户代码")
    private String tenantCode;
}
