/*
 * Request body for splitting and issuing: per-batch parameters, a sort order, batch bill data,
 * shared issuing parameters and batch numbers to search. This class does not say which source wins
 * when several are set.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.phoenix.esutils.bean.SearchSort;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsSplitAndMakeOutRequest {

    @ApiModelProperty("paramList")
    private List<MsSplitAndMakeOutParams> paramList;

    @ApiModelProperty("排序字段")
    private SearchSort sort;

    @ApiModelProperty("批量单据信息")
    private List<BatchBill> batchBill;

    @ApiModelProperty("开具操作参数")
    private SplitAndMakeOutParams splitAndMakeOutParams;

    @ApiModelProperty("搜索批次号列表")
    private List<Long> batchNos;
}
