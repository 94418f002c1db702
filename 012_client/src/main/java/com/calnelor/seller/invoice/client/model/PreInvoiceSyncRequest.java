/*
 * Lists the pre-invoice ids to sync together with a map from header names to arbitrary values;
 * both stay null when omitted.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Map;
import lombok.Data;

@Data
@ApiModel
public class PreInvoiceSyncRequest {

    @ApiModelProperty("预制发票id集合")
    private List<Long> preInvoiceIds;

    @ApiModelProperty("headers")
    private Map<String, Object> headers;
}
