/*
 * Carries one page of invoice line items together with the total row count, so a client can size
 * paging separately from the page shown.
 */
package com.calnelor.seller.invoice.client.model;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel
public class InvoiceItemPageQueryResult {

    @ApiModelProperty("总条数")
    private Long total;

    @ApiModelProperty("发票明细")
    private List<InvoiceItem> list;
}
