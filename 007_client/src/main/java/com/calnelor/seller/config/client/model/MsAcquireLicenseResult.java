/*
 * Result of a license request, holding a single string with the license file's download address.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsAcquireLicenseResult {

    @ApiModelProperty("授权文件下载地址")
    private String licenseUrl;
}
