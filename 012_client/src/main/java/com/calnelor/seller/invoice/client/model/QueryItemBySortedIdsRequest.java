/*
 * Asks for items by a list of sorted ids, along with a list of field names given as strings.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class QueryItemBySortedIdsRequest {

    @ApiModelProperty("sortedIds")
    private List<Long> sortedIds;

    @ApiModelProperty("更新发票list")
    private List<String> fields;
}
