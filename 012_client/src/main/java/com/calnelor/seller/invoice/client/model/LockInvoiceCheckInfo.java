/*
 * Holds the code and number of one invoice; the all-args constructor takes invoiceCode first and
 * invoiceNo second.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel
public class LockInvoiceCheckInfo {

    private String invoiceCode;

    private String invoiceNo;
}
