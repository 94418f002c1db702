/*
 * Maps the middle platform's tax code reply on three levels: the outer code and message, one
 * ResultBean per code asked with its own errorCode and msg, and a DataBean with the code's names,
 * rates and policy groups. The outer code and each item's errorCode are separate fields.
 */
package com.calnelor.seller.config.models;

import lombok.Data;

import java.util.List;

/**
 * The middle platform's reply to a national tax code query: one result per code asked.
 */
@Data
public class MidNationalTaxCodeResponse {
    private String code;
    private String message;
    private List<ResultBean> result;

    @Data
    public static class ResultBean {
        private String errorCode;
        private String msg;
        private DataBean data;

        @Data
        public static class DataBean {
            private String taxCodeVersion;
            private Boolean isNode;
            private String taxCode;
            private String taxName;
            private String itemTypeCode;
            private String taxShortName;
            private Boolean splitCode;
            /**
             * Each element is of the nested class taxRateItem, which carries its own taxRate and
             * policy.
             */
            private List<taxRateItem> policyGroups;
            /**
             * Holds rates as plain strings, apart from the policy groups' taxRate values.
             */
            private List<String> taxRateList;
        }

        @Data
        public static class taxRateItem {
            private String zeroTax;
            private Boolean hasPromotion;
            private String taxPolicy;
            private String taxRate;
        }
    }
}
