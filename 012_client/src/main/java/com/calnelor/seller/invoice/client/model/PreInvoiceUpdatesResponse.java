/*
 * Extends BaseResponse with the number of pre-invoices updated; a null result means no count was
 * set.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class PreInvoiceUpdatesResponse extends BaseResponse {

    @ApiModelProperty("更新的预制发票数")
    private Integer result;
}
