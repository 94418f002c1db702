/*
 * Serializable pair of an object type and an object id; both are Strings here, unlike the Long
 * objId in the metadata requests.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsGroupTypeBean implements Serializable {

    @ApiModelProperty("objType")
    private String objType;

    @ApiModelProperty("objId")
    private String objId;
}
