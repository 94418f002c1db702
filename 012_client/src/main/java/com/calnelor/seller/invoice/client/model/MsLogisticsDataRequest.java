/*
 * Request body for logistics data on one invoice: sender, receiver, file type and cover business
 * type.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsLogisticsDataRequest {

    @ApiModelProperty("sender")
    private Integer sender;

    /**
     * The label names OFD, PDF and XML, but the field is an Integer and this class does not map
     * numbers to formats.
     */
    @ApiModelProperty("导出文件类型 OFD、PDF、XML")
    private Integer fileType;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("coverBussinessType")
    private String coverBussinessType;

    @ApiModelProperty("senderNo")
    private String senderNo;

    @ApiModelProperty("receiverNo")
    private String receiverNo;
}
