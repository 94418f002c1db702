/*
 * Filters inventory devices by company, tax number, invoice type, device number list, deviceUn,
 * warnNum, id list or deleted flag; each method forwards an SQL fragment and its value to the
 * inherited add.
 */
package com.calnelor.seller.config.repository.model;

import java.util.List;

/**
 * Conditions, order and paging of a query on cfg_config_inventory.
 */
public class CfgConfigInventoryExample extends AbstractExample<CfgConfigInventoryExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andCompanyIdEqualTo(Long value) {
            return add("company_id =", value, "companyId");
        }

        /**
         * deletedFlag is a Long, so the argument must be a Long such as 0L, not an int.
         */
        public Criteria andDeletedFlagEqualTo(Long value) {
            return add("deleted_flag =", value, "deletedFlag");
        }

        public Criteria andDeviceNoIn(List<String> values) {
            return add("device_no in", values, "deviceNo");
        }

        public Criteria andDeviceUnEqualTo(String value) {
            return add("device_un =", value, "deviceUn");
        }

        /**
         * Takes no value since is null needs none, so only the fragment goes to add; an equal
         * condition with null cannot replace it, as SQL = never matches null.
         */
        public Criteria andDeviceUnIsNull() {
            return add("device_un is null");
        }

        public Criteria andIdIn(List<Long> values) {
            return add("id in", values, "id");
        }

        public Criteria andInvoiceTypeEqualTo(String value) {
            return add("invoice_type =", value, "invoiceType");
        }

        public Criteria andTaxNoEqualTo(String value) {
            return add("tax_no =", value, "taxNo");
        }

        public Criteria andWarnNumEqualTo(Integer value) {
            return add("warn_num =", value, "warnNum");
        }
    }
}
