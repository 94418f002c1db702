/*
 * Request to print invoices, their sales lists, or both. Targets are chosen by ids or by
 * select-all with Conditions, and the invoice print and the sales list print each get their own
 * service list, terminal and device.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class PrintSellerInvoiceRequest {

    @ApiModelProperty("预制发票或发票Ids")
    private List<Long> invoiceIds;

    /**
     * This is a String code, so callers send "0" to "3" as text, not as numbers.
     */
    @ApiModelProperty("打印内容 0-发票带销货清单 1-发票（不含销货清单） 2-销货清单  3-电票打印")
    private String printContent;

    /**
     * This field and the next two serve the invoice print; supportServiceForList,
     * printSellListTerminalId and deviceIdForList serve the sales list print.
     */
    @ApiModelProperty("supportServiceForInv")
    private List<String> supportServiceForInv;

    @ApiModelProperty("printInvoiceTerminalId")
    private Long printInvoiceTerminalId;

    @ApiModelProperty("deviceIdForInv")
    private Long deviceIdForInv;

    @ApiModelProperty("supportServiceForList")
    private List<String> supportServiceForList;

    @ApiModelProperty("printSellListTerminalId")
    private Long printSellListTerminalId;

    @ApiModelProperty("deviceIdForList")
    private Long deviceIdForList;

    @ApiModelProperty("查询条件")
    private Conditions conditions;

    @ApiModelProperty("是否全选 1-全选 0-非全选")
    private Boolean isAllSelected;

    @ApiModelProperty("包含的id集合")
    private List<Long> includes;

    @ApiModelProperty("排除的id集合")
    private List<Long> excludes;

    @ApiModelProperty("设备唯一码")
    private String deviceUn;

    @ApiModelProperty("终端唯一码")
    private String terminalUn;
}
