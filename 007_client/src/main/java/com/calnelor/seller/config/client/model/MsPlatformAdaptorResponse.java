/*
 * Platform adaptor settings for a tenant: an adaptor status flag, tenant code and id, access
 * credentials, order category, an open-API send setting and a second tenant code.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsPlatformAdaptorResponse {

    /**
     * Boxed Boolean, so null is possible beside true and false.
     */
    @ApiModelProperty("adaptorStatus")
    private Boolean adaptorStatus;

    @ApiModelProperty("租户代码")
    private String tenantCode;

    @ApiModelProperty("入驻租户id")
    private Long tenantId;

    @ApiModelProperty("accessUsername")
    private String accessUsername;

    @ApiModelProperty("accessPassword")
    private String accessPassword;

    @ApiModelProperty("bizOrderCategory")
    private String bizOrderCategory;

    @ApiModelProperty("sendOpenApi")
    private String sendOpenApi;

    @ApiModelProperty("tenantCodeV4")
    private String tenantCodeV4;
}
