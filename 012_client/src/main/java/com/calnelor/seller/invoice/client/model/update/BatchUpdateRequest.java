/*
 * Picks invoices by pre-made or issued invoice ids and gives the field values to write to them.
 * Null lists are left out of the JSON.
 */
package com.calnelor.seller.invoice.client.model.update;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

@ApiModel(description = "发票更新条件信息")
@lombok.Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BatchUpdateRequest {

    @ApiModelProperty(value = "预制发票id")
    private List<Long> preInvoiceIdList = null;

    @ApiModelProperty(value = "发票id")
    private List<Long> invoiceIdList = null;

    /**
     * Both keys and values are strings, so every field value is sent as text.
     */
    @ApiModelProperty(value = "更新发票list")
    @JsonProperty("fields")
    private Map<String, String> fields;

}
