/*
 * Asks for one target status for the preview's bill items, chosen batch by batch through groups of
 * batch number and item ids.
 */
package com.calnelor.seller.invoice.models;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@ApiModel(value = "更新预览中预制发票关联业务单明细状态")
@AllArgsConstructor
@NoArgsConstructor
@Data
public class UpdatePreviewBillItemStatusRequest {

    /**
     * Labelled 1 for awaiting invoicing and 2 for pre-invoice generated; nothing checks the value.
     */
    @ApiModelProperty(value = "明细要更新成的状态 1-待开票 2-以生成预制发票")
    private Integer itemStatus;

    @ApiModelProperty(value = "批次号与明细id对应的数据")
    private List<UpdatePreviewBillItemQueryData> queryDataList;
}
