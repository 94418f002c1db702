/*
 * Asks for the red notifications of one business bill by its id, with a list of further ids.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsGetInvoiceRedNoByBillRequest {

    @ApiModelProperty("单据Id")
    private Long billId;

    @ApiModelProperty("ids")
    private List<Long> ids;
}
