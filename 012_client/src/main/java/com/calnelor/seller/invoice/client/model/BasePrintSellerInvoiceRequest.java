/*
 * A print request naming the invoices by id and a task id. The device and terminal are each given
 * both as a Long id and as a unique code string.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class BasePrintSellerInvoiceRequest {

    @ApiModelProperty("发票ID列表")
    private List<Long> invoiceIdList;

    @ApiModelProperty("deviceId")
    private Long deviceId;

    @ApiModelProperty("terminalId")
    private Long terminalId;

    @ApiModelProperty("任务id")
    private String taskId;

    @ApiModelProperty("设备唯一码")
    private String deviceUn;

    @ApiModelProperty("终端唯一码")
    private String terminalUn;
}
