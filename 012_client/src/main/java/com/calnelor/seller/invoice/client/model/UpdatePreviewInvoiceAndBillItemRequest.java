/*
 * Names preview batches by a list of batch numbers and gives one email and one phone that apply to
 * all of them.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class UpdatePreviewInvoiceAndBillItemRequest {

    @ApiModelProperty("批次号")
    private List<Long> batchNoList;

    @ApiModelProperty("邮箱")
    private String email;

    @ApiModelProperty("phone")
    private String phone;
}
