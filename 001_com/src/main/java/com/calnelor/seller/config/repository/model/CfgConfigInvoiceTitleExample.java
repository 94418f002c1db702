/*
 * Builds query conditions over the invoice-title columns for AbstractExample.
 * createCriteriaInternal hands the base class this file's Criteria type. Each Criteria method
 * passes add a SQL fragment made of a column and an operator, the value, and the matching entity
 * property name, and returns a Criteria so calls can be chained. Column and property names here
 * have to change together with the table and CfgConfigInvoiceTitleEntity.
 */
package com.calnelor.seller.config.repository.model;

import java.util.List;

/**
 * Conditions, order and paging of a query on cfg_config_invoice_title.
 */
public class CfgConfigInvoiceTitleExample extends AbstractExample<CfgConfigInvoiceTitleExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andSellerAddressEqualTo(String value) {
            return add("seller_address =", value, "sellerAddress");
        }

        public Criteria andSellerBankAccountEqualTo(String value) {
            return add("seller_bank_account =", value, "sellerBankAccount");
        }

        public Criteria andSellerBankNameEqualTo(String value) {
            return add("seller_bank_name =", value, "sellerBankName");
        }

        public Criteria andSellerGroupIdEqualTo(Long value) {
            return add("seller_group_id =", value, "sellerGroupId");
        }

        public Criteria andSellerNameEqualTo(String value) {
            return add("seller_name =", value, "sellerName");
        }

        public Criteria andSellerTaxNoEqualTo(String value) {
            return add("seller_tax_no =", value, "sellerTaxNo");
        }

        /**
         * This is the only list condition here: seller_tax_no in takes a List of tax numbers,
         * while every other method compares one value with =.
         */
        public Criteria andSellerTaxNoIn(List<String> values) {
            return add("seller_tax_no in", values, "sellerTaxNo");
        }

        public Criteria andSellerTelEqualTo(String value) {
            return add("seller_tel =", value, "sellerTel");
        }

        public Criteria andStatusEqualTo(Integer value) {
            return add("status =", value, "status");
        }
    }
}
