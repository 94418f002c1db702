/*
 * Request to print sales lists for the given invoice or pre-invoice ids on a chosen device and
 * terminal. Each of these is identified both by a numeric id and by a unique-code string.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class PrintSaleListRequest {

    @ApiModelProperty("预制发票或发票Ids")
    private List<Long> invoiceIds;

    @ApiModelProperty("deviceId")
    private Long deviceId;

    /**
     * The values are free strings; the description lists print, make, assistant and originAccount,
     * but nothing here rejects other values.
     */
    @ApiModelProperty("支持的服务 print:打印 make:开票 assistant:辅助 originAccount:底账")
    private List<String> supportService;

    @ApiModelProperty("terminalId")
    private Long terminalId;

    @ApiModelProperty("设备唯一码")
    private String deviceUn;

    @ApiModelProperty("终端唯一码")
    private String terminalUn;
}
