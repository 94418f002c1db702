package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

/**
 * The list condition a select-all stands on: the pre-invoices' page status, the search groups and
 * the sort.
 */
@Data
@ApiModel
public class ConditionRequest {

    @ApiModelProperty("状态")
    private String status;

    @ApiModelProperty("搜索条件组")
    private List<List<RequestField>> groups;

    @ApiModelProperty("排序")
    private List<Sort> sort;
}
