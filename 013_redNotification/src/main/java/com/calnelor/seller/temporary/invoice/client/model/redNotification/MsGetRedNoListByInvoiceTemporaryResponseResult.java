/*
 * total counts all matching notifications while list holds one page, so list.size() can be
 * smaller. Both sums are BigDecimal and stay null when unset.
 */
package com.calnelor.seller.temporary.invoice.client.model.redNotification;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * One page of red notifications with the totals over all matching ones.
 */
@ApiModel
@Data
public class MsGetRedNoListByInvoiceTemporaryResponseResult {

    @ApiModelProperty("红字信息集合")
    private List<MsSysRedNoByInvoiceTemporaryDto> list;

    @ApiModelProperty("总数")
    private Long total;

    @ApiModelProperty("总不含税金额")
    private BigDecimal totalAmountWithoutTax;

    @ApiModelProperty("含税总金额")
    private BigDecimal totalAmountWithTax;
}
