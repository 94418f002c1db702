/*
 * Batch add request carrying a list of MsBusinessObjBean items.
 */
package com.calnelor.seller.config.client.model;

import java.util.List;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsMataDataAddRequest {

    @ApiModelProperty("itemDTOList")
    private List<MsBusinessObjBean> itemDTOList;
}
