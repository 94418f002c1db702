/*
 * Delete request that names the settled objects by the ids in settledObjIdList.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class SettledTemplateDeleteRequest {

    @ApiModelProperty("settledObjIdList")
    private List<Long> settledObjIdList;
}
