/*
 * Holds the keys for querying one invoice: an invoice id, a business bill id or number, an invoice
 * code and number, or a digital invoice number, plus the seller tenant and the request source.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModelProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
public class QueryInvoiceInfoReuqest {

    /**
     * Boxed Long, so an unset id stays null rather than 0. With no Jackson annotations here, JSON
     * names follow the Lombok getters.
     */
    @ApiModelProperty(value = "发票唯一标识")
    private Long invoiceId;

    @ApiModelProperty(value = "业务单唯一标识")
    private String salesbillId;

    @ApiModelProperty(value = "业务单号")
    private String salesbillNo;

    @ApiModelProperty(value = "发票代码")
    private String invoiceCode;

    @ApiModelProperty(value = "发票号码")
    private String invoiceNo;

    @ApiModelProperty(value = "数电发票号码")
    private String allElectricInvoiceNo;

    @ApiModelProperty(value = "销方租户id")
    private Long sellerGroupId;

    @ApiModelProperty(value = "来源")
    private String requestSource;
}
