/*
 * Pairs a list of pre-invoice ids with one remark shared by all of them; an empty list names none.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class UpdatePreInvoicesRemarkRequest {

    @ApiModelProperty("预制发票id")
    private List<Long> preInvoiceIdList;

    @ApiModelProperty("备注")
    private String remark;
}
