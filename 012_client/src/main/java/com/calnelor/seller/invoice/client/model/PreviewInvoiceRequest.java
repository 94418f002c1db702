/*
 * Asks for an invoice preview by pre-invoice ids or by sales bill ids, with a free-text
 * previewMode whose values are not checked here.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class PreviewInvoiceRequest {

    @ApiModelProperty("预制发票id集合")
    private List<Long> preInvoiceIds;

    @ApiModelProperty("单据id集合")
    private List<Long> salesBillIds;

    @ApiModelProperty("previewMode")
    private String previewMode;
}
