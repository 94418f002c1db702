/*
 * One page of by-bill red notifications with two Long counts and sums with and without tax; these
 * are kept apart from the rows.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsGetRedNoListByByBillResponseResult {

    @ApiModelProperty("删除开票人集合")
    private List<MsSysRedNoByBillDto> list;

    /**
     * Separate from total below; both are set by the server and this class does not relate them.
     */
    @ApiModelProperty("billTotal")
    private Long billTotal;

    @ApiModelProperty("含税总金额")
    private BigDecimal totalAmountWithTax;

    @ApiModelProperty("总不含税金额")
    private BigDecimal totalAmountWithoutTax;

    @ApiModelProperty("总数")
    private Long total;
}
