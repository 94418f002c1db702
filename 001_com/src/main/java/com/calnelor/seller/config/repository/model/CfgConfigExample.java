/*
 * Builds conditions on cfg_config by key, name, type, status, seller and purchaser identity, bill
 * and invoice types, sys org, md5 and each of the 25 ext columns. Each method hands an SQL
 * column-and-operator fragment, the value and the entity property name to the inherited add and
 * returns the result typed as Criteria, so calls chain. The column text is fixed in each method,
 * never taken from the caller.
 */
package com.calnelor.seller.config.repository.model;

import java.util.List;

/**
 * Conditions, order and paging of a query on cfg_config.
 */
public class CfgConfigExample extends AbstractExample<CfgConfigExample.Criteria> {

    /**
     * Returns a fresh Criteria on each call; the base class gets its concrete criteria type from
     * this override.
     */
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andBusinessBillTypeEqualTo(String value) {
            return add("business_bill_type =", value, "businessBillType");
        }

        /**
         * IN condition over a list; e.g. ["A", "B"] matches rows whose business bill type is
         * either value. The list is passed to add unchanged, with no check here for null or empty.
         */
        public Criteria andBusinessBillTypeIn(List<String> values) {
            return add("business_bill_type in", values, "businessBillType");
        }

        public Criteria andConfigIdEqualTo(Long value) {
            return add("config_id =", value, "configId");
        }

        public Criteria andConfigIdIn(List<Long> values) {
            return add("config_id in", values, "configId");
        }

        /**
         * Uses <>: under SQL three-valued logic a row with a null config_id matches neither this
         * nor the equal condition.
         */
        public Criteria andConfigIdNotEqualTo(Long value) {
            return add("config_id <>", value, "configId");
        }

        public Criteria andConfigNameEqualTo(String value) {
            return add("config_name =", value, "configName");
        }

        /**
         * LIKE with the pattern as given: no % is added, so "abc" alone matches only that exact
         * name and "%abc%" matches any name containing it.
         */
        public Criteria andConfigNameLike(String value) {
            return add("config_name like", value, "configName");
        }

        /**
         * Takes a Byte to match the Byte configType of CfgConfigEntity; an int code needs a cast
         * or byteValue first, as the entity's Integer setter does.
         */
        public Criteria andConfigTypeEqualTo(Byte value) {
            return add("config_type =", value, "configType");
        }

        /**
         * Byte list for an IN condition on config_type, e.g. Arrays.asList((byte) 1, (byte) 2)
         * matches rows of either type code.
         */
        public Criteria andConfigTypeIn(List<Byte> values) {
            return add("config_type in", values, "configType");
        }

        /**
         * The ext filters all compare one ext column for equality with a String; they are ordered
         * by name as text, so ext10 to ext19 come before ext2.
         */
        public Criteria andExt1EqualTo(String value) {
            return add("ext1 =", value, "ext1");
        }

        public Criteria andExt10EqualTo(String value) {
            return add("ext10 =", value, "ext10");
        }

        public Criteria andExt11EqualTo(String value) {
            return add("ext11 =", value, "ext11");
        }

        public Criteria andExt12EqualTo(String value) {
            return add("ext12 =", value, "ext12");
        }

        public Criteria andExt13EqualTo(String value) {
            return add("ext13 =", value, "ext13");
        }

        public Criteria andExt14EqualTo(String value) {
            return add("ext14 =", value, "ext14");
        }

        public Criteria andExt15EqualTo(String value) {
            return add("ext15 =", value, "ext15");
        }

        public Criteria andExt16EqualTo(String value) {
            return add("ext16 =", value, "ext16");
        }

        public Criteria andExt17EqualTo(String value) {
            return add("ext17 =", value, "ext17");
        }

        public Criteria andExt18EqualTo(String value) {
            return add("ext18 =", value, "ext18");
        }

        public Criteria andExt19EqualTo(String value) {
            return add("ext19 =", value, "ext19");
        }

        public Criteria andExt2EqualTo(String value) {
            return add("ext2 =", value, "ext2");
        }

        public Criteria andExt20EqualTo(String value) {
            return add("ext20 =", value, "ext20");
        }

        public Criteria andExt21EqualTo(String value) {
            return add("ext21 =", value, "ext21");
        }

        public Criteria andExt22EqualTo(String value) {
            return add("ext22 =", value, "ext22");
        }

