/*
 * Holds the selection for one bill inside the delete request: a billId with its own select-all
 * flag and lists of excluded and included ids. Here isAllSelected is a String, while the outer
 * request uses a Boolean.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsDeleteBillRedNoAllRequestExcludes {

    @ApiModelProperty("是否全选 1-全选 0-非全选")
    private String isAllSelected;

    @ApiModelProperty("排除的id集合")
    private List<Long> excludes;

    @ApiModelProperty("单据Id")
    private Long billId;

    @ApiModelProperty("包含的id集合")
    private List<Long> includes;
}
