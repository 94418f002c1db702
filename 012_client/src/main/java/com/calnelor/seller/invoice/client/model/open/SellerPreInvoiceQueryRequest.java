/*
 * Request payload bundling filter conditions, paging and sort orders for one query; Lombok
 * supplies accessors, a builder and both constructors.
 */
package com.calnelor.seller.invoice.client.model.open;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 销项预制发票主、明细查询请求.
 **/
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ApiModel("销项预制发票主、明细查询请求")
public class SellerPreInvoiceQueryRequest {

    /**
     * No constructor or builder checks any field, so each may be left null.
     */
    @ApiModelProperty("条件集合")
    private List<ConditionQueryInfo> conditionQueryData;

    @ApiModelProperty("分页")
    private PageInfo page;

    @ApiModelProperty("排序")
    private List<SortInfo> sorts;
}
