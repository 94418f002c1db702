/*
 * Request carrying a name, tax code, address and group code; Lombok's @Data generates its
 * accessors and value equality.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class BuildCertificateRequest {

    @ApiModelProperty("name")
    private String name;

    @ApiModelProperty("taxCode")
    private String taxCode;

    @ApiModelProperty("地址")
    private String address;

    @ApiModelProperty("groupCode")
    private String groupCode;
}