        public Criteria andExt23EqualTo(String value) {
            return add("ext23 =", value, "ext23");
        }

        public Criteria andExt24EqualTo(String value) {
            return add("ext24 =", value, "ext24");
        }

        /**
         * ext25 is the last ext column, matching the ext1 to ext25 fields of CfgConfigEntity.
         */
        public Criteria andExt25EqualTo(String value) {
            return add("ext25 =", value, "ext25");
        }

        public Criteria andExt3EqualTo(String value) {
            return add("ext3 =", value, "ext3");
        }

        public Criteria andExt4EqualTo(String value) {
            return add("ext4 =", value, "ext4");
        }

        public Criteria andExt5EqualTo(String value) {
            return add("ext5 =", value, "ext5");
        }

        public Criteria andExt6EqualTo(String value) {
            return add("ext6 =", value, "ext6");
        }

        public Criteria andExt7EqualTo(String value) {
            return add("ext7 =", value, "ext7");
        }

        public Criteria andExt8EqualTo(String value) {
            return add("ext8 =", value, "ext8");
        }

        public Criteria andExt9EqualTo(String value) {
            return add("ext9 =", value, "ext9");
        }

        public Criteria andInvoiceTypeEqualTo(String value) {
            return add("invoice_type =", value, "invoiceType");
        }

        public Criteria andInvoiceTypeIn(List<String> values) {
            return add("invoice_type in", values, "invoiceType");
        }

        /**
         * Matches the md5 column exactly; the value must already be in the stored form, as no
         * hashing or case change happens here.
         */
        public Criteria andMd5EqualTo(String value) {
            return add("md5 =", value, "md5");
        }

        public Criteria andPurchaserGroupIdEqualTo(Long value) {
            return add("purchaser_group_id =", value, "purchaserGroupId");
        }

        /**
         * IN condition over purchaser group ids, the list handed to add unchanged.
         */
        public Criteria andPurchaserGroupIdIn(List<Long> values) {
            return add("purchaser_group_id in", values, "purchaserGroupId");
        }

        public Criteria andPurchaserNameEqualTo(String value) {
            return add("purchaser_name =", value, "purchaserName");
        }

        public Criteria andPurchaserNoEqualTo(String value) {
            return add("purchaser_no =", value, "purchaserNo");
        }

        public Criteria andPurchaserTaxNoEqualTo(String value) {
            return add("purchaser_tax_no =", value, "purchaserTaxNo");
        }

        public Criteria andPurchaserTaxNoIn(List<String> values) {
            return add("purchaser_tax_no in", values, "purchaserTaxNo");
        }

        public Criteria andSalesbillTypeEqualTo(String value) {
            return add("salesbill_type =", value, "salesbillType");
        }

        public Criteria andSalesbillTypeIn(List<String> values) {
            return add("salesbill_type in", values, "salesbillType");
        }

        public Criteria andSellerGroupIdEqualTo(Long value) {
            return add("seller_group_id =", value, "sellerGroupId");
        }

        public Criteria andSellerGroupIdIn(List<Long> values) {
            return add("seller_group_id in", values, "sellerGroupId");
        }

        public Criteria andSellerNameEqualTo(String value) {
            return add("seller_name =", value, "sellerName");
        }

        public Criteria andSellerNoEqualTo(String value) {
            return add("seller_no =", value, "sellerNo");
        }

        /**
         * Exact match on seller_tax_no; the list form below covers several tax numbers in one
         * query.
         */
        public Criteria andSellerTaxNoEqualTo(String value) {
            return add("seller_tax_no =", value, "sellerTaxNo");
        }

        public Criteria andSellerTaxNoIn(List<String> values) {
            return add("seller_tax_no in", values, "sellerTaxNo");
        }

        /**
         * Byte like configType; a status held as Integer must be narrowed first, e.g. with
         * byteValue.
         */
        public Criteria andStatusEqualTo(Byte value) {
            return add("status =", value, "status");
        }

        /**
         * Matches sys_org_id, the same column name Cfg3rdWxCardExample filters on.
         */
        public Criteria andSysOrgIdEqualTo(Long value) {
            return add("sys_org_id =", value, "sysOrgId");
        }

        /**
         * Last filter; like the others it only passes its fragment, value and property name to the
         * inherited add.
         */
        public Criteria andTaxInvoiceSourceEqualTo(String value) {
            return add("tax_invoice_source =", value, "taxInvoiceSource");
        }
    }
}
