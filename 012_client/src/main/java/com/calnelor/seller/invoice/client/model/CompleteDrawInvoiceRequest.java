/*
 * Ids of pre-invoices or invoices, plus a map from field name to a String value, with both set
 * independently.
 */
package com.calnelor.seller.invoice.client.model;

import java.util.Map;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class CompleteDrawInvoiceRequest {

    @ApiModelProperty("预制发票或发票Ids")
    private List<Long> invoiceIds;

    @ApiModelProperty("fieldToValueMap")
    private Map<String, String> fieldToValueMap;
}
