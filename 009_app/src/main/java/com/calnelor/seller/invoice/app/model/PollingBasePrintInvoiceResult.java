/*
 * Polling result that carries one BasePrintInvoiceResult alongside the fields inherited from
 * PollingModel.
 */
package com.calnelor.seller.invoice.app.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.xplatframework.apimodel.PollingModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "基础打印发票结果")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PollingBasePrintInvoiceResult extends PollingModel {

    /**
     * The field has no access modifier, so it is package-private. It serializes under the key
     * "basePrintInvoiceResult" and is left out while null.
     */
    @JsonProperty("basePrintInvoiceResult")
    BasePrintInvoiceResult basePrintInvoiceResult = null;

    @ApiModelProperty(value = "")
    public BasePrintInvoiceResult getBasePrintInvoiceResult() {
        return basePrintInvoiceResult;
    }

    public void setBasePrintInvoiceResult(BasePrintInvoiceResult basePrintInvoiceResult) {
        this.basePrintInvoiceResult = basePrintInvoiceResult;
    }

}
