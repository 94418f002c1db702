/*
 * Holds the invoice number, code and print mode sent down for printing; Lombok's all-field
 * constructor takes them in that declared order.
 */
package com.calnelor.seller.invoice.models;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel("下发打印对象")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CooperationPrintData {

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("打印类型")
    private String mode;
}
