/*
 * Holds one page of queried invoices with the total count and the amount sums with and without
 * tax, the sums held as Strings; condition keeps the select-all query as a free-form map.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Map;
import lombok.Data;

@Data
@ApiModel
public class MakeOutInvoiceResult {

    @ApiModelProperty("发票集合")
    private List<QuerySellerInvoice> invoices;

    @ApiModelProperty("全部全选条件")
    private Map<String,Object> condition;

    @ApiModelProperty("总数")
    private Long total;

    @ApiModelProperty("不含税总金额")
    private String totalWithoutAmount;

    @ApiModelProperty("含税总金额")
    private String totalTaxAmount;
}
