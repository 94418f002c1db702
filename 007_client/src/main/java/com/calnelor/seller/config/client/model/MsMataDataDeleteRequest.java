/*
 * Delete request listing the Long ids of the items to remove.
 */
package com.calnelor.seller.config.client.model;

import com.calnelor.seller.invoice.client.model.BatchItem;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsMataDataDeleteRequest {

    @ApiModelProperty("明细列表")
    private List<Long> items;
}
