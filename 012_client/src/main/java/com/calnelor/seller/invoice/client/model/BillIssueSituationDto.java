/*
 * Defines the request and response shapes for querying how far bills have been issued as invoices.
 * A request carries bill ids. The response wraps a status code, a message and one Result per bill.
 * Each Result lists the invoices already issued, with relation rows tying invoice items to bill
 * items, and the pending pre-invoices. The classes only hold data; Lombok generates their
 * accessors, and Jackson annotations control how ids and amounts are written to JSON.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.math.BigDecimal;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 查面单开具执行情况
 */
public class BillIssueSituationDto {

    @Data
    public static class RequestDto {
        /**
         * 面单id
         */
        private List<String> billIdList;
    }

    /**
     * Build instances through successResult or failResult, or through the no-argument constructor
     * and setters when deserializing.
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class ResponseDto {

        private String code;

        private String message;

        private List<Result> result;

        /**
         * Fixes the code to "1" with a success message. Callers can pass an empty list when no
         * bill matched.
         */
        public static ResponseDto successResult(List<Result> result) {
            return new ResponseDto("1", "成功", result);
        }

        /**
         * Leaves result null rather than empty, so consumers must null-check result before
         * iterating on failure.
         */
        public static ResponseDto failResult(String code, String message) {
            return new ResponseDto(code, message, null);
        }

        /**
         * Holds one bill's outcome; invoiceList and preInvoiceList stay null unless set.
         */
        @Data
        @AllArgsConstructor
        @NoArgsConstructor
        public static class Result {
            /**
             * 面单id
             */
            @JsonFormat(shape = JsonFormat.Shape.STRING)
            private Long billId;
            /**
             * 已开票发票信息
             */
            private List<Invoice> invoiceList;
            /**
             * 待开票发票信息
             */
            private List<PreInvoice> preInvoiceList;

            /**
             * Has no all-args constructor, so it is filled through setters. Long and BigDecimal
             * fields marked STRING are written as JSON strings, which keeps every digit of a
             * 19-digit id in clients that parse numbers as doubles.
             */
            @Data
            @NoArgsConstructor
            public static class Invoice {
                /**
                 * 发票id
                 */
                @JsonFormat(shape = JsonFormat.Shape.STRING)
                private Long id;
                /**
                 * 发票号
                 */
                private String invoiceNo;
                /**
                 * 发票代码
                 */
                private String invoiceCode;
                /**
                 * 全电发票号
                 */
                private String allElectricInvoiceNo;
                /**
                 * 发票金额(含税金额)
                 */
                @JsonFormat(shape = JsonFormat.Shape.STRING)
                private BigDecimal amountWithTax;
                /**
                 * 红字标志
                 */
                private Integer redFlag;
                /**
                 * 发票状态
                 */
                private Integer status;
                /**
                 * 发票-明细关系信息
                 */
                private List<InvoiceRelation> relation;
            }

            /**
             * Each row links one invoice item to one bill item. Its amountWithTax would normally
             * equal amountWithoutTax plus taxAmount, but nothing here enforces that.
             */
            @Data
            @NoArgsConstructor
            public static class InvoiceRelation {
                /**
                 * 发票id
                 */
                @JsonFormat(shape = JsonFormat.Shape.STRING)
                private Long invoiceId;
                /**
                 * 发票明细id
                 */
                @JsonFormat(shape = JsonFormat.Shape.STRING)
                private Long invoiceItemId;
                /**
                 * 面单id
                 */
                @JsonFormat(shape = JsonFormat.Shape.STRING)
                private Long billId;
                /**
                 * 面单明细id
                 */
                @JsonFormat(shape = JsonFormat.Shape.STRING)
                private Long billItemId;
                /**
                 * 面单明细关系含税金额
                 */
                @JsonFormat(shape = JsonFormat.Shape.STRING)
                private BigDecimal amountWithTax;
                /**
                 * 面单明细关系不含税金额
                 */
                @JsonFormat(shape = JsonFormat.Shape.STRING)
                private BigDecimal amountWithoutTax;
                /**
                 * 面单明细关系税额
                 */
                @JsonFormat(shape = JsonFormat.Shape.STRING)
                private BigDecimal taxAmount;
            }

            /**
             * canRetry is a primitive boolean, so it reads false when absent from the input.
             * Lombok names its getter isCanRetry, and Jackson still maps it to the property
             * canRetry.
             */
            @Data
            @NoArgsConstructor
            public static class PreInvoice {
                /**
                 * 预开票id
                 */
                @JsonFormat(shape = JsonFormat.Shape.STRING)
                private Long id;
                /**
                 * 状态
                 */
                private Integer status;
                /**
                 * 发票金额(含税金额)
                 */
                @JsonFormat(shape = JsonFormat.Shape.STRING)
                private BigDecimal amountWithTax;
                /**
                 * 处理标志
                 */
                private String processFlag;
                /**
                 * 处理备注
                 */
                private String processRemark;
                /**
                 * 是否可重试
                 */
                private boolean canRetry;
            }
        }
    }
}
