/*
 * Response data for a red notification, adding a special-invoice flag and the special-invoice
 * apply reason to the fields inherited from ResponseData.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Because callSuper is true, equals and hashCode compare the inherited fields as well as the two
 * declared here.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
public class RedNotificationResponseData extends ResponseData {

    @ApiModelProperty(value = "特殊发票标识")
    private Integer specialInvoiceFlag;

    @ApiModelProperty(value = "特殊发票申请原因")
    private String specialInvoiceApplyReason;

}
