/*
 * Notice message that names one pre-invoice by its id and nothing else.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class NoticeBillMsg {

    @ApiModelProperty("预制发票id")
    private Long preInvoiceId;


}
