/*
 * Defines the request and response bodies of an invoice-issuing HTTP call as nested Lombok
 * classes. A Request carries a serial number, terminal, device, mode, control flags, a next
 * invoice code and number, and the pre-invoice list; a Response wraps a Result holding a serial
 * number.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout.v2;

import com.calnelor.taxware.microservice.outputinvoice.contract.openapi.model.BaseRequestDto;
import com.calnelor.taxware.microservice.outputinvoice.contract.openapi.model.BaseResponseDto;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

/**
 * 开票Http消息
 */
public class MakeInvoiceMessage {

    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class Request extends BaseRequestDto {

        /**
         * 请求流水号
         */
        private String serialNo;

        /**
         * Boxed but initialised to false, so it reads false unless a caller sets it.
         */
        private Boolean isRetry = false;

        private String terminalUn;

        private String deviceUn;

        private String mode;

        private ControlOption controlOption;

        private NextConfirm nextConfirm;

        /**
         * 票据列表
         */
        private List<PreInvoiceDto> preInvoiceList;

        /**
         * Every flag starts as false, so each option stays off unless the caller turns it on.
         */
        @Data
        public static class ControlOption {
            /**
             * 启用自动选机
             */
            private Boolean autoSelectTerminalDevice = false;
            /**
             * 错误忽略继续开票
             */
            private Boolean isErrorContinue = false;
            /**
             * 单张开票是否允许余额零申报
             */
            private Boolean allowSingleReturn = false;
        }
    }

    @ToString
    @EqualsAndHashCode(callSuper = true)
    public static class Response extends BaseResponseDto {

        /**
         * Starts as an empty Result, so getResult on a new Response is non-null until a setter
         * replaces it.
         */
        @Getter
        @Setter
        private Result result = new Result();

    }

    @Data
    public static class NextConfirm {
        private String nextInvoiceCode;
        private String nextInvoiceNo;
    }

    @Data
    public static class Result {
        private String serialNo;
    }

}
