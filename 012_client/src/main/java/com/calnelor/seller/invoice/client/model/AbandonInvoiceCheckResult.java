/*
 * Summarises a void check over selected invoices: two configuration fields, the selected and
 * voidable sheet counts, totals, the ids involved and a per-invoice list. The sheet counts are
 * strings, so they must be parsed before comparing or adding.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class AbandonInvoiceCheckResult {

    @ApiModelProperty("isConfig")
    private Integer isConfig;

    @ApiModelProperty("configValue")
    private String configValue;

    @ApiModelProperty("已勾选发票张数")
    private String selectedSheets;

    @ApiModelProperty("发票校验信息列表")
    private List<AbandonInvoiceCheckInfo> abandonInvoiceList;

    @ApiModelProperty("可作废发票张数")
    private String canAbandonSheets;

    @ApiModelProperty("不含税总金额")
    private BigDecimal totalAmountWithOutTax;

    @ApiModelProperty("含税总金额")
    private BigDecimal totalTaxAmount;

    @ApiModelProperty("预制发票或发票Ids")
    private List<String> invoiceIds;

    @ApiModelProperty("含税总金额")
    private BigDecimal totalAmountWithTax;

    /**
     * An Integer where 0 means the check failed and 1 that it passed, as the label states. Because
     * isConfig is also an Integer, Lombok names its accessors getIsConfig and setIsConfig.
     */
    @ApiModelProperty("校验结果 0-校验失败 1-校验成功")
    private Integer checked;
}
