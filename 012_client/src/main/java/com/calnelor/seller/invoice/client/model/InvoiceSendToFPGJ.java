/*
 * List entry of InvoiceSendFPGJRequest, whose checkInfo requires a non-blank invoiceNo; it does
 * not check the code or the seller group id.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class InvoiceSendToFPGJ {

    private String invoiceCode;

    private String invoiceNo;

    private Long sellerGroupId;
}
