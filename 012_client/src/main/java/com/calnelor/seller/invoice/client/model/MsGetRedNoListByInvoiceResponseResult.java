/*
 * One page of by-invoice red notifications with a row count and sums with and without tax.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsGetRedNoListByInvoiceResponseResult {

    @ApiModelProperty("删除开票人集合")
    private List<MsSysRedNoByInvoiceDto> list;

    @ApiModelProperty("总数")
    private Long total;

    @ApiModelProperty("总不含税金额")
    private BigDecimal totalAmountWithoutTax;

    @ApiModelProperty("含税总金额")
    private BigDecimal totalAmountWithTax;

    /**
     * Only list and total have fluent setters; the two amount sums must be set through their plain
     * setters, so a chained build leaves them null unless set apart.
     */
    public MsGetRedNoListByInvoiceResponseResult list(List<MsSysRedNoByInvoiceDto> list) {
        this.list = list;
        return this;
    }

    public MsGetRedNoListByInvoiceResponseResult total(Long total) {
        this.total = total;
        return this;
    }
}
