/*
 * Stand-in for InvoiceResultMessage of the tax device (taxware) service contract: the result of an all-electric issue; only the members that the seller services use.
 */
package com.calnelor.taxware.contract.allelectric.message;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import lombok.Data;

@Data
public class InvoiceResultMessage {
    private String code;
    private String message;
    private Result result;

    @Data
    public static class Result {
        private String taskId;
        private String pid;
        private String invoiceNo;
        private String invoiceType;
        private String invoiceStyleType;
        private String paperInvoiceNo;
        private String paperInvoiceCode;
        private String dateIssued;
        private String qrCodeUrl;
        private String ciperText;
        private String remark;
        private String pricingMethod;
        private BigDecimal creditLimit;
        private Boolean isNaturalSystemFlag;
        private List<Map<String, Object>> extra;
        private OperatorInfo operator;
        private BuyerInfo buyer;
        private SellerInfo seller;
        private InvoiceControl control;
        private InvoiceAmountInfo invoiceAmount;
        private RedLetterInfo redLetter;
        private List<Details> details;

        @Data
        public static class BuyerInfo {
            private String buyerName;
            private String buyerTaxNo;
            private String buyerAddress;
            private String buyerTel;
            private String buyerBankName;
            private String buyerBankAccount;
            private Boolean isNatureFlag;
        }

        @Data
        public static class Details {
            private String pid;
            private String discountType;
            private DetailAmountInfo detailAmount;
            private ItemInfo item;
            private TaxInfo tax;

            @Data
            public static class DetailAmountInfo {
                private BigDecimal quantity;
                private BigDecimal unitPrice;
                private BigDecimal amountWithTax;
                private BigDecimal amountWithoutTax;
                private BigDecimal taxAmount;
            }

            @Data
            public static class ItemInfo {
                private String itemName;
                private String specifications;
                private String unit;
            }

            @Data
            public static class TaxInfo {
                private BigDecimal taxRate;
                private String goodsTaxNo;
                private String taxIncentivesType;
                private String vatRefundType;
            }
        }

        @Data
        public static class InvoiceAmountInfo {
            private BigDecimal amountWithTax;
            private BigDecimal amountWithoutTax;
            private BigDecimal taxAmount;
        }

        @Data
        public static class InvoiceControl {
            private String taxDifferenceFlag;
        }

        @Data
        public static class OperatorInfo {
            private String issuer;
        }

        @Data
        public static class RedLetterInfo {
            private String redLetterNumber;
            private String originalInvoiceNo;
        }

        @Data
        public static class SellerInfo {
            private String sellerName;
            private String sellerTaxNo;
            private String sellerAddress;
            private String sellerTel;
            private String sellerBankName;
            private String sellerBankAccount;
        }
    }
}
