/*
 * Batch item lookup that takes several config ids and several item names at once, each as a list.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsConfigItemBatchQueryRequest {

    @ApiModelProperty("configIds")
    private List<Long> configIds;

    @ApiModelProperty("configItemName")
    private List<String> configItemName;
}
