/*
 * Holds the filter for a tax invoice quota query: one tenant, several tax numbers and an invoice
 * type.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * The all-args constructor follows field order, so reordering fields changes its signature.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(value = "查询")
public class TaxInvoiceQuotaInfoQueryRequest {

    @ApiModelProperty(value = "租户ID")
    private Long tenantId;

    @ApiModelProperty(value = "税号")
    private List<String> taxNumbers;

    @ApiModelProperty(value = "开票类型")
    private String invoiceType;
}
