/*
 * Batch request for new red confirmation forms: one apply reason shared by every listed invoice
 * ID, plus a flag for an electronic invoice reversing a paper one.
 */
package com.calnelor.seller.invoice.models;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel("批量新增红字确认单请求")
public class AddRedConfirmationListRequest {

    @ApiModelProperty("申请原因")
    private String applyReason;

    @ApiModelProperty("发票ID列表")
    private List<Long> invoiceIdList;

    @ApiModelProperty("是否电票红冲纸票")
    private Boolean electricReversePaper;
}
