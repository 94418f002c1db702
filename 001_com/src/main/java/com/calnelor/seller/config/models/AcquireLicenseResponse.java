package com.calnelor.seller.config.models;

import com.calnelor.seller.config.client.model.*;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The web API's form of the client model MsAcquireLicenseResponse (same fields; the controller copies them by name).
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class AcquireLicenseResponse extends BaseResponse {

    @ApiModelProperty("数据")
    private MsAcquireLicenseResult result;


}
