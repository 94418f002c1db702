/*
 * Stand-in for V2BatchPostInvoiceMessage of the tax device (taxware) service contract: a batch of all-electric pre-invoices to issue; only the members that the seller services use.
 */
package com.calnelor.taxware.contract.allelectric.message;

import java.math.BigDecimal;
import java.util.List;
import lombok.Data;

public class V2BatchPostInvoiceMessage {

    @Data
    public static class Request {
        private String taskId;
        private String mode;
        private String issuer;
        private Boolean isNaturalSystemFlag;
        private List<PreInvoice> preInvoiceList;

        @Data
        public static class PreInvoice {
            private String pid;
            private String invoiceType;
            private String invoiceStyleType;
            private String pricingMethod;
            private Boolean isSalesList;
            private String remark;
            private BuyerInfo buyer;
            private SellerInfo seller;
            private InvoiceControl control;
            private InvoiceAmountInfo invoiceAmount;
            private RedLetterInfo redLetter;
            private TraceInfo trace;
            private List<Details> details;
            private List<List<Extra>> extra;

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
                private Integer rowNum;
                private Integer originInvoiceRowNum;
                private String discountType;
                private DetailAmountInfo detailAmount;
                private DiscountAmountInfo discountAmount;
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
                public static class DiscountAmountInfo {
                    private BigDecimal discountWithTax;
                    private BigDecimal discountWithoutTax;
                    private BigDecimal discountTax;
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
            public static class Extra {
                private String name;
                private String value;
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
                private Boolean validateSellerInfoControl;
                private Integer voucherControl;
            }

            @Data
            public static class RedLetterInfo {
                private String redLetterNumber;
                private String originalInvoiceNo;
                private String originalPaperInvoiceNo;
                private String originalPaperInvoiceCode;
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

            @Data
            public static class TraceInfo {
                private String receiptNo;
            }
        }
    }
}
