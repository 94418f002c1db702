/*
 * Request for reversing issued blue invoices in a batch. The terminal, reason and remark are given
 * once and shared by all listed invoices. Validation rejects a null or empty invoice list and
 * cascades into each summary.
 */
package com.calnelor.seller.invoice.client.model.open;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
public class OpenBatchIssueHCRequest {

    private Integer releaseType;
    /**
     * 终端编号
     */
    private String terminalNo;
    /**
     * 冲红原因
     */
    private String reverseReason;
    /**
     * 备注
     */
    private String remark;
    /**
     * 原蓝字发票信息
     */
    @NotEmpty(message = "请传入原蓝发票信息")
    @Valid
    private List<ReverseInvoiceSummary> invoices;

    /**
     * Identifies one original invoice by number and code, and both must contain non-whitespace
     * text. A null value fails both NotNull and NotBlank, so two messages can be reported. The
     * red-letter number is optional.
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class ReverseInvoiceSummary {

        /**
         * 发票号码
         */
        @NotNull(message = "发票号码[invoiceNo]不能为空")
        @NotBlank(message = "发票号码[invoiceNo]不能为空字符串")
        private String invoiceNo;

        /**
         * 发票代码
         */
        @NotNull(message = "发票代码[invoiceCode]不能为空")
        @NotBlank(message = "发票代码[invoiceCode]不能为空字符串")
        private String invoiceCode;

        /**
         * 红字信息表编号
         */
        private String redLetterNumber;

    }
}
