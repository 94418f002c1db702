/*
 * Metadata item lookup by business object id, object code, sales bill type and group id.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsMetadataItemQueryRequest {

    @ApiModelProperty("businessObjId")
    private Long businessObjId;

    @ApiModelProperty("objCode")
    private String objCode;

    @ApiModelProperty("业务单类型")
    private String salesbillType;

    @ApiModelProperty("集团Id")
    private Long groupId;

    /**
     * Boxed Boolean, so it can be null as well as true or false.
     */
    @ApiModelProperty("needTimeMetadataFields")
    private Boolean needTimeMetadataFields;
}
