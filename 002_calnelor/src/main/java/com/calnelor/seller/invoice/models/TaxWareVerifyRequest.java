/*
 * Holds the data sent to verify one invoice: its code, number, check code, issue date, amounts
 * with and without tax, tenant and serial number, all kept as plain strings with no parsing or
 * checks.
 */
package com.calnelor.seller.invoice.models;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class TaxWareVerifyRequest {

    @ApiModelProperty(value = "发票代码")
    private String invoiceCode;
    // 发票号码
    @ApiModelProperty(value = "发票号码")
    private String invoiceNo;
    // 校验码
    @ApiModelProperty(value = "校验码")
    private String checkCode;
    // 开票日期
    @ApiModelProperty(value = "开票日期")
    private String paperDrewDate;
    // 不含税金额
    @ApiModelProperty(value = "不含税金额")
    private String amount;
    // 含税金额
    @ApiModelProperty(value = "含税金额")
    private String amountWithTax;
    //租户id
    @ApiModelProperty(value = "租户id")
    private String tenantCode;
    // 流水号
    @ApiModelProperty(value = "流水号")
    private String customerNo;
}
