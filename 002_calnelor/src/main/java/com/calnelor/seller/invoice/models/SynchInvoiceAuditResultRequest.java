/*
 * Pairs an invoice code and number with the audit result to apply. Lombok makes the accessors, and
 * Swagger annotations document each field.
 */
package com.calnelor.seller.invoice.models;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("审批结果入参对象")
@Data
public class SynchInvoiceAuditResultRequest {

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @ApiModelProperty("审批结果")
    private String auditResult;

}
