/*
 * Describes one failed attempt to issue an invoice as a Swagger API model with plain getters and
 * setters. It ties a pre-invoice ID to a failure reason text and a failure code.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("发票开具失败原因")
public class FailMakeOutReasonInfo {

    /**
     * Boxed Long, so it stays null until a setter supplies an ID.
     */
    @ApiModelProperty("预制发票ID")
    private Long preInvoiceId;

    @ApiModelProperty("失败原因")
    private String reason;

    @ApiModelProperty("失败代码")
    private String code;

    public Long getPreInvoiceId() {
        return preInvoiceId;
    }

    public void setPreInvoiceId(Long preInvoiceId) {
        this.preInvoiceId = preInvoiceId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "FailMakeOutReasonInfo{" +
                "preInvoiceId=" + preInvoiceId +
                ", reason='" + reason + '\'' +
                '}';
    }
}
