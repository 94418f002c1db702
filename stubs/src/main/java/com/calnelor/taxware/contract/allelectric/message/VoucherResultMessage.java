/*
 * Stand-in for VoucherResultMessage of the tax device (taxware) service contract: the voucher (file URL) result of an all-electric invoice; only the members that the seller services use.
 */
package com.calnelor.taxware.contract.allelectric.message;

import lombok.Data;

@Data
public class VoucherResultMessage {
    private String code;
    private String message;
    private Result result;

    @Data
    public static class Result {
        private String invoiceNo;
        private Voucher voucher;

        @Data
        public static class Voucher {
            private String ofdUrl;
            private String pdfUrl;
            private String xmlUrl;
            private String imgUrl;
            private Boolean isOfdPreset;
            private Boolean isPdfPreset;
            private Boolean isXmlPreset;
        }
    }
}
