/*
 * Adds a list of MsBusinessObjMetadataBean items under the business object named by objId.
 */
package com.calnelor.seller.config.client.model;

import java.util.List;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsMetadataItemAddRequest {

    @ApiModelProperty("itemDTOList")
    private List<MsBusinessObjMetadataBean> itemDTOList;

    @ApiModelProperty("objId")
    private Long objId;
}
