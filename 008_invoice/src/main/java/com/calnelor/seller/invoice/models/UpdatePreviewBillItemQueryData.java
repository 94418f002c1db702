/*
 * Request payload pairing one batch number with the IDs of the sales bill items visible on the
 * page.
 */
package com.calnelor.seller.invoice.models;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@ApiModel(value = "批次号与明细id对应的一组数据")
@AllArgsConstructor
@NoArgsConstructor
public class UpdatePreviewBillItemQueryData {
    /**
     * Written as a JSON string, so clients that read numbers as doubles keep IDs above 2^53 exact.
     */
    @ApiModelProperty(value = "批次号")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long batchNo;
    @ApiModelProperty(value = "页面可见业务单明细id集合")
    private List<Long> salesBillItemIdList;
}
