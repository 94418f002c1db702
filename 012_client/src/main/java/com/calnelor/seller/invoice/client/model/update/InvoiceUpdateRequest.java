/*
 * Carries invoice records to update for a seller group, plus a flag for whether the update
 * triggers sending the invoices on.
 */
package com.calnelor.seller.invoice.client.model.update;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "发票更新条件信息")
@lombok.Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class InvoiceUpdateRequest {

    @JsonProperty("sellerGroupId")
    @ApiModelProperty(value = "销方集团Id")
    private Long sellerGroupId = null;

    /**
     * This is a primitive boolean, so it is never null. NON_NULL always writes it, and a request
     * that omits it keeps the default true.
     */
    @JsonProperty("sendMsgFlag")
    @ApiModelProperty(value = "是否触发发票下发 默认true-是")
    private boolean sendMsgFlag = true;

    @ApiModelProperty(value = "更新发票list")
    @JsonProperty("updateInvoiceList")
    private List<SellerInvoiceInfo> updateInvoiceList = null;

}
