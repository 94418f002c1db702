/*
 * Pairs one batch number with the ids of the sales-bill items visible on the page for that batch;
 * UpdatePreviewBillItemStatusRequest carries a list of these, and the batch number is written to
 * JSON as a string.
 */
package com.calnelor.seller.invoice.models;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@ApiModel(value = "批次号与明细id对应的一组数据")
@AllArgsConstructor
@NoArgsConstructor
@Data
public class UpdatePreviewBillItemQueryData {

    /**
     * 批次号
     */
    @ApiModelProperty(value = "批次号")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long batchNo;

    /**
     * 页面可见业务单明细id集合
     */
    @ApiModelProperty(value = "页面可见业务单明细id集合")
    private List<Long> salesBillItemIdList;
}
