/*
 * Swagger-documented holder for one red-letter record, with the original invoice's number, code,
 * type and draw date plus the red notification number, all kept as plain strings.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@ApiModel("红字信息数据")
@Data
public class RedLetterData {
    @ApiModelProperty("原发票号码")
    private String originInvoiceNo;
    @ApiModelProperty("原发票代码")
    private String originInvoiceCode;
    @ApiModelProperty("原发票类型")
    private String originInvoiceType;
    @ApiModelProperty("原开票日期")
    private String originPaperDrawDate;
    @ApiModelProperty("红字信息编号")
    private String redNotificationNo;
}
