/*
 * Groups a list of MsBusinessObjMetadataBean entries under the object type they belong to.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsGroupTypeMetaDataDTO {

    @ApiModelProperty("objType")
    private String objType;

    @ApiModelProperty("metaList")
    private List<MsBusinessObjMetadataBean> metaList;
}
