/*
 * Paged query of invoice out-batches, filtered by nested RequestField groups, a status code and
 * the user role, and ordered by one Sort. The page fields are boxed, so null means they were not
 * given.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class InvoiceBatchNosQueryByConditionRequest {

    @ApiModelProperty("自定义过滤器")
    private List<List<RequestField>> groups;

    @ApiModelProperty("状态")
    private Integer status;

    @ApiModelProperty("pageNo")
    private Integer pageNo;

    @ApiModelProperty("页数")
    private Integer pageSize;

    @ApiModelProperty("排序字段")
    private Sort sort;

    @ApiModelProperty("用户角色")
    private Integer userRole;
}
