/*
 * Builds filter conditions for queries on the inv_seller_pre_invoice table. createCriteriaInternal
 * returns a new Criteria, and each and... method of Criteria forwards to the inherited add a
 * string made of a column name and an SQL operator, the bound value or values, and the matching
 * InvSellerPreInvoiceEntity property name, then returns a Criteria so tests can be chained.
 * Single-value tests take one argument, in and not in take a List, and between takes a low and a
 * high bound. These methods hold no state of their own; what they build lives in the
 * GeneratedCriteria object they are called on.
 */
package com.calnelor.seller.invoice.repository.model;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Criteria for inv_seller_pre_invoice (MyBatis Generator form).
 */
public class InvSellerPreInvoiceExample extends AbstractExample<InvSellerPreInvoiceExample.Criteria> {
    /**
     * Overrides the AbstractExample hook with a fresh, empty Criteria on each call, so the
     * example's criteria type is this file's Criteria with the column methods below.
     */
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    /**
     * The methods up to andTxIdIn cover a set of key columns; from andIdNotEqualTo onward the
     * remaining operators follow column by column. Some columns have overloads for two argument
     * types, such as salesbill_id with Long and String.
     */
    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * A row whose batch_no is NULL never satisfies =, so this test cannot find pre-invoices
         * without a batch.
         */
        public Criteria andBatchNoEqualTo(Long value) {
            return add("batch_no =", value, "batchNo");
        }

        /**
         * Matches rows in any listed batch: [7, 8] selects batches 7 and 8, and listing 7 twice
         * changes nothing.
         */
        public Criteria andBatchNoIn(List<Long> values) {
            return add("batch_no in", values, "batchNo");
        }

        /**
         * Equality on id, bound as a Long; a value with no matching row simply yields no result.
         */
        public Criteria andIdEqualTo(Long value) {
            return add("id =", value, "id");
        }

        /**
         * Fetches several rows by id in one query instead of one query per id; ids absent from the
         * table match nothing.
         */
        public Criteria andIdIn(List<Long> values) {
            return add("id in", values, "id");
        }

        /**
         * Restricts to one seller group; a row with NULL seller_group_id never matches.
         */
        public Criteria andSellerGroupIdEqualTo(Long value) {
            return add("seller_group_id =", value, "sellerGroupId");
        }

        /**
         * Each listed seller group is compared by equality, and a null element in the list matches
         * no row.
         */
        public Criteria andSellerGroupIdIn(List<Long> values) {
            return add("seller_group_id in", values, "sellerGroupId");
        }

        /**
         * Integer test, matching the Integer status field of the entity; NULL status never
         * matches.
         */
        public Criteria andStatusEqualTo(Integer value) {
            return add("status =", value, "status");
        }

        /**
         * Uses <>, so with value 2 rows whose status is NULL are dropped along with rows whose
         * status is 2.
         */
        public Criteria andStatusNotEqualTo(Integer value) {
            return add("status <>", value, "status");
        }

        /**
         * Matches any listed status code; [1, 3] behaves like status = 1 or status = 3.
         */
        public Criteria andStatusIn(List<Integer> values) {
            return add("status in", values, "status");
        }

        /**
         * If the list contains null, SQL evaluates not in as unknown for every row and nothing is
         * returned; NULL status rows are excluded as well.
         */
        public Criteria andStatusNotIn(List<Integer> values) {
            return add("status not in", values, "status");
        }

        /**
         * Exact seller name; a partial name needs andSellerNameLike with explicit wildcards in the
         * argument.
         */
        public Criteria andSellerNameEqualTo(String value) {
            return add("seller_name =", value, "sellerName");
        }

        /**
         * Excludes one seller name and, with it, every row whose seller_name is NULL.
         */
        public Criteria andSellerNameNotEqualTo(String value) {
            return add("seller_name <>", value, "sellerName");
        }

        /**
         * Exact purchaser name; whether case or trailing spaces matter is decided by the column
         * collation, not by this code.
         */
        public Criteria andPurchaserNameEqualTo(String value) {
            return add("purchaser_name =", value, "purchaserName");
        }

        /**
         * The value must equal the stored business_bill_type text exactly, spaces included; NULL
         * rows never match.
         */
        public Criteria andBusinessBillTypeEqualTo(String value) {
            return add("business_bill_type =", value, "businessBillType");
        }

        /**
         * Compared as text; rows with NULL salesbill_type never match.
         */
        public Criteria andSalesbillTypeEqualTo(String value) {
            return add("salesbill_type =", value, "salesbillType");
        }

        /**
         * Exact origin invoice code; rows with NULL origin_invoice_code never match, so this
         * cannot find rows without an origin invoice.
         */
        public Criteria andOriginInvoiceCodeEqualTo(String value) {
            return add("origin_invoice_code =", value, "originInvoiceCode");
        }

        /**
         * Integer equality; lock_flag also has <>, in and ordering tests further down.
         */
        public Criteria andLockFlagEqualTo(Integer value) {
            return add("lock_flag =", value, "lockFlag");
        }

        /**
         * With 1, rows whose lock_flag is NULL are excluded too, not only rows equal to 1.
         */
        public Criteria andLockFlagNotEqualTo(Integer value) {
            return add("lock_flag <>", value, "lockFlag");
        }

        /**
         * [0, 1] keeps rows with either flag value but still drops rows whose lock_flag is NULL.
         */
        public Criteria andLockFlagIn(List<Integer> values) {
            return add("lock_flag in", values, "lockFlag");
        }

        /**
         * Long overload; a String overload with the same name appears further down, Java picks one
         * by argument type, and a bare null argument would be ambiguous and not compile.
         */
        public Criteria andSalesbillIdEqualTo(Long value) {
            return add("salesbill_id =", value, "salesbillId");
        }

        /**
         * Long overload with a numeric bound: 100 excludes 100 and includes 101. The String
         * overload further down compares as text instead.
         */
        public Criteria andSalesbillIdGreaterThan(Long value) {
            return add("salesbill_id >", value, "salesbillId");
        }

        /**
         * Takes List<Long>; a same-named List<String> overload could not be added, since both
         * lists erase to the same parameter type.
         */
        public Criteria andSalesbillIdIn(List<Long> values) {
            return add("salesbill_id in", values, "salesbillId");
        }

        /**
         * Matches pre-invoices in any listed out batch; the same out_batch_no column name is
         * tested in InvSellerOutBatchExample.
         */
        public Criteria andOutBatchNoIn(List<Long> values) {
            return add("out_batch_no in", values, "outBatchNo");
        }

        /**
         * A list of type Strings; single-value equality on this column is andInvoiceTypeEqualTo
         * further down.
         */
        public Criteria andInvoiceTypeIn(List<String> values) {
            return add("invoice_type in", values, "invoiceType");
        }

        /**
         * Exact invoice number as text, so leading zeros matter: '00012' does not equal '12'.
         */
        public Criteria andInvoiceNoEqualTo(String value) {
            return add("invoice_no =", value, "invoiceNo");
        }

        /**
         * Exact origin invoice number, compared as text like invoice_no, so leading zeros count.
         */
        public Criteria andOriginInvoiceNoEqualTo(String value) {
            return add("origin_invoice_no =", value, "originInvoiceNo");
        }

        /**
         * Exact invoice code as text; rows with NULL invoice_code never match.
         */
        public Criteria andInvoiceCodeEqualTo(String value) {
            return add("invoice_code =", value, "invoiceCode");
        }

        /**
         * Equality on sys_org_id with a Long; NULL rows never match.
         */
        public Criteria andSysOrgIdEqualTo(Long value) {
            return add("sys_org_id =", value, "sysOrgId");
        }

        /**
         * Exact red notification number; NULL rows never match, so this cannot find rows without
         * one.
         */
        public Criteria andRedNotificationNoEqualTo(String value) {
            return add("red_notification_no =", value, "redNotificationNo");
        }

        /**
         * Numeric equality; with an Integer argument the value binds as a number, not text.
         */
        public Criteria andRedFlagEqualTo(Integer value) {
            return add("red_flag =", value, "redFlag");
        }

        /**
         * [0, 1] keeps both values but still drops rows with NULL red_flag.
         */
        public Criteria andRedFlagIn(List<Integer> values) {
            return add("red_flag in", values, "redFlag");
        }

        /**
         * Each listed flag is compared by equality; a null element in the list matches no row.
         */
        public Criteria andSpecialInvoiceFlagIn(List<Integer> values) {
            return add("special_invoice_flag in", values, "specialInvoiceFlag");
        }

        /**
         * Long test, matching the entity's Long originalSalesbillId; NULL rows never match.
         */
        public Criteria andOriginalSalesbillIdEqualTo(Long value) {
            return add("original_salesbill_id =", value, "originalSalesbillId");
        }

        /**
         * Several original sales bill ids at once; duplicates in the list do not duplicate rows.
         */
        public Criteria andOriginalSalesbillIdIn(List<Long> values) {
            return add("original_salesbill_id in", values, "originalSalesbillId");
        }

        /**
         * The value reaches add unchanged, so wildcards must be in it: 'SO%' matches numbers
         * starting with SO, while 'SO' alone matches only that exact text.
         */
        public Criteria andOriginalSalesbillNoLike(String value) {
            return add("original_salesbill_no like", value, "originalSalesbillNo");
        }

        /**
         * Exact matches against a list; no pattern matching applies inside in, so '%' in an
         * element is taken literally.
         */
        public Criteria andOriginalSalesbillNoIn(List<String> values) {
            return add("original_salesbill_no in", values, "originalSalesbillNo");
        }

        /**
         * Equality on purchaser_group_id with a Long; NULL rows never match.
         */
        public Criteria andPurchaserGroupIdEqualTo(Long value) {
            return add("purchaser_group_id =", value, "purchaserGroupId");
        }

        /**
         * Exact purchaser number as text, so '007' and '7' differ.
         */
        public Criteria andPurchaserNoEqualTo(String value) {
            return add("purchaser_no =", value, "purchaserNo");
        }

        /**
         * Exact purchaser tax number; spacing and letter case must match the stored text under the
         * column collation.
         */
        public Criteria andPurchaserTaxNoEqualTo(String value) {
            return add("purchaser_tax_no =", value, "purchaserTaxNo");
        }

        /**
         * Exact seller number as text; NULL rows never match.
         */
        public Criteria andSellerNoEqualTo(String value) {
            return add("seller_no =", value, "sellerNo");
        }

        /**
         * Exact seller tax number as text; formatting must match the stored value.
         */
        public Criteria andSellerTaxNoEqualTo(String value) {
            return add("seller_tax_no =", value, "sellerTaxNo");
        }

        /**
         * serial_no is a String in this table, so the argument is a String, unlike the Long
         * serial_no tests of the make-out request criteria.
         */
        public Criteria andSerialNoEqualTo(String value) {
            return add("serial_no =", value, "serialNo");
        }

        /**
         * Several serial numbers at once, each matched as exact text.
         */
        public Criteria andSerialNoIn(List<String> values) {
            return add("serial_no in", values, "serialNo");
        }

        /**
         * Equality on tx_id with a Long; NULL rows never match.
         */
        public Criteria andTxIdEqualTo(Long value) {
            return add("tx_id =", value, "txId");
        }

        /**
         * Any listed tx_id matches; duplicate ids in the list do not duplicate rows.
         */
        public Criteria andTxIdIn(List<Long> values) {
            return add("tx_id in", values, "txId");
        }

        /**
         * Removes the row with this id; the <> test would also drop any row whose id is NULL.
         */
        public Criteria andIdNotEqualTo(Long value) {
            return add("id <>", value, "id");
        }

        /**
         * Strict: with 1000 the row with id 1000 is skipped and 1001 is the first id that can
         * match.
         */
        public Criteria andIdGreaterThan(Long value) {
            return add("id >", value, "id");
        }

        /**
         * Inclusive lower bound: with 1000, id 1000 itself is kept.
         */
        public Criteria andIdGreaterThanOrEqualTo(Long value) {
            return add("id >=", value, "id");
        }

        /**
         * Strict upper bound: with 1000, ids up to 999 are kept.
         */
        public Criteria andIdLessThan(Long value) {
            return add("id <", value, "id");
        }

        /**
         * Inclusive upper bound: with 1000, id 1000 is kept.
         */
        public Criteria andIdLessThanOrEqualTo(Long value) {
            return add("id <=", value, "id");
        }

        /**
         * Excludes the listed ids; a null element in the list makes the whole test match no row.
         */
        public Criteria andIdNotIn(List<Long> values) {
            return add("id not in", values, "id");
        }

        /**
         * Inclusive at both ends: 10 and 20 match ids 10 through 20; value1 must be the lower
         * bound, since 20 and 10 match nothing.
         */
        public Criteria andIdBetween(Long value1, Long value2) {
            return add("id between", value1, value2, "id");
        }

        /**
         * Exact addressee text; case and trailing-space handling follow the column collation.
         */
        public Criteria andAddresseeEqualTo(String value) {
            return add("addressee =", value, "addressee");
        }

        /**
         * Also drops rows with NULL addressee, so it is not the exact complement of
         * andAddresseeEqualTo.
         */
        public Criteria andAddresseeNotEqualTo(String value) {
            return add("addressee <>", value, "addressee");
        }

        /**
         * Text comparison: with 'M', values such as 'N' and 'Z' match and 'M' itself does not, in
         * collation order.
         */
        public Criteria andAddresseeGreaterThan(String value) {
            return add("addressee >", value, "addressee");
        }

        /**
         * Inclusive text bound: 'M' itself matches, as does anything sorting after it, such as
         * 'Ma'.
         */
        public Criteria andAddresseeGreaterThanOrEqualTo(String value) {
            return add("addressee >=", value, "addressee");
        }

        /**
         * Strict text bound: with 'M', 'L' matches while 'M' and 'Ma' do not.
         */
        public Criteria andAddresseeLessThan(String value) {
            return add("addressee <", value, "addressee");
        }

        public Criteria andAddresseeLessThanOrEqualTo(String value) {
            return add("addressee <=", value, "addressee");
        }

        /**
         * No wildcard is added here: '%A%' finds addressees containing A, while plain 'A' acts as
         * exact equality.
         */
        public Criteria andAddresseeLike(String value) {
            return add("addressee like", value, "addressee");
        }

        /**
         * Each element is an exact addressee; a null element never matches.
         */
        public Criteria andAddresseeIn(List<String> values) {
            return add("addressee in", values, "addressee");
        }

        /**
         * A null element in the list makes not in match no row at all; rows with NULL addressee
         * are excluded as well.
         */
        public Criteria andAddresseeNotIn(List<String> values) {
            return add("addressee not in", values, "addressee");
        }

        /**
         * Inclusive text range: 'A' to 'C' keeps 'B' and 'C' but not 'Ca', which sorts after 'C'.
         */
        public Criteria andAddresseeBetween(String value1, String value2) {
            return add("addressee between", value1, value2, "addressee");
        }

        /**
         * Exact city text; a NULL addressee_city never matches.
         */
        public Criteria andAddresseeCityEqualTo(String value) {
            return add("addressee_city =", value, "addresseeCity");
        }

        public Criteria andAddresseeCityNotEqualTo(String value) {
            return add("addressee_city <>", value, "addresseeCity");
        }

        /**
         * Orders by text, not by place: values compare character by character under the column
         * collation.
         */
        public Criteria andAddresseeCityGreaterThan(String value) {
            return add("addressee_city >", value, "addresseeCity");
        }

        public Criteria andAddresseeCityGreaterThanOrEqualTo(String value) {
            return add("addressee_city >=", value, "addresseeCity");
        }

        public Criteria andAddresseeCityLessThan(String value) {
            return add("addressee_city <", value, "addresseeCity");
        }

        public Criteria andAddresseeCityLessThanOrEqualTo(String value) {
            return add("addressee_city <=", value, "addresseeCity");
        }

        /**
         * Wildcards come from the caller; an underscore in the value also matches any single
         * character, so 'A_' matches 'AB'.
         */
        public Criteria andAddresseeCityLike(String value) {
            return add("addressee_city like", value, "addresseeCity");
        }

        /**
         * Any listed city matches exactly; a null element never matches, since NULL = NULL is not
         * true in SQL.
         */
        public Criteria andAddresseeCityIn(List<String> values) {
            return add("addressee_city in", values, "addresseeCity");
        }

        /**
         * Excludes the listed cities and also every row whose addressee_city is NULL.
         */
        public Criteria andAddresseeCityNotIn(List<String> values) {
            return add("addressee_city not in", values, "addresseeCity");
        }

        /**
         * Inclusive text range; value1 is the low bound, so swapping the two arguments returns no
         * rows.
         */
        public Criteria andAddresseeCityBetween(String value1, String value2) {
            return add("addressee_city between", value1, value2, "addresseeCity");
        }

        /**
         * Exact company text; NULL addressee_comp never matches.
         */
        public Criteria andAddresseeCompEqualTo(String value) {
            return add("addressee_comp =", value, "addresseeComp");
        }

        /**
         * Rows with NULL addressee_comp are excluded along with the given value.
         */
        public Criteria andAddresseeCompNotEqualTo(String value) {
            return add("addressee_comp <>", value, "addresseeComp");
        }

        public Criteria andAddresseeCompGreaterThan(String value) {
            return add("addressee_comp >", value, "addresseeComp");
        }

        public Criteria andAddresseeCompGreaterThanOrEqualTo(String value) {
            return add("addressee_comp >=", value, "addresseeComp");
        }

        public Criteria andAddresseeCompLessThan(String value) {
            return add("addressee_comp <", value, "addresseeComp");
        }

        public Criteria andAddresseeCompLessThanOrEqualTo(String value) {
            return add("addressee_comp <=", value, "addresseeComp");
        }

        /**
         * Put '%' in the argument for partial names, e.g. 'X%' for names starting with X; none is
         * added here.
         */
        public Criteria andAddresseeCompLike(String value) {
            return add("addressee_comp like", value, "addresseeComp");
        }

        /**
         * Several exact company names, equivalent to ORed equality tests.
         */
        public Criteria andAddresseeCompIn(List<String> values) {
            return add("addressee_comp in", values, "addresseeComp");
        }

        public Criteria andAddresseeCompNotIn(List<String> values) {
            return add("addressee_comp not in", values, "addresseeComp");
        }

        /**
         * Inclusive range on text, bounded in collation order with the low value first.
         */
        public Criteria andAddresseeCompBetween(String value1, String value2) {
            return add("addressee_comp between", value1, value2, "addresseeComp");
        }

        /**
         * Exact county text; NULL rows never match.
         */
        public Criteria andAddresseeCountyEqualTo(String value) {
            return add("addressee_county =", value, "addresseeCounty");
        }

        public Criteria andAddresseeCountyNotEqualTo(String value) {
            return add("addressee_county <>", value, "addresseeCounty");
        }

        /**
         * Text ordering: with 'B', 'Ba' matches because it sorts after 'B'.
         */
        public Criteria andAddresseeCountyGreaterThan(String value) {
            return add("addressee_county >", value, "addresseeCounty");
        }

        public Criteria andAddresseeCountyGreaterThanOrEqualTo(String value) {
            return add("addressee_county >=", value, "addresseeCounty");
        }

        public Criteria andAddresseeCountyLessThan(String value) {
            return add("addressee_county <", value, "addresseeCounty");
        }

        public Criteria andAddresseeCountyLessThanOrEqualTo(String value) {
            return add("addressee_county <=", value, "addresseeCounty");
        }

        /**
         * A value without % or _ matches only the identical text, like equality.
         */
        public Criteria andAddresseeCountyLike(String value) {
            return add("addressee_county like", value, "addresseeCounty");
        }

        public Criteria andAddresseeCountyIn(List<String> values) {
            return add("addressee_county in", values, "addresseeCounty");
        }

        /**
         * A null element in the list makes the test unknown for every row, so nothing matches.
         */
        public Criteria andAddresseeCountyNotIn(List<String> values) {
            return add("addressee_county not in", values, "addresseeCounty");
        }

        /**
         * Inclusive at both ends in collation order; swapped bounds return no rows.
         */
        public Criteria andAddresseeCountyBetween(String value1, String value2) {
            return add("addressee_county between", value1, value2, "addresseeCounty");
        }

        /**
         * Postal code as text, so leading zeros are kept: '010' and '10' are different values.
         */
        public Criteria andAddresseePostEqualTo(String value) {
            return add("addressee_post =", value, "addresseePost");
        }

        public Criteria andAddresseePostNotEqualTo(String value) {
            return add("addressee_post <>", value, "addresseePost");
        }

        /**
         * Text comparison: '9' sorts after '10', so numeric ranges of postal codes work only when
         * all codes have the same length.
         */
        public Criteria andAddresseePostGreaterThan(String value) {
            return add("addressee_post >", value, "addresseePost");
        }

        public Criteria andAddresseePostGreaterThanOrEqualTo(String value) {
            return add("addressee_post >=", value, "addresseePost");
        }

        public Criteria andAddresseePostLessThan(String value) {
            return add("addressee_post <", value, "addresseePost");
        }

        public Criteria andAddresseePostLessThanOrEqualTo(String value) {
            return add("addressee_post <=", value, "addresseePost");
        }

        /**
         * A prefix search needs an explicit %, e.g. '10%' for codes starting with 10.
         */
        public Criteria andAddresseePostLike(String value) {
            return add("addressee_post like", value, "addresseePost");
        }

        /**
         * Any listed code, compared as exact text including leading zeros.
         */
        public Criteria andAddresseePostIn(List<String> values) {
            return add("addressee_post in", values, "addresseePost");
        }

        public Criteria andAddresseePostNotIn(List<String> values) {
            return add("addressee_post not in", values, "addresseePost");
        }

        /**
         * Inclusive text range: '100000' to '199999' covers six-digit codes starting with 1 but
         * also a shorter code such as '15'.
         */
        public Criteria andAddresseePostBetween(String value1, String value2) {
            return add("addressee_post between", value1, value2, "addresseePost");
        }

        /**
         * Exact province text; NULL rows never match.
         */
        public Criteria andAddresseeProvinceEqualTo(String value) {
            return add("addressee_province =", value, "addresseeProvince");
        }

        /**
         * Excludes the value and also rows whose addressee_province is NULL.
         */
        public Criteria andAddresseeProvinceNotEqualTo(String value) {
            return add("addressee_province <>", value, "addresseeProvince");
        }

        public Criteria andAddresseeProvinceGreaterThan(String value) {
            return add("addressee_province >", value, "addresseeProvince");
        }

        public Criteria andAddresseeProvinceGreaterThanOrEqualTo(String value) {
            return add("addressee_province >=", value, "addresseeProvince");
        }

        public Criteria andAddresseeProvinceLessThan(String value) {
            return add("addressee_province <", value, "addresseeProvince");
        }

        public Criteria andAddresseeProvinceLessThanOrEqualTo(String value) {
            return add("addressee_province <=", value, "addresseeProvince");
        }

        /**
         * Wildcards come from the argument; none are added here.
         */
        public Criteria andAddresseeProvinceLike(String value) {
            return add("addressee_province like", value, "addresseeProvince");
        }

        public Criteria andAddresseeProvinceIn(List<String> values) {
            return add("addressee_province in", values, "addresseeProvince");
        }

        /**
         * NULL rows and null list elements both prevent a match under not in.
         */
        public Criteria andAddresseeProvinceNotIn(List<String> values) {
            return add("addressee_province not in", values, "addresseeProvince");
        }

        /**
         * Inclusive text range in collation order, low bound first.
         */
        public Criteria andAddresseeProvinceBetween(String value1, String value2) {
            return add("addressee_province between", value1, value2, "addresseeProvince");
        }

        /**
         * Phone number as text, so formatting counts: a value with a dash does not equal the same
         * digits without one.
         */
        public Criteria andAddresseeTelEqualTo(String value) {
            return add("addressee_tel =", value, "addresseeTel");
        }

        public Criteria andAddresseeTelNotEqualTo(String value) {
            return add("addressee_tel <>", value, "addresseeTel");
        }

        /**
         * Orders phone strings as text, not as numbers, so a longer number need not sort higher.
         */
        public Criteria andAddresseeTelGreaterThan(String value) {
            return add("addressee_tel >", value, "addresseeTel");
        }

        public Criteria andAddresseeTelGreaterThanOrEqualTo(String value) {
            return add("addressee_tel >=", value, "addresseeTel");
        }

        public Criteria andAddresseeTelLessThan(String value) {
            return add("addressee_tel <", value, "addresseeTel");
        }

        public Criteria andAddresseeTelLessThanOrEqualTo(String value) {
            return add("addressee_tel <=", value, "addresseeTel");
        }

        /**
         * Use '%' for partial numbers, e.g. '%1234' for numbers ending in 1234.
         */
        public Criteria andAddresseeTelLike(String value) {
            return add("addressee_tel like", value, "addresseeTel");
        }

        /**
         * Exact matches against a list of numbers as written, formatting included.
         */
        public Criteria andAddresseeTelIn(List<String> values) {
            return add("addressee_tel in", values, "addresseeTel");
        }

        public Criteria andAddresseeTelNotIn(List<String> values) {
            return add("addressee_tel not in", values, "addresseeTel");
        }

        /**
         * Inclusive text range; numbers of different lengths sort by characters, not by value.
         */
        public Criteria andAddresseeTelBetween(String value1, String value2) {
            return add("addressee_tel between", value1, value2, "addresseeTel");
        }

        /**
         * Exact all-electric invoice number as text; leading zeros matter.
         */
        public Criteria andAllElectricInvoiceNoEqualTo(String value) {
            return add("all_electric_invoice_no =", value, "allElectricInvoiceNo");
        }

        /**
         * Drops the given number and every row whose all_electric_invoice_no is NULL.
         */
        public Criteria andAllElectricInvoiceNoNotEqualTo(String value) {
            return add("all_electric_invoice_no <>", value, "allElectricInvoiceNo");
        }

        /**
         * Text comparison: '100' sorts before '99', so this is a numeric bound only for numbers of
         * equal length.
         */
        public Criteria andAllElectricInvoiceNoGreaterThan(String value) {
            return add("all_electric_invoice_no >", value, "allElectricInvoiceNo");
        }

        public Criteria andAllElectricInvoiceNoGreaterThanOrEqualTo(String value) {
            return add("all_electric_invoice_no >=", value, "allElectricInvoiceNo");
        }

        public Criteria andAllElectricInvoiceNoLessThan(String value) {
            return add("all_electric_invoice_no <", value, "allElectricInvoiceNo");
        }

        public Criteria andAllElectricInvoiceNoLessThanOrEqualTo(String value) {
            return add("all_electric_invoice_no <=", value, "allElectricInvoiceNo");
        }

        /**
         * The value goes to add as given; include '%' to search by prefix or suffix.
         */
        public Criteria andAllElectricInvoiceNoLike(String value) {
            return add("all_electric_invoice_no like", value, "allElectricInvoiceNo");
        }

        /**
         * Several numbers at once, each matched exactly as text.
         */
        public Criteria andAllElectricInvoiceNoIn(List<String> values) {
            return add("all_electric_invoice_no in", values, "allElectricInvoiceNo");
        }

        public Criteria andAllElectricInvoiceNoNotIn(List<String> values) {
            return add("all_electric_invoice_no not in", values, "allElectricInvoiceNo");
        }

        /**
         * Inclusive text range: '1' to '2' also takes in '100', which sorts between them.
         */
        public Criteria andAllElectricInvoiceNoBetween(String value1, String value2) {
            return add("all_electric_invoice_no between", value1, value2, "allElectricInvoiceNo");
        }

        /**
         * Numeric equality in SQL: a BigDecimal 100.00 matches a stored 100.0, though
         * BigDecimal.equals would call them different.
         */
        public Criteria andAmountWithTaxEqualTo(BigDecimal value) {
            return add("amount_with_tax =", value, "amountWithTax");
        }

        /**
         * Rows with NULL amount_with_tax are excluded along with the given amount.
         */
        public Criteria andAmountWithTaxNotEqualTo(BigDecimal value) {
            return add("amount_with_tax <>", value, "amountWithTax");
        }

        /**
         * Strict: 0 keeps only positive amounts and drops zero ones.
         */
        public Criteria andAmountWithTaxGreaterThan(BigDecimal value) {
            return add("amount_with_tax >", value, "amountWithTax");
        }

        /**
         * Inclusive: 0 keeps zero as well as positive amounts.
         */
        public Criteria andAmountWithTaxGreaterThanOrEqualTo(BigDecimal value) {
            return add("amount_with_tax >=", value, "amountWithTax");
        }

        /**
         * Strict upper bound: 1000 keeps 999.99 but not 1000.
         */
        public Criteria andAmountWithTaxLessThan(BigDecimal value) {
            return add("amount_with_tax <", value, "amountWithTax");
        }

        public Criteria andAmountWithTaxLessThanOrEqualTo(BigDecimal value) {
            return add("amount_with_tax <=", value, "amountWithTax");
        }

        /**
         * Each element is compared numerically, so scale differences in the list do not matter.
         */
        public Criteria andAmountWithTaxIn(List<BigDecimal> values) {
            return add("amount_with_tax in", values, "amountWithTax");
        }

        /**
         * A null amount in the list makes the test match no row.
         */
        public Criteria andAmountWithTaxNotIn(List<BigDecimal> values) {
            return add("amount_with_tax not in", values, "amountWithTax");
        }

        /**
         * Inclusive numeric range: 100 to 200 keeps both 100 and 200; value1 must not exceed
         * value2.
         */
        public Criteria andAmountWithTaxBetween(BigDecimal value1, BigDecimal value2) {
            return add("amount_with_tax between", value1, value2, "amountWithTax");
        }

        /**
         * Numeric equality on the pre-tax amount; 5.0 and 5.00 match the same stored value.
         */
        public Criteria andAmountWithoutTaxEqualTo(BigDecimal value) {
            return add("amount_without_tax =", value, "amountWithoutTax");
        }

        public Criteria andAmountWithoutTaxNotEqualTo(BigDecimal value) {
            return add("amount_without_tax <>", value, "amountWithoutTax");
        }

        /**
         * Strict lower bound: 0 keeps only positive pre-tax amounts.
         */
        public Criteria andAmountWithoutTaxGreaterThan(BigDecimal value) {
            return add("amount_without_tax >", value, "amountWithoutTax");
        }

        public Criteria andAmountWithoutTaxGreaterThanOrEqualTo(BigDecimal value) {
            return add("amount_without_tax >=", value, "amountWithoutTax");
        }

        /**
         * Strict: with 1000, an amount of exactly 1000 is excluded.
         */
        public Criteria andAmountWithoutTaxLessThan(BigDecimal value) {
            return add("amount_without_tax <", value, "amountWithoutTax");
        }

        public Criteria andAmountWithoutTaxLessThanOrEqualTo(BigDecimal value) {
            return add("amount_without_tax <=", value, "amountWithoutTax");
        }

        public Criteria andAmountWithoutTaxIn(List<BigDecimal> values) {
            return add("amount_without_tax in", values, "amountWithoutTax");
        }

        /**
         * Excludes the listed amounts and every row with NULL amount_without_tax.
         */
        public Criteria andAmountWithoutTaxNotIn(List<BigDecimal> values) {
            return add("amount_without_tax not in", values, "amountWithoutTax");
        }

        /**
         * Inclusive range on the pre-tax amount, low bound first.
         */
        public Criteria andAmountWithoutTaxBetween(BigDecimal value1, BigDecimal value2) {
            return add("amount_without_tax between", value1, value2, "amountWithoutTax");
        }

        /**
         * Drops one batch and all rows with NULL batch_no.
         */
        public Criteria andBatchNoNotEqualTo(Long value) {
            return add("batch_no <>", value, "batchNo");
        }

        /**
         * Strict numeric bound: 5 keeps batches from 6 up.
         */
        public Criteria andBatchNoGreaterThan(Long value) {
            return add("batch_no >", value, "batchNo");
        }

        public Criteria andBatchNoGreaterThanOrEqualTo(Long value) {
            return add("batch_no >=", value, "batchNo");
        }

        /**
         * Strict: 5 keeps batches up to 4.
         */
        public Criteria andBatchNoLessThan(Long value) {
            return add("batch_no <", value, "batchNo");
        }

        public Criteria andBatchNoLessThanOrEqualTo(Long value) {
            return add("batch_no <=", value, "batchNo");
        }

        /**
         * A null in the list empties the result.
         */
        public Criteria andBatchNoNotIn(List<Long> values) {
            return add("batch_no not in", values, "batchNo");
        }

        /**
         * Inclusive: 5 to 7 keeps batches 5, 6 and 7.
         */
        public Criteria andBatchNoBetween(Long value1, Long value2) {
            return add("batch_no between", value1, value2, "batchNo");
        }

        /**
         * Excludes one bill type and every row whose business_bill_type is NULL.
         */
        public Criteria andBusinessBillTypeNotEqualTo(String value) {
            return add("business_bill_type <>", value, "businessBillType");
        }

        /**
         * Compares type strings as text in collation order, not by any business ranking.
         */
        public Criteria andBusinessBillTypeGreaterThan(String value) {
            return add("business_bill_type >", value, "businessBillType");
        }

        public Criteria andBusinessBillTypeGreaterThanOrEqualTo(String value) {
            return add("business_bill_type >=", value, "businessBillType");
        }

        public Criteria andBusinessBillTypeLessThan(String value) {
            return add("business_bill_type <", value, "businessBillType");
        }

        public Criteria andBusinessBillTypeLessThanOrEqualTo(String value) {
            return add("business_bill_type <=", value, "businessBillType");
        }

        /**
         * Wildcards come from the argument; none are added here.
         */
        public Criteria andBusinessBillTypeLike(String value) {
            return add("business_bill_type like", value, "businessBillType");
        }

        /**
         * Any listed bill type; the single-value equality is andBusinessBillTypeEqualTo in the
         * first group.
         */
        public Criteria andBusinessBillTypeIn(List<String> values) {
            return add("business_bill_type in", values, "businessBillType");
        }

        /**
         * Null list elements or NULL column values prevent a match under not in.
         */
        public Criteria andBusinessBillTypeNotIn(List<String> values) {
            return add("business_bill_type not in", values, "businessBillType");
        }

        /**
         * Inclusive text range, low bound first.
         */
        public Criteria andBusinessBillTypeBetween(String value1, String value2) {
            return add("business_bill_type between", value1, value2, "businessBillType");
        }

        /**
         * Exact cashier name; NULL names never match.
         */
        public Criteria andCashierNameEqualTo(String value) {
            return add("cashier_name =", value, "cashierName");
        }

        /**
         * Also drops rows whose cashier_name is NULL.
         */
        public Criteria andCashierNameNotEqualTo(String value) {
            return add("cashier_name <>", value, "cashierName");
        }

        public Criteria andCashierNameGreaterThan(String value) {
            return add("cashier_name >", value, "cashierName");
        }

        public Criteria andCashierNameGreaterThanOrEqualTo(String value) {
            return add("cashier_name >=", value, "cashierName");
        }

        public Criteria andCashierNameLessThan(String value) {
            return add("cashier_name <", value, "cashierName");
        }

        public Criteria andCashierNameLessThanOrEqualTo(String value) {
            return add("cashier_name <=", value, "cashierName");
        }

        /**
         * Use 'X%' for names beginning with X; the value is passed as given.
         */
        public Criteria andCashierNameLike(String value) {
            return add("cashier_name like", value, "cashierName");
        }

        /**
         * Several exact cashier names, each compared by equality.
         */
        public Criteria andCashierNameIn(List<String> values) {
            return add("cashier_name in", values, "cashierName");
        }

        public Criteria andCashierNameNotIn(List<String> values) {
            return add("cashier_name not in", values, "cashierName");
        }

        /**
         * Inclusive text range between two names in collation order.
         */
        public Criteria andCashierNameBetween(String value1, String value2) {
            return add("cashier_name between", value1, value2, "cashierName");
        }

        /**
         * Exact channel text; NULL channels never match.
         */
        public Criteria andChannelEqualTo(String value) {
            return add("channel =", value, "channel");
        }

        /**
         * Removes the given channel and NULL channels together.
         */
        public Criteria andChannelNotEqualTo(String value) {
            return add("channel <>", value, "channel");
        }

        public Criteria andChannelGreaterThan(String value) {
            return add("channel >", value, "channel");
        }

        public Criteria andChannelGreaterThanOrEqualTo(String value) {
            return add("channel >=", value, "channel");
        }

        public Criteria andChannelLessThan(String value) {
            return add("channel <", value, "channel");
        }

        public Criteria andChannelLessThanOrEqualTo(String value) {
            return add("channel <=", value, "channel");
        }

        /**
         * An underscore in the value matches any single character, as well as % for any run.
         */
        public Criteria andChannelLike(String value) {
            return add("channel like", value, "channel");
        }

        /**
         * Any of the listed channels, each matched exactly.
         */
        public Criteria andChannelIn(List<String> values) {
            return add("channel in", values, "channel");
        }

        /**
         * A null element in the list makes the test match nothing.
         */
        public Criteria andChannelNotIn(List<String> values) {
            return add("channel not in", values, "channel");
        }

        public Criteria andChannelBetween(String value1, String value2) {
            return add("channel between", value1, value2, "channel");
        }

        /**
         * Exact check code as text; leading zeros are significant.
         */
        public Criteria andCheckCodeEqualTo(String value) {
            return add("check_code =", value, "checkCode");
        }

        public Criteria andCheckCodeNotEqualTo(String value) {
            return add("check_code <>", value, "checkCode");
        }

        /**
         * Text comparison of codes: '9' sorts after '10'.
         */
        public Criteria andCheckCodeGreaterThan(String value) {
            return add("check_code >", value, "checkCode");
        }

        public Criteria andCheckCodeGreaterThanOrEqualTo(String value) {
            return add("check_code >=", value, "checkCode");
        }

        public Criteria andCheckCodeLessThan(String value) {
            return add("check_code <", value, "checkCode");
        }

        public Criteria andCheckCodeLessThanOrEqualTo(String value) {
            return add("check_code <=", value, "checkCode");
        }

        /**
         * Partial matches need '%' in the value, e.g. '%123456' for a code ending in those digits.
         */
        public Criteria andCheckCodeLike(String value) {
            return add("check_code like", value, "checkCode");
        }

        /**
         * A list of exact codes; NULL rows never match.
         */
        public Criteria andCheckCodeIn(List<String> values) {
            return add("check_code in", values, "checkCode");
        }

        public Criteria andCheckCodeNotIn(List<String> values) {
            return add("check_code not in", values, "checkCode");
        }

        /**
         * Inclusive text range of codes; equal-length codes are needed for it to act as a numeric
         * range.
         */
        public Criteria andCheckCodeBetween(String value1, String value2) {
            return add("check_code between", value1, value2, "checkCode");
        }

        /**
         * Exact checker name; NULL never matches.
         */
        public Criteria andCheckerNameEqualTo(String value) {
            return add("checker_name =", value, "checkerName");
        }

        /**
         * Excludes the name and NULL names together.
         */
        public Criteria andCheckerNameNotEqualTo(String value) {
            return add("checker_name <>", value, "checkerName");
        }

        public Criteria andCheckerNameGreaterThan(String value) {
            return add("checker_name >", value, "checkerName");
        }

        public Criteria andCheckerNameGreaterThanOrEqualTo(String value) {
            return add("checker_name >=", value, "checkerName");
        }

        public Criteria andCheckerNameLessThan(String value) {
            return add("checker_name <", value, "checkerName");
        }

        public Criteria andCheckerNameLessThanOrEqualTo(String value) {
            return add("checker_name <=", value, "checkerName");
        }

        /**
         * The pattern is the argument as given; plain text acts as equality.
         */
        public Criteria andCheckerNameLike(String value) {
            return add("checker_name like", value, "checkerName");
        }

        public Criteria andCheckerNameIn(List<String> values) {
            return add("checker_name in", values, "checkerName");
        }

        /**
         * Rows with NULL checker_name are excluded too.
         */
        public Criteria andCheckerNameNotIn(List<String> values) {
            return add("checker_name not in", values, "checkerName");
        }

        /**
         * Inclusive range in collation order.
         */
        public Criteria andCheckerNameBetween(String value1, String value2) {
            return add("checker_name between", value1, value2, "checkerName");
        }

        /**
         * Matches only an exact instant at the column's stored precision; a Date at midnight does
         * not match rows created later that day.
         */
        public Criteria andCreateTimeEqualTo(Date value) {
            return add("create_time =", value, "createTime");
        }

        /**
         * Excludes one instant and any row with NULL create_time.
         */
        public Criteria andCreateTimeNotEqualTo(Date value) {
            return add("create_time <>", value, "createTime");
        }

        /**
         * Strict: rows created exactly at the given instant are excluded.
         */
        public Criteria andCreateTimeGreaterThan(Date value) {
            return add("create_time >", value, "createTime");
        }

        /**
         * Inclusive start of a time window: midnight of a day keeps everything from that day
         * onward.
         */
        public Criteria andCreateTimeGreaterThanOrEqualTo(Date value) {
            return add("create_time >=", value, "createTime");
        }

        /**
         * Strict end of a window: midnight of the next day, together with >= midnight of the day,
         * covers the whole day including its last second.
         */
        public Criteria andCreateTimeLessThan(Date value) {
            return add("create_time <", value, "createTime");
        }

        /**
         * Inclusive end; with midnight of a day as value, rows later on that day are left out.
         */
        public Criteria andCreateTimeLessThanOrEqualTo(Date value) {
            return add("create_time <=", value, "createTime");
        }

        /**
         * Each Date must equal a stored time exactly; near misses by milliseconds do not match.
         */
        public Criteria andCreateTimeIn(List<Date> values) {
            return add("create_time in", values, "createTime");
        }

        public Criteria andCreateTimeNotIn(List<Date> values) {
            return add("create_time not in", values, "createTime");
        }

        /**
         * Inclusive at both ends; an upper bound at midnight excludes the rest of that day.
         */
        public Criteria andCreateTimeBetween(Date value1, Date value2) {
            return add("create_time between", value1, value2, "createTime");
        }

        /**
         * Tested as a String, matching the String createUserId of the entity, while update_user_id
         * takes a Long.
         */
        public Criteria andCreateUserIdEqualTo(String value) {
            return add("create_user_id =", value, "createUserId");
        }

        public Criteria andCreateUserIdNotEqualTo(String value) {
            return add("create_user_id <>", value, "createUserId");
        }

        /**
         * Text order: '100' sorts before '99', so this is not a numeric bound.
         */
        public Criteria andCreateUserIdGreaterThan(String value) {
            return add("create_user_id >", value, "createUserId");
        }

        public Criteria andCreateUserIdGreaterThanOrEqualTo(String value) {
            return add("create_user_id >=", value, "createUserId");
        }

        public Criteria andCreateUserIdLessThan(String value) {
            return add("create_user_id <", value, "createUserId");
        }

        public Criteria andCreateUserIdLessThanOrEqualTo(String value) {
            return add("create_user_id <=", value, "createUserId");
        }

        /**
         * Wildcards must be in the value; plain text behaves as equality.
         */
        public Criteria andCreateUserIdLike(String value) {
            return add("create_user_id like", value, "createUserId");
        }

        /**
         * Several creator ids as Strings, each matched exactly.
         */
        public Criteria andCreateUserIdIn(List<String> values) {
            return add("create_user_id in", values, "createUserId");
        }

        public Criteria andCreateUserIdNotIn(List<String> values) {
            return add("create_user_id not in", values, "createUserId");
        }

        /**
         * Inclusive text range: '1' to '2' also covers '15' and '199'.
         */
        public Criteria andCreateUserIdBetween(String value1, String value2) {
            return add("create_user_id between", value1, value2, "createUserId");
        }

        /**
         * Exact creator name; NULL never matches.
         */
        public Criteria andCreateUserNameEqualTo(String value) {
            return add("create_user_name =", value, "createUserName");
        }

        /**
         * Also excludes rows whose create_user_name is NULL.
         */
        public Criteria andCreateUserNameNotEqualTo(String value) {
            return add("create_user_name <>", value, "createUserName");
        }

        public Criteria andCreateUserNameGreaterThan(String value) {
            return add("create_user_name >", value, "createUserName");
        }

        public Criteria andCreateUserNameGreaterThanOrEqualTo(String value) {
            return add("create_user_name >=", value, "createUserName");
        }

        public Criteria andCreateUserNameLessThan(String value) {
            return add("create_user_name <", value, "createUserName");
        }

        public Criteria andCreateUserNameLessThanOrEqualTo(String value) {
            return add("create_user_name <=", value, "createUserName");
        }

        /**
         * Pattern as given; add % for partial names.
         */
        public Criteria andCreateUserNameLike(String value) {
            return add("create_user_name like", value, "createUserName");
        }

        public Criteria andCreateUserNameIn(List<String> values) {
            return add("create_user_name in", values, "createUserName");
        }

        /**
         * A null element makes the test match nothing.
         */
        public Criteria andCreateUserNameNotIn(List<String> values) {
            return add("create_user_name not in", values, "createUserName");
        }

        /**
         * Inclusive text range in collation order.
         */
        public Criteria andCreateUserNameBetween(String value1, String value2) {
            return add("create_user_name between", value1, value2, "createUserName");
        }

        /**
         * Exact customer number as text; '007' and '7' differ.
         */
        public Criteria andCustomerNoEqualTo(String value) {
            return add("customer_no =", value, "customerNo");
        }

        public Criteria andCustomerNoNotEqualTo(String value) {
            return add("customer_no <>", value, "customerNo");
        }

        /**
         * Compares as text, so numbers of different lengths do not order by value.
         */
        public Criteria andCustomerNoGreaterThan(String value) {
            return add("customer_no >", value, "customerNo");
        }

        public Criteria andCustomerNoGreaterThanOrEqualTo(String value) {
            return add("customer_no >=", value, "customerNo");
        }

        public Criteria andCustomerNoLessThan(String value) {
            return add("customer_no <", value, "customerNo");
        }

        public Criteria andCustomerNoLessThanOrEqualTo(String value) {
            return add("customer_no <=", value, "customerNo");
        }

        /**
         * Needs explicit wildcards for partial numbers.
         */
        public Criteria andCustomerNoLike(String value) {
            return add("customer_no like", value, "customerNo");
        }

        /**
         * Any listed customer number, compared exactly.
         */
        public Criteria andCustomerNoIn(List<String> values) {
            return add("customer_no in", values, "customerNo");
        }

        public Criteria andCustomerNoNotIn(List<String> values) {
            return add("customer_no not in", values, "customerNo");
        }

        /**
         * Inclusive text range, low bound first.
         */
        public Criteria andCustomerNoBetween(String value1, String value2) {
            return add("customer_no between", value1, value2, "customerNo");
        }

        /**
         * Exact direction text; NULL never matches.
         */
        public Criteria andDirectionEqualTo(String value) {
            return add("direction =", value, "direction");
        }

        /**
         * Excludes one direction together with NULL directions.
         */
        public Criteria andDirectionNotEqualTo(String value) {
            return add("direction <>", value, "direction");
        }

        public Criteria andDirectionGreaterThan(String value) {
            return add("direction >", value, "direction");
        }

        public Criteria andDirectionGreaterThanOrEqualTo(String value) {
            return add("direction >=", value, "direction");
        }

        public Criteria andDirectionLessThan(String value) {
            return add("direction <", value, "direction");
        }

        public Criteria andDirectionLessThanOrEqualTo(String value) {
            return add("direction <=", value, "direction");
        }

        /**
         * Pattern passed as given to add.
         */
        public Criteria andDirectionLike(String value) {
            return add("direction like", value, "direction");
        }

        /**
         * Any listed direction value.
         */
        public Criteria andDirectionIn(List<String> values) {
            return add("direction in", values, "direction");
        }

        /**
         * Null list elements or NULL rows give no match.
         */
        public Criteria andDirectionNotIn(List<String> values) {
            return add("direction not in", values, "direction");
        }

        public Criteria andDirectionBetween(String value1, String value2) {
            return add("direction between", value1, value2, "direction");
        }

        /**
         * Numeric equality; 0.1 and 0.10 match the same stored rate.
         */
        public Criteria andDiscountRateEqualTo(BigDecimal value) {
            return add("discount_rate =", value, "discountRate");
        }

        /**
         * Rows with NULL discount_rate are excluded along with the value.
         */
        public Criteria andDiscountRateNotEqualTo(BigDecimal value) {
            return add("discount_rate <>", value, "discountRate");
        }

        /**
         * Strict: 0 keeps only positive rates.
         */
        public Criteria andDiscountRateGreaterThan(BigDecimal value) {
            return add("discount_rate >", value, "discountRate");
        }

        public Criteria andDiscountRateGreaterThanOrEqualTo(BigDecimal value) {
            return add("discount_rate >=", value, "discountRate");
        }

        /**
         * Strict upper bound: 1 keeps 0.99 but not 1.
         */
        public Criteria andDiscountRateLessThan(BigDecimal value) {
            return add("discount_rate <", value, "discountRate");
        }

        public Criteria andDiscountRateLessThanOrEqualTo(BigDecimal value) {
            return add("discount_rate <=", value, "discountRate");
        }

        /**
         * Each BigDecimal is compared numerically.
         */
        public Criteria andDiscountRateIn(List<BigDecimal> values) {
            return add("discount_rate in", values, "discountRate");
        }

        public Criteria andDiscountRateNotIn(List<BigDecimal> values) {
            return add("discount_rate not in", values, "discountRate");
        }

        /**
         * Inclusive: 0 to 1 keeps both 0 and 1.
         */
        public Criteria andDiscountRateBetween(BigDecimal value1, BigDecimal value2) {
            return add("discount_rate between", value1, value2, "discountRate");
        }

        /**
         * Integer equality; NULL rows never match.
         */
        public Criteria andDisplayPriceQualityEqualTo(Integer value) {
            return add("display_price_quality =", value, "displayPriceQuality");
        }

        /**
         * Drops the given value and NULL rows together.
         */
        public Criteria andDisplayPriceQualityNotEqualTo(Integer value) {
            return add("display_price_quality <>", value, "displayPriceQuality");
        }

        /**
         * Strict numeric bound: 0 keeps 1 and up.
         */
        public Criteria andDisplayPriceQualityGreaterThan(Integer value) {
            return add("display_price_quality >", value, "displayPriceQuality");
        }

        public Criteria andDisplayPriceQualityGreaterThanOrEqualTo(Integer value) {
            return add("display_price_quality >=", value, "displayPriceQuality");
        }

        public Criteria andDisplayPriceQualityLessThan(Integer value) {
            return add("display_price_quality <", value, "displayPriceQuality");
        }

        public Criteria andDisplayPriceQualityLessThanOrEqualTo(Integer value) {
            return add("display_price_quality <=", value, "displayPriceQuality");
        }

        /**
         * Any listed value, compared as a number.
         */
        public Criteria andDisplayPriceQualityIn(List<Integer> values) {
            return add("display_price_quality in", values, "displayPriceQuality");
        }

        public Criteria andDisplayPriceQualityNotIn(List<Integer> values) {
            return add("display_price_quality not in", values, "displayPriceQuality");
        }

        /**
         * Inclusive: 0 to 1 keeps 0 and 1.
         */
        public Criteria andDisplayPriceQualityBetween(Integer value1, Integer value2) {
            return add("display_price_quality between", value1, value2, "displayPriceQuality");
        }

        /**
         * Exact signature text; any differing character prevents a match.
         */
        public Criteria andElectronicSignatureEqualTo(String value) {
            return add("electronic_signature =", value, "electronicSignature");
        }

        /**
         * Also excludes rows with NULL electronic_signature.
         */
        public Criteria andElectronicSignatureNotEqualTo(String value) {
            return add("electronic_signature <>", value, "electronicSignature");
        }

        public Criteria andElectronicSignatureGreaterThan(String value) {
            return add("electronic_signature >", value, "electronicSignature");
        }

        public Criteria andElectronicSignatureGreaterThanOrEqualTo(String value) {
            return add("electronic_signature >=", value, "electronicSignature");
        }

        public Criteria andElectronicSignatureLessThan(String value) {
            return add("electronic_signature <", value, "electronicSignature");
        }

        public Criteria andElectronicSignatureLessThanOrEqualTo(String value) {
            return add("electronic_signature <=", value, "electronicSignature");
        }

        /**
         * Wildcards must be supplied; '%' alone matches every non-NULL signature.
         */
        public Criteria andElectronicSignatureLike(String value) {
            return add("electronic_signature like", value, "electronicSignature");
        }

        /**
         * List of exact signature strings.
         */
        public Criteria andElectronicSignatureIn(List<String> values) {
            return add("electronic_signature in", values, "electronicSignature");
        }

        public Criteria andElectronicSignatureNotIn(List<String> values) {
            return add("electronic_signature not in", values, "electronicSignature");
        }

        /**
         * Inclusive text range in collation order.
         */
        public Criteria andElectronicSignatureBetween(String value1, String value2) {
            return add("electronic_signature between", value1, value2, "electronicSignature");
        }

        /**
         * ext1 to ext25 are all String columns with the same ten tests, listed in text order:
         * ext1, ext10 to ext19, ext2, ext20 to ext25, then ext3 to ext9. NULL ext1 never matches.
         */
        public Criteria andExt1EqualTo(String value) {
            return add("ext1 =", value, "ext1");
        }

        /**
         * Rows with NULL ext1 are excluded too.
         */
        public Criteria andExt1NotEqualTo(String value) {
            return add("ext1 <>", value, "ext1");
        }

        /**
         * Text comparison: with '5', '50' and '6' match while '10' does not.
         */
        public Criteria andExt1GreaterThan(String value) {
            return add("ext1 >", value, "ext1");
        }

        public Criteria andExt1GreaterThanOrEqualTo(String value) {
            return add("ext1 >=", value, "ext1");
        }

        public Criteria andExt1LessThan(String value) {
            return add("ext1 <", value, "ext1");
        }

        public Criteria andExt1LessThanOrEqualTo(String value) {
            return add("ext1 <=", value, "ext1");
        }

        /**
         * Pattern as given; '%' matches every non-NULL ext1.
         */
        public Criteria andExt1Like(String value) {
            return add("ext1 like", value, "ext1");
        }

        public Criteria andExt1In(List<String> values) {
            return add("ext1 in", values, "ext1");
        }

        /**
         * A null list element prevents any match.
         */
        public Criteria andExt1NotIn(List<String> values) {
            return add("ext1 not in", values, "ext1");
        }

        /**
         * Inclusive text range, low bound first.
         */
        public Criteria andExt1Between(String value1, String value2) {
            return add("ext1 between", value1, value2, "ext1");
        }

        /**
         * Exact text; a NULL ext10 never matches.
         */
        public Criteria andExt10EqualTo(String value) {
            return add("ext10 =", value, "ext10");
        }

        /**
         * Also drops rows with NULL ext10.
         */
        public Criteria andExt10NotEqualTo(String value) {
            return add("ext10 <>", value, "ext10");
        }

        public Criteria andExt10GreaterThan(String value) {
            return add("ext10 >", value, "ext10");
        }

        public Criteria andExt10GreaterThanOrEqualTo(String value) {
            return add("ext10 >=", value, "ext10");
        }

        public Criteria andExt10LessThan(String value) {
            return add("ext10 <", value, "ext10");
        }

        public Criteria andExt10LessThanOrEqualTo(String value) {
            return add("ext10 <=", value, "ext10");
        }

        /**
         * Wildcards such as % and _ must be in the argument.
         */
        public Criteria andExt10Like(String value) {
            return add("ext10 like", value, "ext10");
        }

        /**
         * Any of the listed ext10 values, each matched exactly.
         */
        public Criteria andExt10In(List<String> values) {
            return add("ext10 in", values, "ext10");
        }

        public Criteria andExt10NotIn(List<String> values) {
            return add("ext10 not in", values, "ext10");
        }

        /**
         * Inclusive: 'a' to 'c' keeps 'b' and 'c', not 'ca'.
         */
        public Criteria andExt10Between(String value1, String value2) {
            return add("ext10 between", value1, value2, "ext10");
        }

        /**
         * Exact text; NULL ext11 never matches.
         */
        public Criteria andExt11EqualTo(String value) {
            return add("ext11 =", value, "ext11");
        }

        public Criteria andExt11NotEqualTo(String value) {
            return add("ext11 <>", value, "ext11");
        }

        /**
         * Strict text bound: the value itself does not match.
         */
        public Criteria andExt11GreaterThan(String value) {
            return add("ext11 >", value, "ext11");
        }

        /**
         * Inclusive text bound: the value itself matches.
         */
        public Criteria andExt11GreaterThanOrEqualTo(String value) {
            return add("ext11 >=", value, "ext11");
        }

        public Criteria andExt11LessThan(String value) {
            return add("ext11 <", value, "ext11");
        }

        public Criteria andExt11LessThanOrEqualTo(String value) {
            return add("ext11 <=", value, "ext11");
        }

        /**
         * An underscore in the value matches any one character.
         */
        public Criteria andExt11Like(String value) {
            return add("ext11 like", value, "ext11");
        }

        public Criteria andExt11In(List<String> values) {
            return add("ext11 in", values, "ext11");
        }

        /**
         * Excludes the listed values and NULL rows.
         */
        public Criteria andExt11NotIn(List<String> values) {
            return add("ext11 not in", values, "ext11");
        }

        public Criteria andExt11Between(String value1, String value2) {
            return add("ext11 between", value1, value2, "ext11");
        }

        /**
         * Exact text; whether case matters depends on collation.
         */
        public Criteria andExt12EqualTo(String value) {
            return add("ext12 =", value, "ext12");
        }

        /**
         * Excludes the value and NULL ext12 rows.
         */
        public Criteria andExt12NotEqualTo(String value) {
            return add("ext12 <>", value, "ext12");
        }

        public Criteria andExt12GreaterThan(String value) {
            return add("ext12 >", value, "ext12");
        }

        public Criteria andExt12GreaterThanOrEqualTo(String value) {
            return add("ext12 >=", value, "ext12");
        }

        public Criteria andExt12LessThan(String value) {
            return add("ext12 <", value, "ext12");
        }

        public Criteria andExt12LessThanOrEqualTo(String value) {
            return add("ext12 <=", value, "ext12");
        }

        /**
         * No wildcard is added; 'x' alone is an exact match.
         */
        public Criteria andExt12Like(String value) {
            return add("ext12 like", value, "ext12");
        }

        /**
         * Several exact ext12 values.
         */
        public Criteria andExt12In(List<String> values) {
            return add("ext12 in", values, "ext12");
        }

        public Criteria andExt12NotIn(List<String> values) {
            return add("ext12 not in", values, "ext12");
        }

        /**
         * Inclusive range; value1 is the low bound.
         */
        public Criteria andExt12Between(String value1, String value2) {
            return add("ext12 between", value1, value2, "ext12");
        }

        /**
         * Exact text; NULL ext13 never matches.
         */
        public Criteria andExt13EqualTo(String value) {
            return add("ext13 =", value, "ext13");
        }

        public Criteria andExt13NotEqualTo(String value) {
            return add("ext13 <>", value, "ext13");
        }

        public Criteria andExt13GreaterThan(String value) {
            return add("ext13 >", value, "ext13");
        }

        public Criteria andExt13GreaterThanOrEqualTo(String value) {
            return add("ext13 >=", value, "ext13");
        }

        /**
         * Strict text upper bound: 'b' keeps 'a' and 'az' but not 'b'.
         */
        public Criteria andExt13LessThan(String value) {
            return add("ext13 <", value, "ext13");
        }

        public Criteria andExt13LessThanOrEqualTo(String value) {
            return add("ext13 <=", value, "ext13");
        }

        /**
         * Pattern taken from the argument as given.
         */
        public Criteria andExt13Like(String value) {
            return add("ext13 like", value, "ext13");
        }

        public Criteria andExt13In(List<String> values) {
            return add("ext13 in", values, "ext13");
        }

        /**
         * A null element in the list means no row matches.
         */
        public Criteria andExt13NotIn(List<String> values) {
            return add("ext13 not in", values, "ext13");
        }

        /**
         * Inclusive text range; swapped bounds match nothing.
         */
        public Criteria andExt13Between(String value1, String value2) {
            return add("ext13 between", value1, value2, "ext13");
        }

        /**
         * Exact text; NULL rows never match.
         */
        public Criteria andExt14EqualTo(String value) {
            return add("ext14 =", value, "ext14");
        }

        public Criteria andExt14NotEqualTo(String value) {
            return add("ext14 <>", value, "ext14");
        }

        /**
         * Text order: '9' sorts above '10'.
         */
        public Criteria andExt14GreaterThan(String value) {
            return add("ext14 >", value, "ext14");
        }

        public Criteria andExt14GreaterThanOrEqualTo(String value) {
            return add("ext14 >=", value, "ext14");
        }

        public Criteria andExt14LessThan(String value) {
            return add("ext14 <", value, "ext14");
        }

        public Criteria andExt14LessThanOrEqualTo(String value) {
            return add("ext14 <=", value, "ext14");
        }

        /**
         * Use '%' in the value for partial matches.
         */
        public Criteria andExt14Like(String value) {
            return add("ext14 like", value, "ext14");
        }

        /**
         * Any listed ext14 value.
         */
        public Criteria andExt14In(List<String> values) {
            return add("ext14 in", values, "ext14");
        }

        public Criteria andExt14NotIn(List<String> values) {
            return add("ext14 not in", values, "ext14");
        }

        /**
         * Inclusive at both ends.
         */
        public Criteria andExt14Between(String value1, String value2) {
            return add("ext14 between", value1, value2, "ext14");
        }

        /**
         * Exact text; NULL ext15 never matches.
         */
        public Criteria andExt15EqualTo(String value) {
            return add("ext15 =", value, "ext15");
        }

        /**
         * Also removes rows where ext15 is NULL.
         */
        public Criteria andExt15NotEqualTo(String value) {
            return add("ext15 <>", value, "ext15");
        }

        public Criteria andExt15GreaterThan(String value) {
            return add("ext15 >", value, "ext15");
        }

        public Criteria andExt15GreaterThanOrEqualTo(String value) {
            return add("ext15 >=", value, "ext15");
        }

        public Criteria andExt15LessThan(String value) {
            return add("ext15 <", value, "ext15");
        }

        /**
         * Inclusive upper text bound: the value itself is kept.
         */
        public Criteria andExt15LessThanOrEqualTo(String value) {
            return add("ext15 <=", value, "ext15");
        }

        /**
         * Wildcards come from the caller.
         */
        public Criteria andExt15Like(String value) {
            return add("ext15 like", value, "ext15");
        }

        public Criteria andExt15In(List<String> values) {
            return add("ext15 in", values, "ext15");
        }

        /**
         * NULL ext15 rows are excluded as well.
         */
        public Criteria andExt15NotIn(List<String> values) {
            return add("ext15 not in", values, "ext15");
        }

        public Criteria andExt15Between(String value1, String value2) {
            return add("ext15 between", value1, value2, "ext15");
        }

        /**
         * Exact text; NULL never matches.
         */
        public Criteria andExt16EqualTo(String value) {
            return add("ext16 =", value, "ext16");
        }

        public Criteria andExt16NotEqualTo(String value) {
            return add("ext16 <>", value, "ext16");
        }

        /**
         * Strict text bound compared under collation.
         */
        public Criteria andExt16GreaterThan(String value) {
            return add("ext16 >", value, "ext16");
        }

        public Criteria andExt16GreaterThanOrEqualTo(String value) {
            return add("ext16 >=", value, "ext16");
        }

        public Criteria andExt16LessThan(String value) {
            return add("ext16 <", value, "ext16");
        }

        public Criteria andExt16LessThanOrEqualTo(String value) {
            return add("ext16 <=", value, "ext16");
        }

        /**
         * Pattern as given; '_' stands for one character.
         */
        public Criteria andExt16Like(String value) {
            return add("ext16 like", value, "ext16");
        }

        /**
         * Several exact ext16 values.
         */
        public Criteria andExt16In(List<String> values) {
            return add("ext16 in", values, "ext16");
        }

        public Criteria andExt16NotIn(List<String> values) {
            return add("ext16 not in", values, "ext16");
        }

        /**
         * Inclusive range; swapped bounds return no rows.
         */
        public Criteria andExt16Between(String value1, String value2) {
            return add("ext16 between", value1, value2, "ext16");
        }

        /**
         * Exact text; NULL ext17 never matches.
         */
        public Criteria andExt17EqualTo(String value) {
            return add("ext17 =", value, "ext17");
        }

        /**
         * Excludes the value and NULL ext17 rows.
         */
        public Criteria andExt17NotEqualTo(String value) {
            return add("ext17 <>", value, "ext17");
        }

        public Criteria andExt17GreaterThan(String value) {
            return add("ext17 >", value, "ext17");
        }

        public Criteria andExt17GreaterThanOrEqualTo(String value) {
            return add("ext17 >=", value, "ext17");
        }

        public Criteria andExt17LessThan(String value) {
            return add("ext17 <", value, "ext17");
        }

        public Criteria andExt17LessThanOrEqualTo(String value) {
            return add("ext17 <=", value, "ext17");
        }

        /**
         * No % is added to the value.
         */
        public Criteria andExt17Like(String value) {
            return add("ext17 like", value, "ext17");
        }

        public Criteria andExt17In(List<String> values) {
            return add("ext17 in", values, "ext17");
        }

        /**
         * A null element in the list empties the result.
         */
        public Criteria andExt17NotIn(List<String> values) {
            return add("ext17 not in", values, "ext17");
        }

        /**
         * Inclusive text range, low bound first.
         */
        public Criteria andExt17Between(String value1, String value2) {
            return add("ext17 between", value1, value2, "ext17");
        }

        /**
         * Exact text; NULL never matches.
         */
        public Criteria andExt18EqualTo(String value) {
            return add("ext18 =", value, "ext18");
        }

        public Criteria andExt18NotEqualTo(String value) {
            return add("ext18 <>", value, "ext18");
        }

        public Criteria andExt18GreaterThan(String value) {
            return add("ext18 >", value, "ext18");
        }

        /**
         * Inclusive lower text bound.
         */
        public Criteria andExt18GreaterThanOrEqualTo(String value) {
            return add("ext18 >=", value, "ext18");
        }

        public Criteria andExt18LessThan(String value) {
            return add("ext18 <", value, "ext18");
        }

        public Criteria andExt18LessThanOrEqualTo(String value) {
            return add("ext18 <=", value, "ext18");
        }

        /**
         * Pattern as supplied; plain text acts as equality.
         */
        public Criteria andExt18Like(String value) {
            return add("ext18 like", value, "ext18");
        }

        /**
         * Any listed ext18 value.
         */
        public Criteria andExt18In(List<String> values) {
            return add("ext18 in", values, "ext18");
        }

        public Criteria andExt18NotIn(List<String> values) {
            return add("ext18 not in", values, "ext18");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andExt18Between(String value1, String value2) {
            return add("ext18 between", value1, value2, "ext18");
        }

        /**
         * Exact text; NULL ext19 never matches.
         */
        public Criteria andExt19EqualTo(String value) {
            return add("ext19 =", value, "ext19");
        }

        /**
         * NULL ext19 rows are dropped too.
         */
        public Criteria andExt19NotEqualTo(String value) {
            return add("ext19 <>", value, "ext19");
        }

        public Criteria andExt19GreaterThan(String value) {
            return add("ext19 >", value, "ext19");
        }

        public Criteria andExt19GreaterThanOrEqualTo(String value) {
            return add("ext19 >=", value, "ext19");
        }

        /**
         * Strict upper text bound.
         */
        public Criteria andExt19LessThan(String value) {
            return add("ext19 <", value, "ext19");
        }

        public Criteria andExt19LessThanOrEqualTo(String value) {
            return add("ext19 <=", value, "ext19");
        }

        /**
         * Wildcards must be in the argument.
         */
        public Criteria andExt19Like(String value) {
            return add("ext19 like", value, "ext19");
        }

        public Criteria andExt19In(List<String> values) {
            return add("ext19 in", values, "ext19");
        }

        /**
         * not in with a null element matches nothing.
         */
        public Criteria andExt19NotIn(List<String> values) {
            return add("ext19 not in", values, "ext19");
        }

        public Criteria andExt19Between(String value1, String value2) {
            return add("ext19 between", value1, value2, "ext19");
        }

        /**
         * Exact text on ext2; this group follows ext19 because the columns are in text order.
         */
        public Criteria andExt2EqualTo(String value) {
            return add("ext2 =", value, "ext2");
        }

        public Criteria andExt2NotEqualTo(String value) {
            return add("ext2 <>", value, "ext2");
        }

        /**
         * Text comparison: '10' sorts before '2'.
         */
        public Criteria andExt2GreaterThan(String value) {
            return add("ext2 >", value, "ext2");
        }

        public Criteria andExt2GreaterThanOrEqualTo(String value) {
            return add("ext2 >=", value, "ext2");
        }

        public Criteria andExt2LessThan(String value) {
            return add("ext2 <", value, "ext2");
        }

        public Criteria andExt2LessThanOrEqualTo(String value) {
            return add("ext2 <=", value, "ext2");
        }

        /**
         * Pattern as given, with % and _ as wildcards.
         */
        public Criteria andExt2Like(String value) {
            return add("ext2 like", value, "ext2");
        }

        /**
         * Any listed ext2 value.
         */
        public Criteria andExt2In(List<String> values) {
            return add("ext2 in", values, "ext2");
        }

        public Criteria andExt2NotIn(List<String> values) {
            return add("ext2 not in", values, "ext2");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andExt2Between(String value1, String value2) {
            return add("ext2 between", value1, value2, "ext2");
        }

        /**
         * Exact text; NULL ext20 never matches.
         */
        public Criteria andExt20EqualTo(String value) {
            return add("ext20 =", value, "ext20");
        }

        /**
         * Excludes the value and NULL rows.
         */
        public Criteria andExt20NotEqualTo(String value) {
            return add("ext20 <>", value, "ext20");
        }

        public Criteria andExt20GreaterThan(String value) {
            return add("ext20 >", value, "ext20");
        }

        public Criteria andExt20GreaterThanOrEqualTo(String value) {
            return add("ext20 >=", value, "ext20");
        }

        public Criteria andExt20LessThan(String value) {
            return add("ext20 <", value, "ext20");
        }

        public Criteria andExt20LessThanOrEqualTo(String value) {
            return add("ext20 <=", value, "ext20");
        }

        /**
         * '%' in the value matches any run of characters.
         */
        public Criteria andExt20Like(String value) {
            return add("ext20 like", value, "ext20");
        }

        /**
         * Several exact values.
         */
        public Criteria andExt20In(List<String> values) {
            return add("ext20 in", values, "ext20");
        }

        public Criteria andExt20NotIn(List<String> values) {
            return add("ext20 not in", values, "ext20");
        }

        /**
         * Low bound first; both ends included.
         */
        public Criteria andExt20Between(String value1, String value2) {
            return add("ext20 between", value1, value2, "ext20");
        }

        /**
         * Exact text; NULL ext21 never matches.
         */
        public Criteria andExt21EqualTo(String value) {
            return add("ext21 =", value, "ext21");
        }

        public Criteria andExt21NotEqualTo(String value) {
            return add("ext21 <>", value, "ext21");
        }

        public Criteria andExt21GreaterThan(String value) {
            return add("ext21 >", value, "ext21");
        }

        /**
         * Inclusive lower text bound.
         */
        public Criteria andExt21GreaterThanOrEqualTo(String value) {
            return add("ext21 >=", value, "ext21");
        }

        public Criteria andExt21LessThan(String value) {
            return add("ext21 <", value, "ext21");
        }

        public Criteria andExt21LessThanOrEqualTo(String value) {
            return add("ext21 <=", value, "ext21");
        }

        /**
         * No wildcard is added here.
         */
        public Criteria andExt21Like(String value) {
            return add("ext21 like", value, "ext21");
        }

        public Criteria andExt21In(List<String> values) {
            return add("ext21 in", values, "ext21");
        }

        /**
         * NULL rows and null list elements prevent a match.
         */
        public Criteria andExt21NotIn(List<String> values) {
            return add("ext21 not in", values, "ext21");
        }

        /**
         * Inclusive range.
         */
        public Criteria andExt21Between(String value1, String value2) {
            return add("ext21 between", value1, value2, "ext21");
        }

        /**
         * Exact text; NULL never matches.
         */
        public Criteria andExt22EqualTo(String value) {
            return add("ext22 =", value, "ext22");
        }

        public Criteria andExt22NotEqualTo(String value) {
            return add("ext22 <>", value, "ext22");
        }

        /**
         * Strict text lower bound: the value itself is left out.
         */
        public Criteria andExt22GreaterThan(String value) {
            return add("ext22 >", value, "ext22");
        }

        public Criteria andExt22GreaterThanOrEqualTo(String value) {
            return add("ext22 >=", value, "ext22");
        }

        public Criteria andExt22LessThan(String value) {
            return add("ext22 <", value, "ext22");
        }

        public Criteria andExt22LessThanOrEqualTo(String value) {
            return add("ext22 <=", value, "ext22");
        }

        /**
         * Pattern as given by the caller.
         */
        public Criteria andExt22Like(String value) {
            return add("ext22 like", value, "ext22");
        }

        /**
         * Any listed ext22 value.
         */
        public Criteria andExt22In(List<String> values) {
            return add("ext22 in", values, "ext22");
        }

        public Criteria andExt22NotIn(List<String> values) {
            return add("ext22 not in", values, "ext22");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andExt22Between(String value1, String value2) {
            return add("ext22 between", value1, value2, "ext22");
        }

        /**
         * Exact text; NULL ext23 never matches.
         */
        public Criteria andExt23EqualTo(String value) {
            return add("ext23 =", value, "ext23");
        }

        /**
         * Drops NULL ext23 rows as well.
         */
        public Criteria andExt23NotEqualTo(String value) {
            return add("ext23 <>", value, "ext23");
        }

        public Criteria andExt23GreaterThan(String value) {
            return add("ext23 >", value, "ext23");
        }

        public Criteria andExt23GreaterThanOrEqualTo(String value) {
            return add("ext23 >=", value, "ext23");
        }

        public Criteria andExt23LessThan(String value) {
            return add("ext23 <", value, "ext23");
        }

        /**
         * Inclusive upper text bound.
         */
        public Criteria andExt23LessThanOrEqualTo(String value) {
            return add("ext23 <=", value, "ext23");
        }

        /**
         * Wildcards must be in the value.
         */
        public Criteria andExt23Like(String value) {
            return add("ext23 like", value, "ext23");
        }

        public Criteria andExt23In(List<String> values) {
            return add("ext23 in", values, "ext23");
        }

        /**
         * A null element matches no row.
         */
        public Criteria andExt23NotIn(List<String> values) {
            return add("ext23 not in", values, "ext23");
        }

        public Criteria andExt23Between(String value1, String value2) {
            return add("ext23 between", value1, value2, "ext23");
        }

        /**
         * Exact text; NULL never matches.
         */
        public Criteria andExt24EqualTo(String value) {
            return add("ext24 =", value, "ext24");
        }

        public Criteria andExt24NotEqualTo(String value) {
            return add("ext24 <>", value, "ext24");
        }

        /**
         * Compares under collation, not numerically: '9' sorts above '10'.
         */
        public Criteria andExt24GreaterThan(String value) {
            return add("ext24 >", value, "ext24");
        }

        public Criteria andExt24GreaterThanOrEqualTo(String value) {
            return add("ext24 >=", value, "ext24");
        }

        public Criteria andExt24LessThan(String value) {
            return add("ext24 <", value, "ext24");
        }

        public Criteria andExt24LessThanOrEqualTo(String value) {
            return add("ext24 <=", value, "ext24");
        }

        /**
         * Pattern as given.
         */
        public Criteria andExt24Like(String value) {
            return add("ext24 like", value, "ext24");
        }

        /**
         * Any listed ext24 value.
         */
        public Criteria andExt24In(List<String> values) {
            return add("ext24 in", values, "ext24");
        }

        public Criteria andExt24NotIn(List<String> values) {
            return add("ext24 not in", values, "ext24");
        }

        /**
         * Both bounds included.
         */
        public Criteria andExt24Between(String value1, String value2) {
            return add("ext24 between", value1, value2, "ext24");
        }

        /**
         * Exact text on ext25, the last of the two-digit ext columns.
         */
        public Criteria andExt25EqualTo(String value) {
            return add("ext25 =", value, "ext25");
        }

        /**
         * Also excludes NULL ext25.
         */
        public Criteria andExt25NotEqualTo(String value) {
            return add("ext25 <>", value, "ext25");
        }

        public Criteria andExt25GreaterThan(String value) {
            return add("ext25 >", value, "ext25");
        }

        public Criteria andExt25GreaterThanOrEqualTo(String value) {
            return add("ext25 >=", value, "ext25");
        }

        public Criteria andExt25LessThan(String value) {
            return add("ext25 <", value, "ext25");
        }

        public Criteria andExt25LessThanOrEqualTo(String value) {
            return add("ext25 <=", value, "ext25");
        }

        /**
         * Use % and _ in the argument for patterns.
         */
        public Criteria andExt25Like(String value) {
            return add("ext25 like", value, "ext25");
        }

        /**
         * Several exact values.
         */
        public Criteria andExt25In(List<String> values) {
            return add("ext25 in", values, "ext25");
        }

        public Criteria andExt25NotIn(List<String> values) {
            return add("ext25 not in", values, "ext25");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andExt25Between(String value1, String value2) {
            return add("ext25 between", value1, value2, "ext25");
        }

        /**
         * Exact text on ext3; ext3 to ext9 come after ext25 because the columns are in text order.
         */
        public Criteria andExt3EqualTo(String value) {
            return add("ext3 =", value, "ext3");
        }

        public Criteria andExt3NotEqualTo(String value) {
            return add("ext3 <>", value, "ext3");
        }

        /**
         * Text order: '3' sorts after '20'.
         */
        public Criteria andExt3GreaterThan(String value) {
            return add("ext3 >", value, "ext3");
        }

        public Criteria andExt3GreaterThanOrEqualTo(String value) {
            return add("ext3 >=", value, "ext3");
        }

        public Criteria andExt3LessThan(String value) {
            return add("ext3 <", value, "ext3");
        }

        public Criteria andExt3LessThanOrEqualTo(String value) {
            return add("ext3 <=", value, "ext3");
        }

        /**
         * Pattern as given.
         */
        public Criteria andExt3Like(String value) {
            return add("ext3 like", value, "ext3");
        }

        public Criteria andExt3In(List<String> values) {
            return add("ext3 in", values, "ext3");
        }

        /**
         * A null element in the list means no match.
         */
        public Criteria andExt3NotIn(List<String> values) {
            return add("ext3 not in", values, "ext3");
        }

        /**
         * Inclusive range.
         */
        public Criteria andExt3Between(String value1, String value2) {
            return add("ext3 between", value1, value2, "ext3");
        }

        /**
         * Exact text; NULL ext4 never matches.
         */
        public Criteria andExt4EqualTo(String value) {
            return add("ext4 =", value, "ext4");
        }

        /**
         * NULL ext4 rows are excluded too.
         */
        public Criteria andExt4NotEqualTo(String value) {
            return add("ext4 <>", value, "ext4");
        }

        public Criteria andExt4GreaterThan(String value) {
            return add("ext4 >", value, "ext4");
        }

        public Criteria andExt4GreaterThanOrEqualTo(String value) {
            return add("ext4 >=", value, "ext4");
        }

        public Criteria andExt4LessThan(String value) {
            return add("ext4 <", value, "ext4");
        }

        public Criteria andExt4LessThanOrEqualTo(String value) {
            return add("ext4 <=", value, "ext4");
        }

        /**
         * Wildcards come from the argument.
         */
        public Criteria andExt4Like(String value) {
            return add("ext4 like", value, "ext4");
        }

        /**
         * Any listed value.
         */
        public Criteria andExt4In(List<String> values) {
            return add("ext4 in", values, "ext4");
        }

        public Criteria andExt4NotIn(List<String> values) {
            return add("ext4 not in", values, "ext4");
        }

        /**
         * Inclusive range, low bound first.
         */
        public Criteria andExt4Between(String value1, String value2) {
            return add("ext4 between", value1, value2, "ext4");
        }

        /**
         * Exact text; NULL ext5 never matches.
         */
        public Criteria andExt5EqualTo(String value) {
            return add("ext5 =", value, "ext5");
        }

        public Criteria andExt5NotEqualTo(String value) {
            return add("ext5 <>", value, "ext5");
        }

        public Criteria andExt5GreaterThan(String value) {
            return add("ext5 >", value, "ext5");
        }

        /**
         * Inclusive lower text bound.
         */
        public Criteria andExt5GreaterThanOrEqualTo(String value) {
            return add("ext5 >=", value, "ext5");
        }

        public Criteria andExt5LessThan(String value) {
            return add("ext5 <", value, "ext5");
        }

        public Criteria andExt5LessThanOrEqualTo(String value) {
            return add("ext5 <=", value, "ext5");
        }

        /**
         * No % is added.
         */
        public Criteria andExt5Like(String value) {
            return add("ext5 like", value, "ext5");
        }

        public Criteria andExt5In(List<String> values) {
            return add("ext5 in", values, "ext5");
        }

        /**
         * Excludes listed values and NULL rows.
         */
        public Criteria andExt5NotIn(List<String> values) {
            return add("ext5 not in", values, "ext5");
        }

        /**
         * Low bound first; both ends included.
         */
        public Criteria andExt5Between(String value1, String value2) {
            return add("ext5 between", value1, value2, "ext5");
        }

        /**
         * Exact text; NULL ext6 never matches.
         */
        public Criteria andExt6EqualTo(String value) {
            return add("ext6 =", value, "ext6");
        }

        public Criteria andExt6NotEqualTo(String value) {
            return add("ext6 <>", value, "ext6");
        }

        /**
         * Strict text comparison under collation.
         */
        public Criteria andExt6GreaterThan(String value) {
            return add("ext6 >", value, "ext6");
        }

        public Criteria andExt6GreaterThanOrEqualTo(String value) {
            return add("ext6 >=", value, "ext6");
        }

        public Criteria andExt6LessThan(String value) {
            return add("ext6 <", value, "ext6");
        }

        public Criteria andExt6LessThanOrEqualTo(String value) {
            return add("ext6 <=", value, "ext6");
        }

        /**
         * Pattern as supplied.
         */
        public Criteria andExt6Like(String value) {
            return add("ext6 like", value, "ext6");
        }

        /**
         * Any listed ext6 value.
         */
        public Criteria andExt6In(List<String> values) {
            return add("ext6 in", values, "ext6");
        }

        public Criteria andExt6NotIn(List<String> values) {
            return add("ext6 not in", values, "ext6");
        }

        /**
         * Inclusive range.
         */
        public Criteria andExt6Between(String value1, String value2) {
            return add("ext6 between", value1, value2, "ext6");
        }

        /**
         * Exact text; NULL ext7 never matches.
         */
        public Criteria andExt7EqualTo(String value) {
            return add("ext7 =", value, "ext7");
        }

        /**
         * Also drops NULL ext7.
         */
        public Criteria andExt7NotEqualTo(String value) {
            return add("ext7 <>", value, "ext7");
        }

        public Criteria andExt7GreaterThan(String value) {
            return add("ext7 >", value, "ext7");
        }

        public Criteria andExt7GreaterThanOrEqualTo(String value) {
            return add("ext7 >=", value, "ext7");
        }

        public Criteria andExt7LessThan(String value) {
            return add("ext7 <", value, "ext7");
        }

        public Criteria andExt7LessThanOrEqualTo(String value) {
            return add("ext7 <=", value, "ext7");
        }

        /**
         * '_' in the value matches one character.
         */
        public Criteria andExt7Like(String value) {
            return add("ext7 like", value, "ext7");
        }

        public Criteria andExt7In(List<String> values) {
            return add("ext7 in", values, "ext7");
        }

        /**
         * A null list element means no match.
         */
        public Criteria andExt7NotIn(List<String> values) {
            return add("ext7 not in", values, "ext7");
        }

        /**
         * Inclusive range.
         */
        public Criteria andExt7Between(String value1, String value2) {
            return add("ext7 between", value1, value2, "ext7");
        }

        /**
         * Exact text; NULL ext8 never matches.
         */
        public Criteria andExt8EqualTo(String value) {
            return add("ext8 =", value, "ext8");
        }

        public Criteria andExt8NotEqualTo(String value) {
            return add("ext8 <>", value, "ext8");
        }

        public Criteria andExt8GreaterThan(String value) {
            return add("ext8 >", value, "ext8");
        }

        public Criteria andExt8GreaterThanOrEqualTo(String value) {
            return add("ext8 >=", value, "ext8");
        }

        /**
         * Strict upper text bound.
         */
        public Criteria andExt8LessThan(String value) {
            return add("ext8 <", value, "ext8");
        }

        public Criteria andExt8LessThanOrEqualTo(String value) {
            return add("ext8 <=", value, "ext8");
        }

        /**
         * Pattern as given.
         */
        public Criteria andExt8Like(String value) {
            return add("ext8 like", value, "ext8");
        }

        /**
         * Any listed value.
         */
        public Criteria andExt8In(List<String> values) {
            return add("ext8 in", values, "ext8");
        }

        public Criteria andExt8NotIn(List<String> values) {
            return add("ext8 not in", values, "ext8");
        }

        /**
         * Both ends included.
         */
        public Criteria andExt8Between(String value1, String value2) {
            return add("ext8 between", value1, value2, "ext8");
        }

        /**
         * Exact text on ext9, the last ext column in text order.
         */
        public Criteria andExt9EqualTo(String value) {
            return add("ext9 =", value, "ext9");
        }

        /**
         * NULL ext9 rows are excluded too.
         */
        public Criteria andExt9NotEqualTo(String value) {
            return add("ext9 <>", value, "ext9");
        }

        public Criteria andExt9GreaterThan(String value) {
            return add("ext9 >", value, "ext9");
        }

        public Criteria andExt9GreaterThanOrEqualTo(String value) {
            return add("ext9 >=", value, "ext9");
        }

        public Criteria andExt9LessThan(String value) {
            return add("ext9 <", value, "ext9");
        }

        public Criteria andExt9LessThanOrEqualTo(String value) {
            return add("ext9 <=", value, "ext9");
        }

        /**
         * Wildcards come from the argument.
         */
        public Criteria andExt9Like(String value) {
            return add("ext9 like", value, "ext9");
        }

        public Criteria andExt9In(List<String> values) {
            return add("ext9 in", values, "ext9");
        }

        /**
         * Also excludes NULL rows.
         */
        public Criteria andExt9NotIn(List<String> values) {
            return add("ext9 not in", values, "ext9");
        }

        /**
         * Inclusive range.
         */
        public Criteria andExt9Between(String value1, String value2) {
            return add("ext9 between", value1, value2, "ext9");
        }

        /**
         * Exact ext_remark text; a NULL remark never matches.
         */
        public Criteria andExtRemarkEqualTo(String value) {
            return add("ext_remark =", value, "extRemark");
        }

        /**
         * Excludes the value and NULL rows.
         */
        public Criteria andExtRemarkNotEqualTo(String value) {
            return add("ext_remark <>", value, "extRemark");
        }

        public Criteria andExtRemarkGreaterThan(String value) {
            return add("ext_remark >", value, "extRemark");
        }

        public Criteria andExtRemarkGreaterThanOrEqualTo(String value) {
            return add("ext_remark >=", value, "extRemark");
        }

        public Criteria andExtRemarkLessThan(String value) {
            return add("ext_remark <", value, "extRemark");
        }

        public Criteria andExtRemarkLessThanOrEqualTo(String value) {
            return add("ext_remark <=", value, "extRemark");
        }

        /**
         * Pattern as given: '%x%' for contains, plain text for equality.
         */
        public Criteria andExtRemarkLike(String value) {
            return add("ext_remark like", value, "extRemark");
        }

        /**
         * Any listed remark.
         */
        public Criteria andExtRemarkIn(List<String> values) {
            return add("ext_remark in", values, "extRemark");
        }

        public Criteria andExtRemarkNotIn(List<String> values) {
            return add("ext_remark not in", values, "extRemark");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andExtRemarkBetween(String value1, String value2) {
            return add("ext_remark between", value1, value2, "extRemark");
        }

        /**
         * Excludes one invoice code and every row with NULL invoice_code.
         */
        public Criteria andInvoiceCodeNotEqualTo(String value) {
            return add("invoice_code <>", value, "invoiceCode");
        }

        /**
         * Text comparison; codes order by value only if all have the same length.
         */
        public Criteria andInvoiceCodeGreaterThan(String value) {
            return add("invoice_code >", value, "invoiceCode");
        }

        public Criteria andInvoiceCodeGreaterThanOrEqualTo(String value) {
            return add("invoice_code >=", value, "invoiceCode");
        }

        public Criteria andInvoiceCodeLessThan(String value) {
            return add("invoice_code <", value, "invoiceCode");
        }

        public Criteria andInvoiceCodeLessThanOrEqualTo(String value) {
            return add("invoice_code <=", value, "invoiceCode");
        }

        /**
         * A prefix search such as '1100%' needs the % in the value.
         */
        public Criteria andInvoiceCodeLike(String value) {
            return add("invoice_code like", value, "invoiceCode");
        }

        /**
         * Any listed code, matched exactly.
         */
        public Criteria andInvoiceCodeIn(List<String> values) {
            return add("invoice_code in", values, "invoiceCode");
        }

        /**
         * A null element in the list empties the result.
         */
        public Criteria andInvoiceCodeNotIn(List<String> values) {
            return add("invoice_code not in", values, "invoiceCode");
        }

        /**
         * Inclusive text range of codes.
         */
        public Criteria andInvoiceCodeBetween(String value1, String value2) {
            return add("invoice_code between", value1, value2, "invoiceCode");
        }

        /**
         * Exact invoice_from text; NULL never matches.
         */
        public Criteria andInvoiceFromEqualTo(String value) {
            return add("invoice_from =", value, "invoiceFrom");
        }

        /**
         * Also excludes NULL rows.
         */
        public Criteria andInvoiceFromNotEqualTo(String value) {
            return add("invoice_from <>", value, "invoiceFrom");
        }

        public Criteria andInvoiceFromGreaterThan(String value) {
            return add("invoice_from >", value, "invoiceFrom");
        }

        public Criteria andInvoiceFromGreaterThanOrEqualTo(String value) {
            return add("invoice_from >=", value, "invoiceFrom");
        }

        public Criteria andInvoiceFromLessThan(String value) {
            return add("invoice_from <", value, "invoiceFrom");
        }

        public Criteria andInvoiceFromLessThanOrEqualTo(String value) {
            return add("invoice_from <=", value, "invoiceFrom");
        }

        /**
         * Pattern as given.
         */
        public Criteria andInvoiceFromLike(String value) {
            return add("invoice_from like", value, "invoiceFrom");
        }

        /**
         * Any listed source value.
         */
        public Criteria andInvoiceFromIn(List<String> values) {
            return add("invoice_from in", values, "invoiceFrom");
        }

        public Criteria andInvoiceFromNotIn(List<String> values) {
            return add("invoice_from not in", values, "invoiceFrom");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andInvoiceFromBetween(String value1, String value2) {
            return add("invoice_from between", value1, value2, "invoiceFrom");
        }

        /**
         * String test, as invoice_kind is also a String in the issue record entity; NULL never
         * matches.
         */
        public Criteria andInvoiceKindEqualTo(String value) {
            return add("invoice_kind =", value, "invoiceKind");
        }

        /**
         * Drops NULL rows too.
         */
        public Criteria andInvoiceKindNotEqualTo(String value) {
            return add("invoice_kind <>", value, "invoiceKind");
        }

        public Criteria andInvoiceKindGreaterThan(String value) {
            return add("invoice_kind >", value, "invoiceKind");
        }

        public Criteria andInvoiceKindGreaterThanOrEqualTo(String value) {
            return add("invoice_kind >=", value, "invoiceKind");
        }

        public Criteria andInvoiceKindLessThan(String value) {
            return add("invoice_kind <", value, "invoiceKind");
        }

        public Criteria andInvoiceKindLessThanOrEqualTo(String value) {
            return add("invoice_kind <=", value, "invoiceKind");
        }

        /**
         * Wildcards come from the argument.
         */
        public Criteria andInvoiceKindLike(String value) {
            return add("invoice_kind like", value, "invoiceKind");
        }

        /**
         * Any listed kind.
         */
        public Criteria andInvoiceKindIn(List<String> values) {
            return add("invoice_kind in", values, "invoiceKind");
        }

        /**
         * A null element matches no row.
         */
        public Criteria andInvoiceKindNotIn(List<String> values) {
            return add("invoice_kind not in", values, "invoiceKind");
        }

        public Criteria andInvoiceKindBetween(String value1, String value2) {
            return add("invoice_kind between", value1, value2, "invoiceKind");
        }

        /**
         * Excludes one number and NULL invoice_no rows.
         */
        public Criteria andInvoiceNoNotEqualTo(String value) {
            return add("invoice_no <>", value, "invoiceNo");
        }

        /**
         * Text order: '00099' sorts before '001', so equal-length numbers are needed for a numeric
         * bound.
         */
        public Criteria andInvoiceNoGreaterThan(String value) {
            return add("invoice_no >", value, "invoiceNo");
        }

        public Criteria andInvoiceNoGreaterThanOrEqualTo(String value) {
            return add("invoice_no >=", value, "invoiceNo");
        }

        public Criteria andInvoiceNoLessThan(String value) {
            return add("invoice_no <", value, "invoiceNo");
        }

        public Criteria andInvoiceNoLessThanOrEqualTo(String value) {
            return add("invoice_no <=", value, "invoiceNo");
        }

        /**
         * Pattern as given; '%5' matches numbers ending in 5.
         */
        public Criteria andInvoiceNoLike(String value) {
            return add("invoice_no like", value, "invoiceNo");
        }

        /**
         * Any listed number.
         */
        public Criteria andInvoiceNoIn(List<String> values) {
            return add("invoice_no in", values, "invoiceNo");
        }

        public Criteria andInvoiceNoNotIn(List<String> values) {
            return add("invoice_no not in", values, "invoiceNo");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andInvoiceNoBetween(String value1, String value2) {
            return add("invoice_no between", value1, value2, "invoiceNo");
        }

        /**
         * Exact signature text; NULL never matches.
         */
        public Criteria andInvoiceSignatureEqualTo(String value) {
            return add("invoice_signature =", value, "invoiceSignature");
        }

        /**
         * Also drops NULL signatures.
         */
        public Criteria andInvoiceSignatureNotEqualTo(String value) {
            return add("invoice_signature <>", value, "invoiceSignature");
        }

        public Criteria andInvoiceSignatureGreaterThan(String value) {
            return add("invoice_signature >", value, "invoiceSignature");
        }

        public Criteria andInvoiceSignatureGreaterThanOrEqualTo(String value) {
            return add("invoice_signature >=", value, "invoiceSignature");
        }

        public Criteria andInvoiceSignatureLessThan(String value) {
            return add("invoice_signature <", value, "invoiceSignature");
        }

        public Criteria andInvoiceSignatureLessThanOrEqualTo(String value) {
            return add("invoice_signature <=", value, "invoiceSignature");
        }

        /**
         * Pattern in the argument; '%' alone matches every non-NULL value.
         */
        public Criteria andInvoiceSignatureLike(String value) {
            return add("invoice_signature like", value, "invoiceSignature");
        }

        /**
         * List of exact signatures.
         */
        public Criteria andInvoiceSignatureIn(List<String> values) {
            return add("invoice_signature in", values, "invoiceSignature");
        }

        public Criteria andInvoiceSignatureNotIn(List<String> values) {
            return add("invoice_signature not in", values, "invoiceSignature");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andInvoiceSignatureBetween(String value1, String value2) {
            return add("invoice_signature between", value1, value2, "invoiceSignature");
        }

        /**
         * Exact invoice type; the in test for this column sits in the first group as
         * andInvoiceTypeIn.
         */
        public Criteria andInvoiceTypeEqualTo(String value) {
            return add("invoice_type =", value, "invoiceType");
        }

        /**
         * Excludes one type and NULL types.
         */
        public Criteria andInvoiceTypeNotEqualTo(String value) {
            return add("invoice_type <>", value, "invoiceType");
        }

        public Criteria andInvoiceTypeGreaterThan(String value) {
            return add("invoice_type >", value, "invoiceType");
        }

        public Criteria andInvoiceTypeGreaterThanOrEqualTo(String value) {
            return add("invoice_type >=", value, "invoiceType");
        }

        public Criteria andInvoiceTypeLessThan(String value) {
            return add("invoice_type <", value, "invoiceType");
        }

        public Criteria andInvoiceTypeLessThanOrEqualTo(String value) {
            return add("invoice_type <=", value, "invoiceType");
        }

        /**
         * Wildcards must be in the value.
         */
        public Criteria andInvoiceTypeLike(String value) {
            return add("invoice_type like", value, "invoiceType");
        }

        /**
         * A null element or a NULL invoice_type prevents a match.
         */
        public Criteria andInvoiceTypeNotIn(List<String> values) {
            return add("invoice_type not in", values, "invoiceType");
        }

        /**
         * Inclusive text range of type codes.
         */
        public Criteria andInvoiceTypeBetween(String value1, String value2) {
            return add("invoice_type between", value1, value2, "invoiceType");
        }

        /**
         * Exact invoicer name; NULL never matches.
         */
        public Criteria andInvoicerNameEqualTo(String value) {
            return add("invoicer_name =", value, "invoicerName");
        }

        /**
         * Also excludes NULL names.
         */
        public Criteria andInvoicerNameNotEqualTo(String value) {
            return add("invoicer_name <>", value, "invoicerName");
        }

        public Criteria andInvoicerNameGreaterThan(String value) {
            return add("invoicer_name >", value, "invoicerName");
        }

        public Criteria andInvoicerNameGreaterThanOrEqualTo(String value) {
            return add("invoicer_name >=", value, "invoicerName");
        }

        public Criteria andInvoicerNameLessThan(String value) {
            return add("invoicer_name <", value, "invoicerName");
        }

        public Criteria andInvoicerNameLessThanOrEqualTo(String value) {
            return add("invoicer_name <=", value, "invoicerName");
        }

        /**
         * Pattern as given.
         */
        public Criteria andInvoicerNameLike(String value) {
            return add("invoicer_name like", value, "invoicerName");
        }

        /**
         * Any listed name.
         */
        public Criteria andInvoicerNameIn(List<String> values) {
            return add("invoicer_name in", values, "invoicerName");
        }

        public Criteria andInvoicerNameNotIn(List<String> values) {
            return add("invoicer_name not in", values, "invoicerName");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andInvoicerNameBetween(String value1, String value2) {
            return add("invoicer_name between", value1, value2, "invoicerName");
        }

        /**
         * Exact list goods name; NULL never matches.
         */
        public Criteria andListGoodsNameEqualTo(String value) {
            return add("list_goods_name =", value, "listGoodsName");
        }

        /**
         * Excludes the value and NULL rows.
         */
        public Criteria andListGoodsNameNotEqualTo(String value) {
            return add("list_goods_name <>", value, "listGoodsName");
        }

        public Criteria andListGoodsNameGreaterThan(String value) {
            return add("list_goods_name >", value, "listGoodsName");
        }

        public Criteria andListGoodsNameGreaterThanOrEqualTo(String value) {
            return add("list_goods_name >=", value, "listGoodsName");
        }

        public Criteria andListGoodsNameLessThan(String value) {
            return add("list_goods_name <", value, "listGoodsName");
        }

        public Criteria andListGoodsNameLessThanOrEqualTo(String value) {
            return add("list_goods_name <=", value, "listGoodsName");
        }

        /**
         * Use '%' for partial names.
         */
        public Criteria andListGoodsNameLike(String value) {
            return add("list_goods_name like", value, "listGoodsName");
        }

        /**
         * Any listed name.
         */
        public Criteria andListGoodsNameIn(List<String> values) {
            return add("list_goods_name in", values, "listGoodsName");
        }

        public Criteria andListGoodsNameNotIn(List<String> values) {
            return add("list_goods_name not in", values, "listGoodsName");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andListGoodsNameBetween(String value1, String value2) {
            return add("list_goods_name between", value1, value2, "listGoodsName");
        }

        /**
         * Strict numeric bound on lock_flag: 0 keeps 1 and up.
         */
        public Criteria andLockFlagGreaterThan(Integer value) {
            return add("lock_flag >", value, "lockFlag");
        }

        /**
         * Inclusive: 0 keeps 0 as well.
         */
        public Criteria andLockFlagGreaterThanOrEqualTo(Integer value) {
            return add("lock_flag >=", value, "lockFlag");
        }

        /**
         * Strict: 1 keeps 0 and below.
         */
        public Criteria andLockFlagLessThan(Integer value) {
            return add("lock_flag <", value, "lockFlag");
        }

        /**
         * Inclusive upper bound: 1 keeps 1.
         */
        public Criteria andLockFlagLessThanOrEqualTo(Integer value) {
            return add("lock_flag <=", value, "lockFlag");
        }

        /**
         * A null in the list empties the result; NULL lock_flag rows never match.
         */
        public Criteria andLockFlagNotIn(List<Integer> values) {
            return add("lock_flag not in", values, "lockFlag");
        }

        /**
         * Inclusive: 0 to 1 keeps both.
         */
        public Criteria andLockFlagBetween(Integer value1, Integer value2) {
            return add("lock_flag between", value1, value2, "lockFlag");
        }

        /**
         * Exact logistic remark text; NULL never matches.
         */
        public Criteria andLogisticRemarkEqualTo(String value) {
            return add("logistic_remark =", value, "logisticRemark");
        }

        /**
         * Also excludes NULL remarks.
         */
        public Criteria andLogisticRemarkNotEqualTo(String value) {
            return add("logistic_remark <>", value, "logisticRemark");
        }

        public Criteria andLogisticRemarkGreaterThan(String value) {
            return add("logistic_remark >", value, "logisticRemark");
        }

        public Criteria andLogisticRemarkGreaterThanOrEqualTo(String value) {
            return add("logistic_remark >=", value, "logisticRemark");
        }

        public Criteria andLogisticRemarkLessThan(String value) {
            return add("logistic_remark <", value, "logisticRemark");
        }

        public Criteria andLogisticRemarkLessThanOrEqualTo(String value) {
            return add("logistic_remark <=", value, "logisticRemark");
        }

        /**
         * Pattern as given, e.g. '%x%' for contains.
         */
        public Criteria andLogisticRemarkLike(String value) {
            return add("logistic_remark like", value, "logisticRemark");
        }

        /**
         * Any listed remark.
         */
        public Criteria andLogisticRemarkIn(List<String> values) {
            return add("logistic_remark in", values, "logisticRemark");
        }

        public Criteria andLogisticRemarkNotIn(List<String> values) {
            return add("logistic_remark not in", values, "logisticRemark");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andLogisticRemarkBetween(String value1, String value2) {
            return add("logistic_remark between", value1, value2, "logisticRemark");
        }

        /**
         * Exact machine code as text; leading zeros count.
         */
        public Criteria andMachineCodeEqualTo(String value) {
            return add("machine_code =", value, "machineCode");
        }

        public Criteria andMachineCodeNotEqualTo(String value) {
            return add("machine_code <>", value, "machineCode");
        }

        /**
         * Text ordering of codes, not numeric.
         */
        public Criteria andMachineCodeGreaterThan(String value) {
            return add("machine_code >", value, "machineCode");
        }

        public Criteria andMachineCodeGreaterThanOrEqualTo(String value) {
            return add("machine_code >=", value, "machineCode");
        }

        public Criteria andMachineCodeLessThan(String value) {
            return add("machine_code <", value, "machineCode");
        }

        public Criteria andMachineCodeLessThanOrEqualTo(String value) {
            return add("machine_code <=", value, "machineCode");
        }

        /**
         * Wildcards come from the argument.
         */
        public Criteria andMachineCodeLike(String value) {
            return add("machine_code like", value, "machineCode");
        }

        /**
         * Any listed code.
         */
        public Criteria andMachineCodeIn(List<String> values) {
            return add("machine_code in", values, "machineCode");
        }

        public Criteria andMachineCodeNotIn(List<String> values) {
            return add("machine_code not in", values, "machineCode");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andMachineCodeBetween(String value1, String value2) {
            return add("machine_code between", value1, value2, "machineCode");
        }

        /**
         * Numeric equality on make_type; NULL never matches.
         */
        public Criteria andMakeTypeEqualTo(Integer value) {
            return add("make_type =", value, "makeType");
        }

        /**
         * Drops the value and NULL make_type rows.
         */
        public Criteria andMakeTypeNotEqualTo(Integer value) {
            return add("make_type <>", value, "makeType");
        }

        /**
         * Strict: 1 keeps 2 and up.
         */
        public Criteria andMakeTypeGreaterThan(Integer value) {
            return add("make_type >", value, "makeType");
        }

        public Criteria andMakeTypeGreaterThanOrEqualTo(Integer value) {
            return add("make_type >=", value, "makeType");
        }

        public Criteria andMakeTypeLessThan(Integer value) {
            return add("make_type <", value, "makeType");
        }

        public Criteria andMakeTypeLessThanOrEqualTo(Integer value) {
            return add("make_type <=", value, "makeType");
        }

        /**
         * Any listed make type.
         */
        public Criteria andMakeTypeIn(List<Integer> values) {
            return add("make_type in", values, "makeType");
        }

        /**
         * A null element means no match.
         */
        public Criteria andMakeTypeNotIn(List<Integer> values) {
            return add("make_type not in", values, "makeType");
        }

        /**
         * Inclusive: 1 to 3 keeps 1, 2 and 3.
         */
        public Criteria andMakeTypeBetween(Integer value1, Integer value2) {
            return add("make_type between", value1, value2, "makeType");
        }

        /**
         * Exact reason text; NULL never matches.
         */
        public Criteria andMakingReasonEqualTo(String value) {
            return add("making_reason =", value, "makingReason");
        }

        /**
         * Also excludes NULL reasons.
         */
        public Criteria andMakingReasonNotEqualTo(String value) {
            return add("making_reason <>", value, "makingReason");
        }

        public Criteria andMakingReasonGreaterThan(String value) {
            return add("making_reason >", value, "makingReason");
        }

        public Criteria andMakingReasonGreaterThanOrEqualTo(String value) {
            return add("making_reason >=", value, "makingReason");
        }

        public Criteria andMakingReasonLessThan(String value) {
            return add("making_reason <", value, "makingReason");
        }

        public Criteria andMakingReasonLessThanOrEqualTo(String value) {
            return add("making_reason <=", value, "makingReason");
        }

        /**
         * Pattern as given; use '%' for contains.
         */
        public Criteria andMakingReasonLike(String value) {
            return add("making_reason like", value, "makingReason");
        }

        /**
         * Any listed reason.
         */
        public Criteria andMakingReasonIn(List<String> values) {
            return add("making_reason in", values, "makingReason");
        }

        public Criteria andMakingReasonNotIn(List<String> values) {
            return add("making_reason not in", values, "makingReason");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andMakingReasonBetween(String value1, String value2) {
            return add("making_reason between", value1, value2, "makingReason");
        }

        /**
         * Numeric equality on merge_type; NULL never matches.
         */
        public Criteria andMergeTypeEqualTo(Integer value) {
            return add("merge_type =", value, "mergeType");
        }

        /**
         * Excludes the value and NULL rows.
         */
        public Criteria andMergeTypeNotEqualTo(Integer value) {
            return add("merge_type <>", value, "mergeType");
        }

        public Criteria andMergeTypeGreaterThan(Integer value) {
            return add("merge_type >", value, "mergeType");
        }

        public Criteria andMergeTypeGreaterThanOrEqualTo(Integer value) {
            return add("merge_type >=", value, "mergeType");
        }

        /**
         * Strict: 2 keeps 1 and below.
         */
        public Criteria andMergeTypeLessThan(Integer value) {
            return add("merge_type <", value, "mergeType");
        }

        public Criteria andMergeTypeLessThanOrEqualTo(Integer value) {
            return add("merge_type <=", value, "mergeType");
        }

        /**
         * Any listed merge type.
         */
        public Criteria andMergeTypeIn(List<Integer> values) {
            return add("merge_type in", values, "mergeType");
        }

        public Criteria andMergeTypeNotIn(List<Integer> values) {
            return add("merge_type not in", values, "mergeType");
        }

        /**
         * Inclusive numeric range.
         */
        public Criteria andMergeTypeBetween(Integer value1, Integer value2) {
            return add("merge_type between", value1, value2, "mergeType");
        }

        /**
         * Numeric equality on modify_mark; NULL never matches.
         */
        public Criteria andModifyMarkEqualTo(Integer value) {
            return add("modify_mark =", value, "modifyMark");
        }

        /**
         * Drops NULL rows too.
         */
        public Criteria andModifyMarkNotEqualTo(Integer value) {
            return add("modify_mark <>", value, "modifyMark");
        }

        public Criteria andModifyMarkGreaterThan(Integer value) {
            return add("modify_mark >", value, "modifyMark");
        }

        /**
         * Inclusive: 1 keeps 1 and up.
         */
        public Criteria andModifyMarkGreaterThanOrEqualTo(Integer value) {
            return add("modify_mark >=", value, "modifyMark");
        }

        public Criteria andModifyMarkLessThan(Integer value) {
            return add("modify_mark <", value, "modifyMark");
        }

        public Criteria andModifyMarkLessThanOrEqualTo(Integer value) {
            return add("modify_mark <=", value, "modifyMark");
        }

        /**
         * Any listed mark.
         */
        public Criteria andModifyMarkIn(List<Integer> values) {
            return add("modify_mark in", values, "modifyMark");
        }

        /**
         * A null list element prevents any match.
         */
        public Criteria andModifyMarkNotIn(List<Integer> values) {
            return add("modify_mark not in", values, "modifyMark");
        }

        /**
         * Inclusive range.
         */
        public Criteria andModifyMarkBetween(Integer value1, Integer value2) {
            return add("modify_mark between", value1, value2, "modifyMark");
        }

        /**
         * Excludes one origin code and NULL codes.
         */
        public Criteria andOriginInvoiceCodeNotEqualTo(String value) {
            return add("origin_invoice_code <>", value, "originInvoiceCode");
        }

        /**
         * Text comparison of codes.
         */
        public Criteria andOriginInvoiceCodeGreaterThan(String value) {
            return add("origin_invoice_code >", value, "originInvoiceCode");
        }

        public Criteria andOriginInvoiceCodeGreaterThanOrEqualTo(String value) {
            return add("origin_invoice_code >=", value, "originInvoiceCode");
        }

        public Criteria andOriginInvoiceCodeLessThan(String value) {
            return add("origin_invoice_code <", value, "originInvoiceCode");
        }

        public Criteria andOriginInvoiceCodeLessThanOrEqualTo(String value) {
            return add("origin_invoice_code <=", value, "originInvoiceCode");
        }

        /**
         * Pattern as given.
         */
        public Criteria andOriginInvoiceCodeLike(String value) {
            return add("origin_invoice_code like", value, "originInvoiceCode");
        }

        /**
         * Any listed origin code; equality for this column is in the first group.
         */
        public Criteria andOriginInvoiceCodeIn(List<String> values) {
            return add("origin_invoice_code in", values, "originInvoiceCode");
        }

        public Criteria andOriginInvoiceCodeNotIn(List<String> values) {
            return add("origin_invoice_code not in", values, "originInvoiceCode");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andOriginInvoiceCodeBetween(String value1, String value2) {
            return add("origin_invoice_code between", value1, value2, "originInvoiceCode");
        }

        /**
         * Excludes one origin number and NULL rows.
         */
        public Criteria andOriginInvoiceNoNotEqualTo(String value) {
            return add("origin_invoice_no <>", value, "originInvoiceNo");
        }

        public Criteria andOriginInvoiceNoGreaterThan(String value) {
            return add("origin_invoice_no >", value, "originInvoiceNo");
        }

        /**
         * Inclusive text bound; '00012' sorts before '12'.
         */
        public Criteria andOriginInvoiceNoGreaterThanOrEqualTo(String value) {
            return add("origin_invoice_no >=", value, "originInvoiceNo");
        }

        public Criteria andOriginInvoiceNoLessThan(String value) {
            return add("origin_invoice_no <", value, "originInvoiceNo");
        }

        public Criteria andOriginInvoiceNoLessThanOrEqualTo(String value) {
            return add("origin_invoice_no <=", value, "originInvoiceNo");
        }

        /**
         * Wildcards must be in the value.
         */
        public Criteria andOriginInvoiceNoLike(String value) {
            return add("origin_invoice_no like", value, "originInvoiceNo");
        }

        /**
         * Any listed origin number.
         */
        public Criteria andOriginInvoiceNoIn(List<String> values) {
            return add("origin_invoice_no in", values, "originInvoiceNo");
        }

        public Criteria andOriginInvoiceNoNotIn(List<String> values) {
            return add("origin_invoice_no not in", values, "originInvoiceNo");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andOriginInvoiceNoBetween(String value1, String value2) {
            return add("origin_invoice_no between", value1, value2, "originInvoiceNo");
        }

        /**
         * Exact origin invoice type; NULL never matches.
         */
        public Criteria andOriginInvoiceTypeEqualTo(String value) {
            return add("origin_invoice_type =", value, "originInvoiceType");
        }

        /**
         * Also excludes NULL types.
         */
        public Criteria andOriginInvoiceTypeNotEqualTo(String value) {
            return add("origin_invoice_type <>", value, "originInvoiceType");
        }

        public Criteria andOriginInvoiceTypeGreaterThan(String value) {
            return add("origin_invoice_type >", value, "originInvoiceType");
        }

        public Criteria andOriginInvoiceTypeGreaterThanOrEqualTo(String value) {
            return add("origin_invoice_type >=", value, "originInvoiceType");
        }

        public Criteria andOriginInvoiceTypeLessThan(String value) {
            return add("origin_invoice_type <", value, "originInvoiceType");
        }

        public Criteria andOriginInvoiceTypeLessThanOrEqualTo(String value) {
            return add("origin_invoice_type <=", value, "originInvoiceType");
        }

        /**
         * Pattern as given.
         */
        public Criteria andOriginInvoiceTypeLike(String value) {
            return add("origin_invoice_type like", value, "originInvoiceType");
        }

        /**
         * Any listed type.
         */
        public Criteria andOriginInvoiceTypeIn(List<String> values) {
            return add("origin_invoice_type in", values, "originInvoiceType");
        }

        /**
         * A null element empties the result.
         */
        public Criteria andOriginInvoiceTypeNotIn(List<String> values) {
            return add("origin_invoice_type not in", values, "originInvoiceType");
        }

        public Criteria andOriginInvoiceTypeBetween(String value1, String value2) {
            return add("origin_invoice_type between", value1, value2, "originInvoiceType");
        }

        /**
         * The draw date is held as text, so the value must match the stored format character for
         * character.
         */
        public Criteria andOriginPaperDrawDateEqualTo(String value) {
            return add("origin_paper_draw_date =", value, "originPaperDrawDate");
        }

        public Criteria andOriginPaperDrawDateNotEqualTo(String value) {
            return add("origin_paper_draw_date <>", value, "originPaperDrawDate");
        }

        /**
         * Compares text, which follows date order only when every value uses one fixed-width
         * year-month-day format with leading zeros.
         */
        public Criteria andOriginPaperDrawDateGreaterThan(String value) {
            return add("origin_paper_draw_date >", value, "originPaperDrawDate");
        }

        public Criteria andOriginPaperDrawDateGreaterThanOrEqualTo(String value) {
            return add("origin_paper_draw_date >=", value, "originPaperDrawDate");
        }

        /**
         * Strict text upper bound; with a fixed-width year-month-day format this keeps earlier
         * dates.
         */
        public Criteria andOriginPaperDrawDateLessThan(String value) {
            return add("origin_paper_draw_date <", value, "originPaperDrawDate");
        }

        public Criteria andOriginPaperDrawDateLessThanOrEqualTo(String value) {
            return add("origin_paper_draw_date <=", value, "originPaperDrawDate");
        }

        /**
         * Pattern as given; when the year comes first, a year prefix plus % selects one year.
         */
        public Criteria andOriginPaperDrawDateLike(String value) {
            return add("origin_paper_draw_date like", value, "originPaperDrawDate");
        }

        /**
         * Any listed date string, matched exactly.
         */
        public Criteria andOriginPaperDrawDateIn(List<String> values) {
            return add("origin_paper_draw_date in", values, "originPaperDrawDate");
        }

        public Criteria andOriginPaperDrawDateNotIn(List<String> values) {
            return add("origin_paper_draw_date not in", values, "originPaperDrawDate");
        }

        /**
         * Inclusive text range; a string that extends the upper bound sorts after it and falls
         * outside.
         */
        public Criteria andOriginPaperDrawDateBetween(String value1, String value2) {
            return add("origin_paper_draw_date between", value1, value2, "originPaperDrawDate");
        }

        /**
         * Numeric equality on out_batch_no; NULL never matches.
         */
        public Criteria andOutBatchNoEqualTo(Long value) {
            return add("out_batch_no =", value, "outBatchNo");
        }

        /**
         * Excludes one out batch and NULL rows.
         */
        public Criteria andOutBatchNoNotEqualTo(Long value) {
            return add("out_batch_no <>", value, "outBatchNo");
        }

        /**
         * Strict: 5 keeps 6 and up.
         */
        public Criteria andOutBatchNoGreaterThan(Long value) {
            return add("out_batch_no >", value, "outBatchNo");
        }

        public Criteria andOutBatchNoGreaterThanOrEqualTo(Long value) {
            return add("out_batch_no >=", value, "outBatchNo");
        }

        public Criteria andOutBatchNoLessThan(Long value) {
            return add("out_batch_no <", value, "outBatchNo");
        }

        public Criteria andOutBatchNoLessThanOrEqualTo(Long value) {
            return add("out_batch_no <=", value, "outBatchNo");
        }

        /**
         * A null element means no match.
         */
        public Criteria andOutBatchNoNotIn(List<Long> values) {
            return add("out_batch_no not in", values, "outBatchNo");
        }

        /**
         * Inclusive: 5 to 7 keeps 5, 6 and 7.
         */
        public Criteria andOutBatchNoBetween(Long value1, Long value2) {
            return add("out_batch_no between", value1, value2, "outBatchNo");
        }

        /**
         * Draw date as text; the argument must match the stored format exactly.
         */
        public Criteria andPaperDrawDateEqualTo(String value) {
            return add("paper_draw_date =", value, "paperDrawDate");
        }

        public Criteria andPaperDrawDateNotEqualTo(String value) {
            return add("paper_draw_date <>", value, "paperDrawDate");
        }

        /**
         * Text comparison; follows date order only when all values share one fixed-width format.
         */
        public Criteria andPaperDrawDateGreaterThan(String value) {
            return add("paper_draw_date >", value, "paperDrawDate");
        }

        public Criteria andPaperDrawDateGreaterThanOrEqualTo(String value) {
            return add("paper_draw_date >=", value, "paperDrawDate");
        }

        public Criteria andPaperDrawDateLessThan(String value) {
            return add("paper_draw_date <", value, "paperDrawDate");
        }

        public Criteria andPaperDrawDateLessThanOrEqualTo(String value) {
            return add("paper_draw_date <=", value, "paperDrawDate");
        }

        /**
         * Wildcards come from the argument; a prefix plus % selects dates sharing that prefix.
         */
        public Criteria andPaperDrawDateLike(String value) {
            return add("paper_draw_date like", value, "paperDrawDate");
        }

        /**
         * Any listed date string.
         */
        public Criteria andPaperDrawDateIn(List<String> values) {
            return add("paper_draw_date in", values, "paperDrawDate");
        }

        public Criteria andPaperDrawDateNotIn(List<String> values) {
            return add("paper_draw_date not in", values, "paperDrawDate");
        }

        /**
         * Inclusive text range; strings that extend the upper bound, such as ones with an added
         * time, sort after it and are left out.
         */
        public Criteria andPaperDrawDateBetween(String value1, String value2) {
            return add("paper_draw_date between", value1, value2, "paperDrawDate");
        }

        /**
         * Exact process flag text, compared as a String even if it holds digits.
         */
        public Criteria andProcessFlagEqualTo(String value) {
            return add("process_flag =", value, "processFlag");
        }

        /**
         * Excludes the value and NULL flags.
         */
        public Criteria andProcessFlagNotEqualTo(String value) {
            return add("process_flag <>", value, "processFlag");
        }

        public Criteria andProcessFlagGreaterThan(String value) {
            return add("process_flag >", value, "processFlag");
        }

        public Criteria andProcessFlagGreaterThanOrEqualTo(String value) {
            return add("process_flag >=", value, "processFlag");
        }

        public Criteria andProcessFlagLessThan(String value) {
            return add("process_flag <", value, "processFlag");
        }

        public Criteria andProcessFlagLessThanOrEqualTo(String value) {
            return add("process_flag <=", value, "processFlag");
        }

        /**
         * Pattern as given.
         */
        public Criteria andProcessFlagLike(String value) {
            return add("process_flag like", value, "processFlag");
        }

        /**
         * Any listed flag.
         */
        public Criteria andProcessFlagIn(List<String> values) {
            return add("process_flag in", values, "processFlag");
        }

        public Criteria andProcessFlagNotIn(List<String> values) {
            return add("process_flag not in", values, "processFlag");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andProcessFlagBetween(String value1, String value2) {
            return add("process_flag between", value1, value2, "processFlag");
        }

        /**
         * Exact remark text; NULL never matches.
         */
        public Criteria andProcessRemarkEqualTo(String value) {
            return add("process_remark =", value, "processRemark");
        }

        /**
         * Also drops NULL remarks.
         */
        public Criteria andProcessRemarkNotEqualTo(String value) {
            return add("process_remark <>", value, "processRemark");
        }

        public Criteria andProcessRemarkGreaterThan(String value) {
            return add("process_remark >", value, "processRemark");
        }

        public Criteria andProcessRemarkGreaterThanOrEqualTo(String value) {
            return add("process_remark >=", value, "processRemark");
        }

        public Criteria andProcessRemarkLessThan(String value) {
            return add("process_remark <", value, "processRemark");
        }

        public Criteria andProcessRemarkLessThanOrEqualTo(String value) {
            return add("process_remark <=", value, "processRemark");
        }

        /**
         * Use '%x%' to find remarks containing x.
         */
        public Criteria andProcessRemarkLike(String value) {
            return add("process_remark like", value, "processRemark");
        }

        /**
         * Any listed remark.
         */
        public Criteria andProcessRemarkIn(List<String> values) {
            return add("process_remark in", values, "processRemark");
        }

        public Criteria andProcessRemarkNotIn(List<String> values) {
            return add("process_remark not in", values, "processRemark");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andProcessRemarkBetween(String value1, String value2) {
            return add("process_remark between", value1, value2, "processRemark");
        }

        /**
         * Exact purchaser address text; NULL never matches.
         */
        public Criteria andPurchaserAddressEqualTo(String value) {
            return add("purchaser_address =", value, "purchaserAddress");
        }

        /**
         * Excludes the value and NULL rows.
         */
        public Criteria andPurchaserAddressNotEqualTo(String value) {
            return add("purchaser_address <>", value, "purchaserAddress");
        }

        public Criteria andPurchaserAddressGreaterThan(String value) {
            return add("purchaser_address >", value, "purchaserAddress");
        }

        public Criteria andPurchaserAddressGreaterThanOrEqualTo(String value) {
            return add("purchaser_address >=", value, "purchaserAddress");
        }

        public Criteria andPurchaserAddressLessThan(String value) {
            return add("purchaser_address <", value, "purchaserAddress");
        }

        public Criteria andPurchaserAddressLessThanOrEqualTo(String value) {
            return add("purchaser_address <=", value, "purchaserAddress");
        }

        /**
         * Pattern as given.
         */
        public Criteria andPurchaserAddressLike(String value) {
            return add("purchaser_address like", value, "purchaserAddress");
        }

        /**
         * Any listed address.
         */
        public Criteria andPurchaserAddressIn(List<String> values) {
            return add("purchaser_address in", values, "purchaserAddress");
        }

        public Criteria andPurchaserAddressNotIn(List<String> values) {
            return add("purchaser_address not in", values, "purchaserAddress");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andPurchaserAddressBetween(String value1, String value2) {
            return add("purchaser_address between", value1, value2, "purchaserAddress");
        }

        /**
         * Account number as text; leading zeros and spacing count.
         */
        public Criteria andPurchaserBankAccountEqualTo(String value) {
            return add("purchaser_bank_account =", value, "purchaserBankAccount");
        }

        public Criteria andPurchaserBankAccountNotEqualTo(String value) {
            return add("purchaser_bank_account <>", value, "purchaserBankAccount");
        }

        /**
         * Text order, not numeric: a longer account need not sort higher.
         */
        public Criteria andPurchaserBankAccountGreaterThan(String value) {
            return add("purchaser_bank_account >", value, "purchaserBankAccount");
        }

        public Criteria andPurchaserBankAccountGreaterThanOrEqualTo(String value) {
            return add("purchaser_bank_account >=", value, "purchaserBankAccount");
        }

        public Criteria andPurchaserBankAccountLessThan(String value) {
            return add("purchaser_bank_account <", value, "purchaserBankAccount");
        }

        public Criteria andPurchaserBankAccountLessThanOrEqualTo(String value) {
            return add("purchaser_bank_account <=", value, "purchaserBankAccount");
        }

        /**
         * Wildcards must be in the value, e.g. '%1234' for a suffix.
         */
        public Criteria andPurchaserBankAccountLike(String value) {
            return add("purchaser_bank_account like", value, "purchaserBankAccount");
        }

        /**
         * Any listed account.
         */
        public Criteria andPurchaserBankAccountIn(List<String> values) {
            return add("purchaser_bank_account in", values, "purchaserBankAccount");
        }

        public Criteria andPurchaserBankAccountNotIn(List<String> values) {
            return add("purchaser_bank_account not in", values, "purchaserBankAccount");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andPurchaserBankAccountBetween(String value1, String value2) {
            return add("purchaser_bank_account between", value1, value2, "purchaserBankAccount");
        }

        /**
         * Exact bank name; NULL never matches.
         */
        public Criteria andPurchaserBankNameEqualTo(String value) {
            return add("purchaser_bank_name =", value, "purchaserBankName");
        }

        /**
         * Also excludes NULL bank names.
         */
        public Criteria andPurchaserBankNameNotEqualTo(String value) {
            return add("purchaser_bank_name <>", value, "purchaserBankName");
        }

        public Criteria andPurchaserBankNameGreaterThan(String value) {
            return add("purchaser_bank_name >", value, "purchaserBankName");
        }

        public Criteria andPurchaserBankNameGreaterThanOrEqualTo(String value) {
            return add("purchaser_bank_name >=", value, "purchaserBankName");
        }

        public Criteria andPurchaserBankNameLessThan(String value) {
            return add("purchaser_bank_name <", value, "purchaserBankName");
        }

        public Criteria andPurchaserBankNameLessThanOrEqualTo(String value) {
            return add("purchaser_bank_name <=", value, "purchaserBankName");
        }

        /**
         * Pattern as given.
         */
        public Criteria andPurchaserBankNameLike(String value) {
            return add("purchaser_bank_name like", value, "purchaserBankName");
        }

        /**
         * Any listed name.
         */
        public Criteria andPurchaserBankNameIn(List<String> values) {
            return add("purchaser_bank_name in", values, "purchaserBankName");
        }

        public Criteria andPurchaserBankNameNotIn(List<String> values) {
            return add("purchaser_bank_name not in", values, "purchaserBankName");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andPurchaserBankNameBetween(String value1, String value2) {
            return add("purchaser_bank_name between", value1, value2, "purchaserBankName");
        }

        /**
         * Excludes one purchaser group and NULL rows; equality is in the first group.
         */
        public Criteria andPurchaserGroupIdNotEqualTo(Long value) {
            return add("purchaser_group_id <>", value, "purchaserGroupId");
        }

        /**
         * Strict numeric bound: 10 keeps 11 and up.
         */
        public Criteria andPurchaserGroupIdGreaterThan(Long value) {
            return add("purchaser_group_id >", value, "purchaserGroupId");
        }

        public Criteria andPurchaserGroupIdGreaterThanOrEqualTo(Long value) {
            return add("purchaser_group_id >=", value, "purchaserGroupId");
        }

        public Criteria andPurchaserGroupIdLessThan(Long value) {
            return add("purchaser_group_id <", value, "purchaserGroupId");
        }

        public Criteria andPurchaserGroupIdLessThanOrEqualTo(Long value) {
            return add("purchaser_group_id <=", value, "purchaserGroupId");
        }

        /**
         * Any listed group id.
         */
        public Criteria andPurchaserGroupIdIn(List<Long> values) {
            return add("purchaser_group_id in", values, "purchaserGroupId");
        }

        /**
         * A null element means no match.
         */
        public Criteria andPurchaserGroupIdNotIn(List<Long> values) {
            return add("purchaser_group_id not in", values, "purchaserGroupId");
        }

        /**
         * Inclusive numeric range.
         */
        public Criteria andPurchaserGroupIdBetween(Long value1, Long value2) {
            return add("purchaser_group_id between", value1, value2, "purchaserGroupId");
        }

        /**
         * Numeric equality on purchaser_id; NULL never matches.
         */
        public Criteria andPurchaserIdEqualTo(Long value) {
            return add("purchaser_id =", value, "purchaserId");
        }

        /**
         * Also drops NULL purchaser_id.
         */
        public Criteria andPurchaserIdNotEqualTo(Long value) {
            return add("purchaser_id <>", value, "purchaserId");
        }

        /**
         * Strict: 100 keeps 101 and up.
         */
        public Criteria andPurchaserIdGreaterThan(Long value) {
            return add("purchaser_id >", value, "purchaserId");
        }

        public Criteria andPurchaserIdGreaterThanOrEqualTo(Long value) {
            return add("purchaser_id >=", value, "purchaserId");
        }

        public Criteria andPurchaserIdLessThan(Long value) {
            return add("purchaser_id <", value, "purchaserId");
        }

        public Criteria andPurchaserIdLessThanOrEqualTo(Long value) {
            return add("purchaser_id <=", value, "purchaserId");
        }

        /**
         * Any listed purchaser id.
         */
        public Criteria andPurchaserIdIn(List<Long> values) {
            return add("purchaser_id in", values, "purchaserId");
        }

        public Criteria andPurchaserIdNotIn(List<Long> values) {
            return add("purchaser_id not in", values, "purchaserId");
        }

        /**
         * Inclusive, low bound first.
         */
        public Criteria andPurchaserIdBetween(Long value1, Long value2) {
            return add("purchaser_id between", value1, value2, "purchaserId");
        }

        /**
         * Excludes one purchaser name and NULL names; equality is andPurchaserNameEqualTo in the
         * first group.
         */
        public Criteria andPurchaserNameNotEqualTo(String value) {
            return add("purchaser_name <>", value, "purchaserName");
        }

        /**
         * Text comparison in collation order.
         */
        public Criteria andPurchaserNameGreaterThan(String value) {
            return add("purchaser_name >", value, "purchaserName");
        }

        public Criteria andPurchaserNameGreaterThanOrEqualTo(String value) {
            return add("purchaser_name >=", value, "purchaserName");
        }

        public Criteria andPurchaserNameLessThan(String value) {
            return add("purchaser_name <", value, "purchaserName");
        }

        public Criteria andPurchaserNameLessThanOrEqualTo(String value) {
            return add("purchaser_name <=", value, "purchaserName");
        }

        /**
         * Pattern as given; '%x%' finds names containing x.
         */
        public Criteria andPurchaserNameLike(String value) {
            return add("purchaser_name like", value, "purchaserName");
        }

        /**
         * Any listed name.
         */
        public Criteria andPurchaserNameIn(List<String> values) {
            return add("purchaser_name in", values, "purchaserName");
        }

        /**
         * NULL names are excluded too.
         */
        public Criteria andPurchaserNameNotIn(List<String> values) {
            return add("purchaser_name not in", values, "purchaserName");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andPurchaserNameBetween(String value1, String value2) {
            return add("purchaser_name between", value1, value2, "purchaserName");
        }

        /**
         * Excludes one purchaser number and NULL rows.
         */
        public Criteria andPurchaserNoNotEqualTo(String value) {
            return add("purchaser_no <>", value, "purchaserNo");
        }

        public Criteria andPurchaserNoGreaterThan(String value) {
            return add("purchaser_no >", value, "purchaserNo");
        }

        /**
         * Inclusive text bound; '9' sorts above '10'.
         */
        public Criteria andPurchaserNoGreaterThanOrEqualTo(String value) {
            return add("purchaser_no >=", value, "purchaserNo");
        }

        public Criteria andPurchaserNoLessThan(String value) {
            return add("purchaser_no <", value, "purchaserNo");
        }

        public Criteria andPurchaserNoLessThanOrEqualTo(String value) {
            return add("purchaser_no <=", value, "purchaserNo");
        }

        /**
         * Wildcards come from the argument.
         */
        public Criteria andPurchaserNoLike(String value) {
            return add("purchaser_no like", value, "purchaserNo");
        }

        /**
         * Any listed number.
         */
        public Criteria andPurchaserNoIn(List<String> values) {
            return add("purchaser_no in", values, "purchaserNo");
        }

        public Criteria andPurchaserNoNotIn(List<String> values) {
            return add("purchaser_no not in", values, "purchaserNo");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andPurchaserNoBetween(String value1, String value2) {
            return add("purchaser_no between", value1, value2, "purchaserNo");
        }

        /**
         * Excludes one tax number and NULL rows.
         */
        public Criteria andPurchaserTaxNoNotEqualTo(String value) {
            return add("purchaser_tax_no <>", value, "purchaserTaxNo");
        }

        /**
         * Text comparison of tax numbers.
         */
        public Criteria andPurchaserTaxNoGreaterThan(String value) {
            return add("purchaser_tax_no >", value, "purchaserTaxNo");
        }

        public Criteria andPurchaserTaxNoGreaterThanOrEqualTo(String value) {
            return add("purchaser_tax_no >=", value, "purchaserTaxNo");
        }

        public Criteria andPurchaserTaxNoLessThan(String value) {
            return add("purchaser_tax_no <", value, "purchaserTaxNo");
        }

        public Criteria andPurchaserTaxNoLessThanOrEqualTo(String value) {
            return add("purchaser_tax_no <=", value, "purchaserTaxNo");
        }

        /**
         * Pattern as given.
         */
        public Criteria andPurchaserTaxNoLike(String value) {
            return add("purchaser_tax_no like", value, "purchaserTaxNo");
        }

        /**
         * Any listed tax number.
         */
        public Criteria andPurchaserTaxNoIn(List<String> values) {
            return add("purchaser_tax_no in", values, "purchaserTaxNo");
        }

        /**
         * A null element empties the result.
         */
        public Criteria andPurchaserTaxNoNotIn(List<String> values) {
            return add("purchaser_tax_no not in", values, "purchaserTaxNo");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andPurchaserTaxNoBetween(String value1, String value2) {
            return add("purchaser_tax_no between", value1, value2, "purchaserTaxNo");
        }

        /**
         * Phone as text; formatting must match the stored value.
         */
        public Criteria andPurchaserTelEqualTo(String value) {
            return add("purchaser_tel =", value, "purchaserTel");
        }

        /**
         * Also excludes NULL numbers.
         */
        public Criteria andPurchaserTelNotEqualTo(String value) {
            return add("purchaser_tel <>", value, "purchaserTel");
        }

        public Criteria andPurchaserTelGreaterThan(String value) {
            return add("purchaser_tel >", value, "purchaserTel");
        }

        public Criteria andPurchaserTelGreaterThanOrEqualTo(String value) {
            return add("purchaser_tel >=", value, "purchaserTel");
        }

        public Criteria andPurchaserTelLessThan(String value) {
            return add("purchaser_tel <", value, "purchaserTel");
        }

        public Criteria andPurchaserTelLessThanOrEqualTo(String value) {
            return add("purchaser_tel <=", value, "purchaserTel");
        }

        /**
         * Use '%' for partial numbers.
         */
        public Criteria andPurchaserTelLike(String value) {
            return add("purchaser_tel like", value, "purchaserTel");
        }

        /**
         * Any listed number.
         */
        public Criteria andPurchaserTelIn(List<String> values) {
            return add("purchaser_tel in", values, "purchaserTel");
        }

        public Criteria andPurchaserTelNotIn(List<String> values) {
            return add("purchaser_tel not in", values, "purchaserTel");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andPurchaserTelBetween(String value1, String value2) {
            return add("purchaser_tel between", value1, value2, "purchaserTel");
        }

        /**
         * Numeric equality; NULL never matches.
         */
        public Criteria andPurchaserTenantIdEqualTo(Long value) {
            return add("purchaser_tenant_id =", value, "purchaserTenantId");
        }

        /**
         * Excludes one tenant and NULL rows.
         */
        public Criteria andPurchaserTenantIdNotEqualTo(Long value) {
            return add("purchaser_tenant_id <>", value, "purchaserTenantId");
        }

        public Criteria andPurchaserTenantIdGreaterThan(Long value) {
            return add("purchaser_tenant_id >", value, "purchaserTenantId");
        }

        public Criteria andPurchaserTenantIdGreaterThanOrEqualTo(Long value) {
            return add("purchaser_tenant_id >=", value, "purchaserTenantId");
        }

        /**
         * Strict upper bound: 10 keeps 9 and below.
         */
        public Criteria andPurchaserTenantIdLessThan(Long value) {
            return add("purchaser_tenant_id <", value, "purchaserTenantId");
        }

        public Criteria andPurchaserTenantIdLessThanOrEqualTo(Long value) {
            return add("purchaser_tenant_id <=", value, "purchaserTenantId");
        }

        /**
         * Any listed tenant id.
         */
        public Criteria andPurchaserTenantIdIn(List<Long> values) {
            return add("purchaser_tenant_id in", values, "purchaserTenantId");
        }

        public Criteria andPurchaserTenantIdNotIn(List<Long> values) {
            return add("purchaser_tenant_id not in", values, "purchaserTenantId");
        }

        /**
         * Inclusive range.
         */
        public Criteria andPurchaserTenantIdBetween(Long value1, Long value2) {
            return add("purchaser_tenant_id between", value1, value2, "purchaserTenantId");
        }

        /**
         * Numeric equality on purchaser_type; NULL never matches.
         */
        public Criteria andPurchaserTypeEqualTo(Integer value) {
            return add("purchaser_type =", value, "purchaserType");
        }

        /**
         * Also drops NULL rows.
         */
        public Criteria andPurchaserTypeNotEqualTo(Integer value) {
            return add("purchaser_type <>", value, "purchaserType");
        }

        /**
         * Strict: 0 keeps 1 and up.
         */
        public Criteria andPurchaserTypeGreaterThan(Integer value) {
            return add("purchaser_type >", value, "purchaserType");
        }

        public Criteria andPurchaserTypeGreaterThanOrEqualTo(Integer value) {
            return add("purchaser_type >=", value, "purchaserType");
        }

        public Criteria andPurchaserTypeLessThan(Integer value) {
            return add("purchaser_type <", value, "purchaserType");
        }

        public Criteria andPurchaserTypeLessThanOrEqualTo(Integer value) {
            return add("purchaser_type <=", value, "purchaserType");
        }

        /**
         * Any listed type.
         */
        public Criteria andPurchaserTypeIn(List<Integer> values) {
            return add("purchaser_type in", values, "purchaserType");
        }

        /**
         * A null element means no match.
         */
        public Criteria andPurchaserTypeNotIn(List<Integer> values) {
            return add("purchaser_type not in", values, "purchaserType");
        }

        /**
         * Inclusive range.
         */
        public Criteria andPurchaserTypeBetween(Integer value1, Integer value2) {
            return add("purchaser_type between", value1, value2, "purchaserType");
        }

        /**
         * Exact email text; case sensitivity depends on collation.
         */
        public Criteria andReceiveUserEmailEqualTo(String value) {
            return add("receive_user_email =", value, "receiveUserEmail");
        }

        /**
         * Excludes the value and NULL rows.
         */
        public Criteria andReceiveUserEmailNotEqualTo(String value) {
            return add("receive_user_email <>", value, "receiveUserEmail");
        }

        public Criteria andReceiveUserEmailGreaterThan(String value) {
            return add("receive_user_email >", value, "receiveUserEmail");
        }

        public Criteria andReceiveUserEmailGreaterThanOrEqualTo(String value) {
            return add("receive_user_email >=", value, "receiveUserEmail");
        }

        public Criteria andReceiveUserEmailLessThan(String value) {
            return add("receive_user_email <", value, "receiveUserEmail");
        }

        public Criteria andReceiveUserEmailLessThanOrEqualTo(String value) {
            return add("receive_user_email <=", value, "receiveUserEmail");
        }

        /**
         * Pattern as given; '%x' finds values ending in x.
         */
        public Criteria andReceiveUserEmailLike(String value) {
            return add("receive_user_email like", value, "receiveUserEmail");
        }

        /**
         * Any listed email.
         */
        public Criteria andReceiveUserEmailIn(List<String> values) {
            return add("receive_user_email in", values, "receiveUserEmail");
        }

        public Criteria andReceiveUserEmailNotIn(List<String> values) {
            return add("receive_user_email not in", values, "receiveUserEmail");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andReceiveUserEmailBetween(String value1, String value2) {
            return add("receive_user_email between", value1, value2, "receiveUserEmail");
        }

        /**
         * Phone number as text; formatting counts.
         */
        public Criteria andReceiveUserTelEqualTo(String value) {
            return add("receive_user_tel =", value, "receiveUserTel");
        }

        /**
         * Also excludes NULL numbers.
         */
        public Criteria andReceiveUserTelNotEqualTo(String value) {
            return add("receive_user_tel <>", value, "receiveUserTel");
        }

        public Criteria andReceiveUserTelGreaterThan(String value) {
            return add("receive_user_tel >", value, "receiveUserTel");
        }

        public Criteria andReceiveUserTelGreaterThanOrEqualTo(String value) {
            return add("receive_user_tel >=", value, "receiveUserTel");
        }

        public Criteria andReceiveUserTelLessThan(String value) {
            return add("receive_user_tel <", value, "receiveUserTel");
        }

        public Criteria andReceiveUserTelLessThanOrEqualTo(String value) {
            return add("receive_user_tel <=", value, "receiveUserTel");
        }

        /**
         * Wildcards come from the argument.
         */
        public Criteria andReceiveUserTelLike(String value) {
            return add("receive_user_tel like", value, "receiveUserTel");
        }

        /**
         * Any listed number.
         */
        public Criteria andReceiveUserTelIn(List<String> values) {
            return add("receive_user_tel in", values, "receiveUserTel");
        }

        public Criteria andReceiveUserTelNotIn(List<String> values) {
            return add("receive_user_tel not in", values, "receiveUserTel");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andReceiveUserTelBetween(String value1, String value2) {
            return add("receive_user_tel between", value1, value2, "receiveUserTel");
        }

        /**
         * Excludes one red_flag value and NULL rows.
         */
        public Criteria andRedFlagNotEqualTo(Integer value) {
            return add("red_flag <>", value, "redFlag");
        }

        /**
         * Strict: 0 keeps 1 and up.
         */
        public Criteria andRedFlagGreaterThan(Integer value) {
            return add("red_flag >", value, "redFlag");
        }

        public Criteria andRedFlagGreaterThanOrEqualTo(Integer value) {
            return add("red_flag >=", value, "redFlag");
        }

        /**
         * Strict upper bound: 1 keeps 0 and below.
         */
        public Criteria andRedFlagLessThan(Integer value) {
            return add("red_flag <", value, "redFlag");
        }

        public Criteria andRedFlagLessThanOrEqualTo(Integer value) {
            return add("red_flag <=", value, "redFlag");
        }

        /**
         * A null element empties the result.
         */
        public Criteria andRedFlagNotIn(List<Integer> values) {
            return add("red_flag not in", values, "redFlag");
        }

        /**
         * Inclusive: 0 to 1 keeps both.
         */
        public Criteria andRedFlagBetween(Integer value1, Integer value2) {
            return add("red_flag between", value1, value2, "redFlag");
        }

        /**
         * Excludes one notification number and NULL rows; the equality test is in the first group.
         */
        public Criteria andRedNotificationNoNotEqualTo(String value) {
            return add("red_notification_no <>", value, "redNotificationNo");
        }

        /**
         * Text comparison of numbers.
         */
        public Criteria andRedNotificationNoGreaterThan(String value) {
            return add("red_notification_no >", value, "redNotificationNo");
        }

        public Criteria andRedNotificationNoGreaterThanOrEqualTo(String value) {
            return add("red_notification_no >=", value, "redNotificationNo");
        }

        public Criteria andRedNotificationNoLessThan(String value) {
            return add("red_notification_no <", value, "redNotificationNo");
        }

        public Criteria andRedNotificationNoLessThanOrEqualTo(String value) {
            return add("red_notification_no <=", value, "redNotificationNo");
        }

        /**
         * Pattern as given.
         */
        public Criteria andRedNotificationNoLike(String value) {
            return add("red_notification_no like", value, "redNotificationNo");
        }

        /**
         * Any listed number.
         */
        public Criteria andRedNotificationNoIn(List<String> values) {
            return add("red_notification_no in", values, "redNotificationNo");
        }

        public Criteria andRedNotificationNoNotIn(List<String> values) {
            return add("red_notification_no not in", values, "redNotificationNo");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andRedNotificationNoBetween(String value1, String value2) {
            return add("red_notification_no between", value1, value2, "redNotificationNo");
        }

        /**
         * Exact remark text; NULL never matches.
         */
        public Criteria andRemarkEqualTo(String value) {
            return add("remark =", value, "remark");
        }

        /**
         * Also drops NULL remarks.
         */
        public Criteria andRemarkNotEqualTo(String value) {
            return add("remark <>", value, "remark");
        }

        public Criteria andRemarkGreaterThan(String value) {
            return add("remark >", value, "remark");
        }

        public Criteria andRemarkGreaterThanOrEqualTo(String value) {
            return add("remark >=", value, "remark");
        }

        public Criteria andRemarkLessThan(String value) {
            return add("remark <", value, "remark");
        }

        public Criteria andRemarkLessThanOrEqualTo(String value) {
            return add("remark <=", value, "remark");
        }

        /**
         * Use '%x%' for contains.
         */
        public Criteria andRemarkLike(String value) {
            return add("remark like", value, "remark");
        }

        /**
         * Any listed remark.
         */
        public Criteria andRemarkIn(List<String> values) {
            return add("remark in", values, "remark");
        }

        public Criteria andRemarkNotIn(List<String> values) {
            return add("remark not in", values, "remark");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andRemarkBetween(String value1, String value2) {
            return add("remark between", value1, value2, "remark");
        }

        /**
         * Numeric equality on rule_id; NULL never matches.
         */
        public Criteria andRuleIdEqualTo(Long value) {
            return add("rule_id =", value, "ruleId");
        }

        /**
         * Excludes one rule and NULL rows.
         */
        public Criteria andRuleIdNotEqualTo(Long value) {
            return add("rule_id <>", value, "ruleId");
        }

        /**
         * Strict bound: 10 keeps 11 and up.
         */
        public Criteria andRuleIdGreaterThan(Long value) {
            return add("rule_id >", value, "ruleId");
        }

        public Criteria andRuleIdGreaterThanOrEqualTo(Long value) {
            return add("rule_id >=", value, "ruleId");
        }

        public Criteria andRuleIdLessThan(Long value) {
            return add("rule_id <", value, "ruleId");
        }

        public Criteria andRuleIdLessThanOrEqualTo(Long value) {
            return add("rule_id <=", value, "ruleId");
        }

        /**
         * Any listed rule id.
         */
        public Criteria andRuleIdIn(List<Long> values) {
            return add("rule_id in", values, "ruleId");
        }

        /**
         * A null element means no match.
         */
        public Criteria andRuleIdNotIn(List<Long> values) {
            return add("rule_id not in", values, "ruleId");
        }

        /**
         * Inclusive range.
         */
        public Criteria andRuleIdBetween(Long value1, Long value2) {
            return add("rule_id between", value1, value2, "ruleId");
        }

        /**
         * Exact flag text, compared as a String.
         */
        public Criteria andSaleListFileFlagEqualTo(String value) {
            return add("sale_list_file_flag =", value, "saleListFileFlag");
        }

        /**
         * Also excludes NULL flags.
         */
        public Criteria andSaleListFileFlagNotEqualTo(String value) {
            return add("sale_list_file_flag <>", value, "saleListFileFlag");
        }

        public Criteria andSaleListFileFlagGreaterThan(String value) {
            return add("sale_list_file_flag >", value, "saleListFileFlag");
        }

        public Criteria andSaleListFileFlagGreaterThanOrEqualTo(String value) {
            return add("sale_list_file_flag >=", value, "saleListFileFlag");
        }

        public Criteria andSaleListFileFlagLessThan(String value) {
            return add("sale_list_file_flag <", value, "saleListFileFlag");
        }

        public Criteria andSaleListFileFlagLessThanOrEqualTo(String value) {
            return add("sale_list_file_flag <=", value, "saleListFileFlag");
        }

        /**
         * Pattern as given.
         */
        public Criteria andSaleListFileFlagLike(String value) {
            return add("sale_list_file_flag like", value, "saleListFileFlag");
        }

        /**
         * Any listed flag.
         */
        public Criteria andSaleListFileFlagIn(List<String> values) {
            return add("sale_list_file_flag in", values, "saleListFileFlag");
        }

        public Criteria andSaleListFileFlagNotIn(List<String> values) {
            return add("sale_list_file_flag not in", values, "saleListFileFlag");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andSaleListFileFlagBetween(String value1, String value2) {
            return add("sale_list_file_flag between", value1, value2, "saleListFileFlag");
        }

        /**
         * String overload of andSalesbillIdEqualTo; the value binds as text, matching the entity's
         * String salesbillId, while the Long overload in the first group binds a number.
         */
        public Criteria andSalesbillIdEqualTo(String value) {
            return add("salesbill_id =", value, "salesbillId");
        }

        /**
         * Excludes one id and NULL rows.
         */
        public Criteria andSalesbillIdNotEqualTo(String value) {
            return add("salesbill_id <>", value, "salesbillId");
        }

        /**
         * String overload: text comparison, so '100' sorts before '99', unlike the Long overload
         * in the first group.
         */
        public Criteria andSalesbillIdGreaterThan(String value) {
            return add("salesbill_id >", value, "salesbillId");
        }

        public Criteria andSalesbillIdGreaterThanOrEqualTo(String value) {
            return add("salesbill_id >=", value, "salesbillId");
        }

        public Criteria andSalesbillIdLessThan(String value) {
            return add("salesbill_id <", value, "salesbillId");
        }

        public Criteria andSalesbillIdLessThanOrEqualTo(String value) {
            return add("salesbill_id <=", value, "salesbillId");
        }

        /**
         * Pattern on salesbill_id as text; no wildcard is added.
         */
        public Criteria andSalesbillIdLike(String value) {
            return add("salesbill_id like", value, "salesbillId");
        }

        /**
         * Takes List<String>, while andSalesbillIdIn takes List<Long>.
         */
        public Criteria andSalesbillIdNotIn(List<String> values) {
            return add("salesbill_id not in", values, "salesbillId");
        }

        /**
         * Inclusive text range: '1' to '2' also covers '150'.
         */
        public Criteria andSalesbillIdBetween(String value1, String value2) {
            return add("salesbill_id between", value1, value2, "salesbillId");
        }

        /**
         * Exact sales bill number as text; NULL never matches.
         */
        public Criteria andSalesbillNoEqualTo(String value) {
            return add("salesbill_no =", value, "salesbillNo");
        }

        /**
         * Also excludes NULL numbers.
         */
        public Criteria andSalesbillNoNotEqualTo(String value) {
            return add("salesbill_no <>", value, "salesbillNo");
        }

        public Criteria andSalesbillNoGreaterThan(String value) {
            return add("salesbill_no >", value, "salesbillNo");
        }

        public Criteria andSalesbillNoGreaterThanOrEqualTo(String value) {
            return add("salesbill_no >=", value, "salesbillNo");
        }

        public Criteria andSalesbillNoLessThan(String value) {
            return add("salesbill_no <", value, "salesbillNo");
        }

        public Criteria andSalesbillNoLessThanOrEqualTo(String value) {
            return add("salesbill_no <=", value, "salesbillNo");
        }

        /**
         * Pattern as given; none is added.
         */
        public Criteria andSalesbillNoLike(String value) {
            return add("salesbill_no like", value, "salesbillNo");
        }

        /**
         * Any listed number.
         */
        public Criteria andSalesbillNoIn(List<String> values) {
            return add("salesbill_no in", values, "salesbillNo");
        }

        public Criteria andSalesbillNoNotIn(List<String> values) {
            return add("salesbill_no not in", values, "salesbillNo");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andSalesbillNoBetween(String value1, String value2) {
            return add("salesbill_no between", value1, value2, "salesbillNo");
        }

        /**
         * Excludes one type and NULL rows; equality is in the first group.
         */
        public Criteria andSalesbillTypeNotEqualTo(String value) {
            return add("salesbill_type <>", value, "salesbillType");
        }

        /**
         * Text comparison.
         */
        public Criteria andSalesbillTypeGreaterThan(String value) {
            return add("salesbill_type >", value, "salesbillType");
        }

        public Criteria andSalesbillTypeGreaterThanOrEqualTo(String value) {
            return add("salesbill_type >=", value, "salesbillType");
        }

        public Criteria andSalesbillTypeLessThan(String value) {
            return add("salesbill_type <", value, "salesbillType");
        }

        public Criteria andSalesbillTypeLessThanOrEqualTo(String value) {
            return add("salesbill_type <=", value, "salesbillType");
        }

        /**
         * Pattern as given.
         */
        public Criteria andSalesbillTypeLike(String value) {
            return add("salesbill_type like", value, "salesbillType");
        }

        /**
         * Any listed type.
         */
        public Criteria andSalesbillTypeIn(List<String> values) {
            return add("salesbill_type in", values, "salesbillType");
        }

        public Criteria andSalesbillTypeNotIn(List<String> values) {
            return add("salesbill_type not in", values, "salesbillType");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andSalesbillTypeBetween(String value1, String value2) {
            return add("salesbill_type between", value1, value2, "salesbillType");
        }

        /**
         * Exact seller address text; NULL never matches.
         */
        public Criteria andSellerAddressEqualTo(String value) {
            return add("seller_address =", value, "sellerAddress");
        }

        /**
         * Also excludes NULL rows.
         */
        public Criteria andSellerAddressNotEqualTo(String value) {
            return add("seller_address <>", value, "sellerAddress");
        }

        public Criteria andSellerAddressGreaterThan(String value) {
            return add("seller_address >", value, "sellerAddress");
        }

        public Criteria andSellerAddressGreaterThanOrEqualTo(String value) {
            return add("seller_address >=", value, "sellerAddress");
        }

        public Criteria andSellerAddressLessThan(String value) {
            return add("seller_address <", value, "sellerAddress");
        }

        public Criteria andSellerAddressLessThanOrEqualTo(String value) {
            return add("seller_address <=", value, "sellerAddress");
        }

        /**
         * Pattern as given.
         */
        public Criteria andSellerAddressLike(String value) {
            return add("seller_address like", value, "sellerAddress");
        }

        /**
         * Any listed address.
         */
        public Criteria andSellerAddressIn(List<String> values) {
            return add("seller_address in", values, "sellerAddress");
        }

        public Criteria andSellerAddressNotIn(List<String> values) {
            return add("seller_address not in", values, "sellerAddress");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andSellerAddressBetween(String value1, String value2) {
            return add("seller_address between", value1, value2, "sellerAddress");
        }

        /**
         * Account as text; leading zeros count.
         */
        public Criteria andSellerBankAccountEqualTo(String value) {
            return add("seller_bank_account =", value, "sellerBankAccount");
        }

        public Criteria andSellerBankAccountNotEqualTo(String value) {
            return add("seller_bank_account <>", value, "sellerBankAccount");
        }

        /**
         * Text order, not numeric.
         */
        public Criteria andSellerBankAccountGreaterThan(String value) {
            return add("seller_bank_account >", value, "sellerBankAccount");
        }

        public Criteria andSellerBankAccountGreaterThanOrEqualTo(String value) {
            return add("seller_bank_account >=", value, "sellerBankAccount");
        }

        public Criteria andSellerBankAccountLessThan(String value) {
            return add("seller_bank_account <", value, "sellerBankAccount");
        }

        public Criteria andSellerBankAccountLessThanOrEqualTo(String value) {
            return add("seller_bank_account <=", value, "sellerBankAccount");
        }

        /**
         * Wildcards must be in the value.
         */
        public Criteria andSellerBankAccountLike(String value) {
            return add("seller_bank_account like", value, "sellerBankAccount");
        }

        /**
         * Any listed account.
         */
        public Criteria andSellerBankAccountIn(List<String> values) {
            return add("seller_bank_account in", values, "sellerBankAccount");
        }

        public Criteria andSellerBankAccountNotIn(List<String> values) {
            return add("seller_bank_account not in", values, "sellerBankAccount");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andSellerBankAccountBetween(String value1, String value2) {
            return add("seller_bank_account between", value1, value2, "sellerBankAccount");
        }

        /**
         * Exact bank name; NULL never matches.
         */
        public Criteria andSellerBankNameEqualTo(String value) {
            return add("seller_bank_name =", value, "sellerBankName");
        }

        /**
         * Also excludes NULL names.
         */
        public Criteria andSellerBankNameNotEqualTo(String value) {
            return add("seller_bank_name <>", value, "sellerBankName");
        }

        public Criteria andSellerBankNameGreaterThan(String value) {
            return add("seller_bank_name >", value, "sellerBankName");
        }

        public Criteria andSellerBankNameGreaterThanOrEqualTo(String value) {
            return add("seller_bank_name >=", value, "sellerBankName");
        }

        public Criteria andSellerBankNameLessThan(String value) {
            return add("seller_bank_name <", value, "sellerBankName");
        }

        public Criteria andSellerBankNameLessThanOrEqualTo(String value) {
            return add("seller_bank_name <=", value, "sellerBankName");
        }

        /**
         * Pattern as given.
         */
        public Criteria andSellerBankNameLike(String value) {
            return add("seller_bank_name like", value, "sellerBankName");
        }

        /**
         * Any listed name.
         */
        public Criteria andSellerBankNameIn(List<String> values) {
            return add("seller_bank_name in", values, "sellerBankName");
        }

        public Criteria andSellerBankNameNotIn(List<String> values) {
            return add("seller_bank_name not in", values, "sellerBankName");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andSellerBankNameBetween(String value1, String value2) {
            return add("seller_bank_name between", value1, value2, "sellerBankName");
        }

        /**
         * Excludes one seller group and NULL rows.
         */
        public Criteria andSellerGroupIdNotEqualTo(Long value) {
            return add("seller_group_id <>", value, "sellerGroupId");
        }

        /**
         * Strict numeric bound: 10 keeps 11 and up.
         */
        public Criteria andSellerGroupIdGreaterThan(Long value) {
            return add("seller_group_id >", value, "sellerGroupId");
        }

        public Criteria andSellerGroupIdGreaterThanOrEqualTo(Long value) {
            return add("seller_group_id >=", value, "sellerGroupId");
        }

        public Criteria andSellerGroupIdLessThan(Long value) {
            return add("seller_group_id <", value, "sellerGroupId");
        }

        public Criteria andSellerGroupIdLessThanOrEqualTo(Long value) {
            return add("seller_group_id <=", value, "sellerGroupId");
        }

        /**
         * A null element empties the result.
         */
        public Criteria andSellerGroupIdNotIn(List<Long> values) {
            return add("seller_group_id not in", values, "sellerGroupId");
        }

        /**
         * Inclusive range.
         */
        public Criteria andSellerGroupIdBetween(Long value1, Long value2) {
            return add("seller_group_id between", value1, value2, "sellerGroupId");
        }

        /**
         * Numeric equality on seller_id; NULL never matches.
         */
        public Criteria andSellerIdEqualTo(Long value) {
            return add("seller_id =", value, "sellerId");
        }

        /**
         * Also drops NULL seller_id.
         */
        public Criteria andSellerIdNotEqualTo(Long value) {
            return add("seller_id <>", value, "sellerId");
        }

        /**
         * Strict: 10 keeps 11 and up.
         */
        public Criteria andSellerIdGreaterThan(Long value) {
            return add("seller_id >", value, "sellerId");
        }

        public Criteria andSellerIdGreaterThanOrEqualTo(Long value) {
            return add("seller_id >=", value, "sellerId");
        }

        public Criteria andSellerIdLessThan(Long value) {
            return add("seller_id <", value, "sellerId");
        }

        public Criteria andSellerIdLessThanOrEqualTo(Long value) {
            return add("seller_id <=", value, "sellerId");
        }

        /**
         * Any listed seller id.
         */
        public Criteria andSellerIdIn(List<Long> values) {
            return add("seller_id in", values, "sellerId");
        }

        public Criteria andSellerIdNotIn(List<Long> values) {
            return add("seller_id not in", values, "sellerId");
        }

        /**
         * Inclusive range.
         */
        public Criteria andSellerIdBetween(Long value1, Long value2) {
            return add("seller_id between", value1, value2, "sellerId");
        }

        /**
         * Text comparison; equality and <> are in the first group.
         */
        public Criteria andSellerNameGreaterThan(String value) {
            return add("seller_name >", value, "sellerName");
        }

        public Criteria andSellerNameGreaterThanOrEqualTo(String value) {
            return add("seller_name >=", value, "sellerName");
        }

        public Criteria andSellerNameLessThan(String value) {
            return add("seller_name <", value, "sellerName");
        }

        public Criteria andSellerNameLessThanOrEqualTo(String value) {
            return add("seller_name <=", value, "sellerName");
        }

        /**
         * Pattern as given; '%x%' finds names containing x.
         */
        public Criteria andSellerNameLike(String value) {
            return add("seller_name like", value, "sellerName");
        }

        /**
         * Any listed seller name.
         */
        public Criteria andSellerNameIn(List<String> values) {
            return add("seller_name in", values, "sellerName");
        }

        /**
         * NULL names are excluded too.
         */
        public Criteria andSellerNameNotIn(List<String> values) {
            return add("seller_name not in", values, "sellerName");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andSellerNameBetween(String value1, String value2) {
            return add("seller_name between", value1, value2, "sellerName");
        }

        /**
         * Excludes one seller number and NULL rows.
         */
        public Criteria andSellerNoNotEqualTo(String value) {
            return add("seller_no <>", value, "sellerNo");
        }

        public Criteria andSellerNoGreaterThan(String value) {
            return add("seller_no >", value, "sellerNo");
        }

        /**
         * Inclusive text bound.
         */
        public Criteria andSellerNoGreaterThanOrEqualTo(String value) {
            return add("seller_no >=", value, "sellerNo");
        }

        public Criteria andSellerNoLessThan(String value) {
            return add("seller_no <", value, "sellerNo");
        }

        public Criteria andSellerNoLessThanOrEqualTo(String value) {
            return add("seller_no <=", value, "sellerNo");
        }

        /**
         * Wildcards come from the argument.
         */
        public Criteria andSellerNoLike(String value) {
            return add("seller_no like", value, "sellerNo");
        }

        /**
         * Any listed number.
         */
        public Criteria andSellerNoIn(List<String> values) {
            return add("seller_no in", values, "sellerNo");
        }

        public Criteria andSellerNoNotIn(List<String> values) {
            return add("seller_no not in", values, "sellerNo");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andSellerNoBetween(String value1, String value2) {
            return add("seller_no between", value1, value2, "sellerNo");
        }

        /**
         * Excludes one tax number and NULL rows.
         */
        public Criteria andSellerTaxNoNotEqualTo(String value) {
            return add("seller_tax_no <>", value, "sellerTaxNo");
        }

        /**
         * Text comparison.
         */
        public Criteria andSellerTaxNoGreaterThan(String value) {
            return add("seller_tax_no >", value, "sellerTaxNo");
        }

        public Criteria andSellerTaxNoGreaterThanOrEqualTo(String value) {
            return add("seller_tax_no >=", value, "sellerTaxNo");
        }

        public Criteria andSellerTaxNoLessThan(String value) {
            return add("seller_tax_no <", value, "sellerTaxNo");
        }

        public Criteria andSellerTaxNoLessThanOrEqualTo(String value) {
            return add("seller_tax_no <=", value, "sellerTaxNo");
        }

        /**
         * Pattern as given.
         */
        public Criteria andSellerTaxNoLike(String value) {
            return add("seller_tax_no like", value, "sellerTaxNo");
        }

        /**
         * Any listed tax number.
         */
        public Criteria andSellerTaxNoIn(List<String> values) {
            return add("seller_tax_no in", values, "sellerTaxNo");
        }

        public Criteria andSellerTaxNoNotIn(List<String> values) {
            return add("seller_tax_no not in", values, "sellerTaxNo");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andSellerTaxNoBetween(String value1, String value2) {
            return add("seller_tax_no between", value1, value2, "sellerTaxNo");
        }

        /**
         * Phone as text; formatting counts.
         */
        public Criteria andSellerTelEqualTo(String value) {
            return add("seller_tel =", value, "sellerTel");
        }

        /**
         * Also excludes NULL.
         */
        public Criteria andSellerTelNotEqualTo(String value) {
            return add("seller_tel <>", value, "sellerTel");
        }

        public Criteria andSellerTelGreaterThan(String value) {
            return add("seller_tel >", value, "sellerTel");
        }

        public Criteria andSellerTelGreaterThanOrEqualTo(String value) {
            return add("seller_tel >=", value, "sellerTel");
        }

        public Criteria andSellerTelLessThan(String value) {
            return add("seller_tel <", value, "sellerTel");
        }

        public Criteria andSellerTelLessThanOrEqualTo(String value) {
            return add("seller_tel <=", value, "sellerTel");
        }

        /**
         * Use '%' for partial numbers.
         */
        public Criteria andSellerTelLike(String value) {
            return add("seller_tel like", value, "sellerTel");
        }

        /**
         * Any listed number.
         */
        public Criteria andSellerTelIn(List<String> values) {
            return add("seller_tel in", values, "sellerTel");
        }

        public Criteria andSellerTelNotIn(List<String> values) {
            return add("seller_tel not in", values, "sellerTel");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andSellerTelBetween(String value1, String value2) {
            return add("seller_tel between", value1, value2, "sellerTel");
        }

        /**
         * Numeric equality; NULL never matches.
         */
        public Criteria andSellerTenantIdEqualTo(Long value) {
            return add("seller_tenant_id =", value, "sellerTenantId");
        }

        /**
         * Excludes one tenant and NULL rows.
         */
        public Criteria andSellerTenantIdNotEqualTo(Long value) {
            return add("seller_tenant_id <>", value, "sellerTenantId");
        }

        public Criteria andSellerTenantIdGreaterThan(Long value) {
            return add("seller_tenant_id >", value, "sellerTenantId");
        }

        public Criteria andSellerTenantIdGreaterThanOrEqualTo(Long value) {
            return add("seller_tenant_id >=", value, "sellerTenantId");
        }

        /**
         * Strict upper bound.
         */
        public Criteria andSellerTenantIdLessThan(Long value) {
            return add("seller_tenant_id <", value, "sellerTenantId");
        }

        public Criteria andSellerTenantIdLessThanOrEqualTo(Long value) {
            return add("seller_tenant_id <=", value, "sellerTenantId");
        }

        /**
         * Any listed id.
         */
        public Criteria andSellerTenantIdIn(List<Long> values) {
            return add("seller_tenant_id in", values, "sellerTenantId");
        }

        public Criteria andSellerTenantIdNotIn(List<Long> values) {
            return add("seller_tenant_id not in", values, "sellerTenantId");
        }

        /**
         * Inclusive range.
         */
        public Criteria andSellerTenantIdBetween(Long value1, Long value2) {
            return add("seller_tenant_id between", value1, value2, "sellerTenantId");
        }

        /**
         * Numeric equality; the in test for this column is in the first group.
         */
        public Criteria andSpecialInvoiceFlagEqualTo(Integer value) {
            return add("special_invoice_flag =", value, "specialInvoiceFlag");
        }

        /**
         * Also drops NULL flags.
         */
        public Criteria andSpecialInvoiceFlagNotEqualTo(Integer value) {
            return add("special_invoice_flag <>", value, "specialInvoiceFlag");
        }

        /**
         * Strict bound: 0 keeps 1 and up.
         */
        public Criteria andSpecialInvoiceFlagGreaterThan(Integer value) {
            return add("special_invoice_flag >", value, "specialInvoiceFlag");
        }

        public Criteria andSpecialInvoiceFlagGreaterThanOrEqualTo(Integer value) {
            return add("special_invoice_flag >=", value, "specialInvoiceFlag");
        }

        public Criteria andSpecialInvoiceFlagLessThan(Integer value) {
            return add("special_invoice_flag <", value, "specialInvoiceFlag");
        }

        public Criteria andSpecialInvoiceFlagLessThanOrEqualTo(Integer value) {
            return add("special_invoice_flag <=", value, "specialInvoiceFlag");
        }

        /**
         * A null element empties the result.
         */
        public Criteria andSpecialInvoiceFlagNotIn(List<Integer> values) {
            return add("special_invoice_flag not in", values, "specialInvoiceFlag");
        }

        /**
         * Inclusive range.
         */
        public Criteria andSpecialInvoiceFlagBetween(Integer value1, Integer value2) {
            return add("special_invoice_flag between", value1, value2, "specialInvoiceFlag");
        }

        /**
         * Strict: 2 keeps status 3 and up.
         */
        public Criteria andStatusGreaterThan(Integer value) {
            return add("status >", value, "status");
        }

        /**
         * Inclusive: 2 keeps 2 as well.
         */
        public Criteria andStatusGreaterThanOrEqualTo(Integer value) {
            return add("status >=", value, "status");
        }

        /**
         * Strict upper bound: 2 keeps 1 and below.
         */
        public Criteria andStatusLessThan(Integer value) {
            return add("status <", value, "status");
        }

        /**
         * Inclusive upper bound: 2 keeps 2.
         */
        public Criteria andStatusLessThanOrEqualTo(Integer value) {
            return add("status <=", value, "status");
        }

        /**
         * Inclusive: 1 to 3 keeps 1, 2 and 3.
         */
        public Criteria andStatusBetween(Integer value1, Integer value2) {
            return add("status between", value1, value2, "status");
        }

        /**
         * Excludes one org and NULL rows.
         */
        public Criteria andSysOrgIdNotEqualTo(Long value) {
            return add("sys_org_id <>", value, "sysOrgId");
        }

        /**
         * Strict bound.
         */
        public Criteria andSysOrgIdGreaterThan(Long value) {
            return add("sys_org_id >", value, "sysOrgId");
        }

        public Criteria andSysOrgIdGreaterThanOrEqualTo(Long value) {
            return add("sys_org_id >=", value, "sysOrgId");
        }

        public Criteria andSysOrgIdLessThan(Long value) {
            return add("sys_org_id <", value, "sysOrgId");
        }

        public Criteria andSysOrgIdLessThanOrEqualTo(Long value) {
            return add("sys_org_id <=", value, "sysOrgId");
        }

        /**
         * Any listed org id.
         */
        public Criteria andSysOrgIdIn(List<Long> values) {
            return add("sys_org_id in", values, "sysOrgId");
        }

        /**
         * A null element means no match.
         */
        public Criteria andSysOrgIdNotIn(List<Long> values) {
            return add("sys_org_id not in", values, "sysOrgId");
        }

        /**
         * Inclusive range.
         */
        public Criteria andSysOrgIdBetween(Long value1, Long value2) {
            return add("sys_org_id between", value1, value2, "sysOrgId");
        }

        /**
         * Exact system_orig text; the Integer system_orig_type is tested separately below.
         */
        public Criteria andSystemOrigEqualTo(String value) {
            return add("system_orig =", value, "systemOrig");
        }

        /**
         * Also excludes NULL.
         */
        public Criteria andSystemOrigNotEqualTo(String value) {
            return add("system_orig <>", value, "systemOrig");
        }

        public Criteria andSystemOrigGreaterThan(String value) {
            return add("system_orig >", value, "systemOrig");
        }

        public Criteria andSystemOrigGreaterThanOrEqualTo(String value) {
            return add("system_orig >=", value, "systemOrig");
        }

        public Criteria andSystemOrigLessThan(String value) {
            return add("system_orig <", value, "systemOrig");
        }

        public Criteria andSystemOrigLessThanOrEqualTo(String value) {
            return add("system_orig <=", value, "systemOrig");
        }

        /**
         * Pattern as given.
         */
        public Criteria andSystemOrigLike(String value) {
            return add("system_orig like", value, "systemOrig");
        }

        /**
         * Any listed value.
         */
        public Criteria andSystemOrigIn(List<String> values) {
            return add("system_orig in", values, "systemOrig");
        }

        public Criteria andSystemOrigNotIn(List<String> values) {
            return add("system_orig not in", values, "systemOrig");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andSystemOrigBetween(String value1, String value2) {
            return add("system_orig between", value1, value2, "systemOrig");
        }

        /**
         * Numeric equality; NULL never matches.
         */
        public Criteria andSystemOrigTypeEqualTo(Integer value) {
            return add("system_orig_type =", value, "systemOrigType");
        }

        /**
         * Excludes the value and NULL rows.
         */
        public Criteria andSystemOrigTypeNotEqualTo(Integer value) {
            return add("system_orig_type <>", value, "systemOrigType");
        }

        /**
         * Strict bound.
         */
        public Criteria andSystemOrigTypeGreaterThan(Integer value) {
            return add("system_orig_type >", value, "systemOrigType");
        }

        public Criteria andSystemOrigTypeGreaterThanOrEqualTo(Integer value) {
            return add("system_orig_type >=", value, "systemOrigType");
        }

        public Criteria andSystemOrigTypeLessThan(Integer value) {
            return add("system_orig_type <", value, "systemOrigType");
        }

        public Criteria andSystemOrigTypeLessThanOrEqualTo(Integer value) {
            return add("system_orig_type <=", value, "systemOrigType");
        }

        /**
         * Any listed type.
         */
        public Criteria andSystemOrigTypeIn(List<Integer> values) {
            return add("system_orig_type in", values, "systemOrigType");
        }

        public Criteria andSystemOrigTypeNotIn(List<Integer> values) {
            return add("system_orig_type not in", values, "systemOrigType");
        }

        /**
         * Inclusive range.
         */
        public Criteria andSystemOrigTypeBetween(Integer value1, Integer value2) {
            return add("system_orig_type between", value1, value2, "systemOrigType");
        }

        /**
         * Numeric equality; 13.0 and 13.00 match the same stored amount.
         */
        public Criteria andTaxAmountEqualTo(BigDecimal value) {
            return add("tax_amount =", value, "taxAmount");
        }

        /**
         * Also drops NULL tax amounts.
         */
        public Criteria andTaxAmountNotEqualTo(BigDecimal value) {
            return add("tax_amount <>", value, "taxAmount");
        }

        /**
         * Strict: 0 keeps only positive tax.
         */
        public Criteria andTaxAmountGreaterThan(BigDecimal value) {
            return add("tax_amount >", value, "taxAmount");
        }

        public Criteria andTaxAmountGreaterThanOrEqualTo(BigDecimal value) {
            return add("tax_amount >=", value, "taxAmount");
        }

        /**
         * Strict upper bound: 0 keeps only negative tax.
         */
        public Criteria andTaxAmountLessThan(BigDecimal value) {
            return add("tax_amount <", value, "taxAmount");
        }

        public Criteria andTaxAmountLessThanOrEqualTo(BigDecimal value) {
            return add("tax_amount <=", value, "taxAmount");
        }

        /**
         * Any listed amount, compared numerically.
         */
        public Criteria andTaxAmountIn(List<BigDecimal> values) {
            return add("tax_amount in", values, "taxAmount");
        }

        public Criteria andTaxAmountNotIn(List<BigDecimal> values) {
            return add("tax_amount not in", values, "taxAmount");
        }

        /**
         * Inclusive range, low bound first.
         */
        public Criteria andTaxAmountBetween(BigDecimal value1, BigDecimal value2) {
            return add("tax_amount between", value1, value2, "taxAmount");
        }

        /**
         * Exact source text; NULL never matches.
         */
        public Criteria andTaxInvoiceSourceEqualTo(String value) {
            return add("tax_invoice_source =", value, "taxInvoiceSource");
        }

        /**
         * Also excludes NULL.
         */
        public Criteria andTaxInvoiceSourceNotEqualTo(String value) {
            return add("tax_invoice_source <>", value, "taxInvoiceSource");
        }

        public Criteria andTaxInvoiceSourceGreaterThan(String value) {
            return add("tax_invoice_source >", value, "taxInvoiceSource");
        }

        public Criteria andTaxInvoiceSourceGreaterThanOrEqualTo(String value) {
            return add("tax_invoice_source >=", value, "taxInvoiceSource");
        }

        public Criteria andTaxInvoiceSourceLessThan(String value) {
            return add("tax_invoice_source <", value, "taxInvoiceSource");
        }

        public Criteria andTaxInvoiceSourceLessThanOrEqualTo(String value) {
            return add("tax_invoice_source <=", value, "taxInvoiceSource");
        }

        /**
         * Pattern as given.
         */
        public Criteria andTaxInvoiceSourceLike(String value) {
            return add("tax_invoice_source like", value, "taxInvoiceSource");
        }

        /**
         * Any listed source.
         */
        public Criteria andTaxInvoiceSourceIn(List<String> values) {
            return add("tax_invoice_source in", values, "taxInvoiceSource");
        }

        public Criteria andTaxInvoiceSourceNotIn(List<String> values) {
            return add("tax_invoice_source not in", values, "taxInvoiceSource");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andTaxInvoiceSourceBetween(String value1, String value2) {
            return add("tax_invoice_source between", value1, value2, "taxInvoiceSource");
        }

        /**
         * tax_rate is a String here, so '0.13' does not equal '0.130'.
         */
        public Criteria andTaxRateEqualTo(String value) {
            return add("tax_rate =", value, "taxRate");
        }

        public Criteria andTaxRateNotEqualTo(String value) {
            return add("tax_rate <>", value, "taxRate");
        }

        /**
         * Text comparison: '9' sorts above '13', so this is not a numeric bound unless all rates
         * share one format.
         */
        public Criteria andTaxRateGreaterThan(String value) {
            return add("tax_rate >", value, "taxRate");
        }

        public Criteria andTaxRateGreaterThanOrEqualTo(String value) {
            return add("tax_rate >=", value, "taxRate");
        }

        public Criteria andTaxRateLessThan(String value) {
            return add("tax_rate <", value, "taxRate");
        }

        public Criteria andTaxRateLessThanOrEqualTo(String value) {
            return add("tax_rate <=", value, "taxRate");
        }

        /**
         * Pattern as given.
         */
        public Criteria andTaxRateLike(String value) {
            return add("tax_rate like", value, "taxRate");
        }

        /**
         * Any listed rate as text.
         */
        public Criteria andTaxRateIn(List<String> values) {
            return add("tax_rate in", values, "taxRate");
        }

        public Criteria andTaxRateNotIn(List<String> values) {
            return add("tax_rate not in", values, "taxRate");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andTaxRateBetween(String value1, String value2) {
            return add("tax_rate between", value1, value2, "taxRate");
        }

        /**
         * Numeric equality; NULL never matches.
         */
        public Criteria andTemplateVersionEqualTo(Integer value) {
            return add("template_version =", value, "templateVersion");
        }

        /**
         * Also drops NULL.
         */
        public Criteria andTemplateVersionNotEqualTo(Integer value) {
            return add("template_version <>", value, "templateVersion");
        }

        public Criteria andTemplateVersionGreaterThan(Integer value) {
            return add("template_version >", value, "templateVersion");
        }

        /**
         * Inclusive: 2 keeps version 2 and higher numbers.
         */
        public Criteria andTemplateVersionGreaterThanOrEqualTo(Integer value) {
            return add("template_version >=", value, "templateVersion");
        }

        public Criteria andTemplateVersionLessThan(Integer value) {
            return add("template_version <", value, "templateVersion");
        }

        public Criteria andTemplateVersionLessThanOrEqualTo(Integer value) {
            return add("template_version <=", value, "templateVersion");
        }

        /**
         * Any listed version.
         */
        public Criteria andTemplateVersionIn(List<Integer> values) {
            return add("template_version in", values, "templateVersion");
        }

        public Criteria andTemplateVersionNotIn(List<Integer> values) {
            return add("template_version not in", values, "templateVersion");
        }

        /**
         * Inclusive range.
         */
        public Criteria andTemplateVersionBetween(Integer value1, Integer value2) {
            return add("template_version between", value1, value2, "templateVersion");
        }

        /**
         * Matches only an exact instant at the stored precision.
         */
        public Criteria andUpdateTimeEqualTo(Date value) {
            return add("update_time =", value, "updateTime");
        }

        /**
         * Excludes one instant and NULL rows.
         */
        public Criteria andUpdateTimeNotEqualTo(Date value) {
            return add("update_time <>", value, "updateTime");
        }

        /**
         * Strict: rows updated exactly at the value are left out.
         */
        public Criteria andUpdateTimeGreaterThan(Date value) {
            return add("update_time >", value, "updateTime");
        }

        /**
         * Inclusive start of a time window.
         */
        public Criteria andUpdateTimeGreaterThanOrEqualTo(Date value) {
            return add("update_time >=", value, "updateTime");
        }

        /**
         * Strict end; with >= a start it forms a half-open window that covers a whole day without
         * gaps.
         */
        public Criteria andUpdateTimeLessThan(Date value) {
            return add("update_time <", value, "updateTime");
        }

        public Criteria andUpdateTimeLessThanOrEqualTo(Date value) {
            return add("update_time <=", value, "updateTime");
        }

        /**
         * Each element must equal a stored time exactly.
         */
        public Criteria andUpdateTimeIn(List<Date> values) {
            return add("update_time in", values, "updateTime");
        }

        public Criteria andUpdateTimeNotIn(List<Date> values) {
            return add("update_time not in", values, "updateTime");
        }

        /**
         * Inclusive at both ends; an upper bound at midnight excludes the rest of that day.
         */
        public Criteria andUpdateTimeBetween(Date value1, Date value2) {
            return add("update_time between", value1, value2, "updateTime");
        }

        /**
         * Takes a Long, unlike the String create_user_id tests.
         */
        public Criteria andUpdateUserIdEqualTo(Long value) {
            return add("update_user_id =", value, "updateUserId");
        }

        /**
         * Also drops NULL.
         */
        public Criteria andUpdateUserIdNotEqualTo(Long value) {
            return add("update_user_id <>", value, "updateUserId");
        }

        /**
         * Strict bound.
         */
        public Criteria andUpdateUserIdGreaterThan(Long value) {
            return add("update_user_id >", value, "updateUserId");
        }

        public Criteria andUpdateUserIdGreaterThanOrEqualTo(Long value) {
            return add("update_user_id >=", value, "updateUserId");
        }

        public Criteria andUpdateUserIdLessThan(Long value) {
            return add("update_user_id <", value, "updateUserId");
        }

        public Criteria andUpdateUserIdLessThanOrEqualTo(Long value) {
            return add("update_user_id <=", value, "updateUserId");
        }

        /**
         * Any listed id.
         */
        public Criteria andUpdateUserIdIn(List<Long> values) {
            return add("update_user_id in", values, "updateUserId");
        }

        public Criteria andUpdateUserIdNotIn(List<Long> values) {
            return add("update_user_id not in", values, "updateUserId");
        }

        /**
         * Inclusive range.
         */
        public Criteria andUpdateUserIdBetween(Long value1, Long value2) {
            return add("update_user_id between", value1, value2, "updateUserId");
        }

        /**
         * Excludes one id and NULL rows.
         */
        public Criteria andOriginalSalesbillIdNotEqualTo(Long value) {
            return add("original_salesbill_id <>", value, "originalSalesbillId");
        }

        /**
         * Strict numeric bound: 100 keeps 101 and up.
         */
        public Criteria andOriginalSalesbillIdGreaterThan(Long value) {
            return add("original_salesbill_id >", value, "originalSalesbillId");
        }

        public Criteria andOriginalSalesbillIdGreaterThanOrEqualTo(Long value) {
            return add("original_salesbill_id >=", value, "originalSalesbillId");
        }

        public Criteria andOriginalSalesbillIdLessThan(Long value) {
            return add("original_salesbill_id <", value, "originalSalesbillId");
        }

        public Criteria andOriginalSalesbillIdLessThanOrEqualTo(Long value) {
            return add("original_salesbill_id <=", value, "originalSalesbillId");
        }

        /**
         * A null element empties the result.
         */
        public Criteria andOriginalSalesbillIdNotIn(List<Long> values) {
            return add("original_salesbill_id not in", values, "originalSalesbillId");
        }

        /**
         * Inclusive range.
         */
        public Criteria andOriginalSalesbillIdBetween(Long value1, Long value2) {
            return add("original_salesbill_id between", value1, value2, "originalSalesbillId");
        }

        /**
         * Exact number; the like and in tests for this column are in the first group.
         */
        public Criteria andOriginalSalesbillNoEqualTo(String value) {
            return add("original_salesbill_no =", value, "originalSalesbillNo");
        }

        /**
         * Also excludes NULL.
         */
        public Criteria andOriginalSalesbillNoNotEqualTo(String value) {
            return add("original_salesbill_no <>", value, "originalSalesbillNo");
        }

        /**
         * Text comparison.
         */
        public Criteria andOriginalSalesbillNoGreaterThan(String value) {
            return add("original_salesbill_no >", value, "originalSalesbillNo");
        }

        public Criteria andOriginalSalesbillNoGreaterThanOrEqualTo(String value) {
            return add("original_salesbill_no >=", value, "originalSalesbillNo");
        }

        public Criteria andOriginalSalesbillNoLessThan(String value) {
            return add("original_salesbill_no <", value, "originalSalesbillNo");
        }

        public Criteria andOriginalSalesbillNoLessThanOrEqualTo(String value) {
            return add("original_salesbill_no <=", value, "originalSalesbillNo");
        }

        /**
         * NULL rows are excluded too.
         */
        public Criteria andOriginalSalesbillNoNotIn(List<String> values) {
            return add("original_salesbill_no not in", values, "originalSalesbillNo");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andOriginalSalesbillNoBetween(String value1, String value2) {
            return add("original_salesbill_no between", value1, value2, "originalSalesbillNo");
        }

        /**
         * Excludes one serial number and NULL rows.
         */
        public Criteria andSerialNoNotEqualTo(String value) {
            return add("serial_no <>", value, "serialNo");
        }

        /**
         * Text comparison: '100' sorts before '99'.
         */
        public Criteria andSerialNoGreaterThan(String value) {
            return add("serial_no >", value, "serialNo");
        }

        public Criteria andSerialNoGreaterThanOrEqualTo(String value) {
            return add("serial_no >=", value, "serialNo");
        }

        public Criteria andSerialNoLessThan(String value) {
            return add("serial_no <", value, "serialNo");
        }

        public Criteria andSerialNoLessThanOrEqualTo(String value) {
            return add("serial_no <=", value, "serialNo");
        }

        /**
         * Pattern as given.
         */
        public Criteria andSerialNoLike(String value) {
            return add("serial_no like", value, "serialNo");
        }

        /**
         * A null element empties the result.
         */
        public Criteria andSerialNoNotIn(List<String> values) {
            return add("serial_no not in", values, "serialNo");
        }

        /**
         * Inclusive text range.
         */
        public Criteria andSerialNoBetween(String value1, String value2) {
            return add("serial_no between", value1, value2, "serialNo");
        }

        /**
         * Excludes one transaction id and also NULL rows, as with every <> test here.
         */
        public Criteria andTxIdNotEqualTo(Long value) {
            return add("tx_id <>", value, "txId");
        }

        /**
         * Strict: 100 keeps 101 and up.
         */
        public Criteria andTxIdGreaterThan(Long value) {
            return add("tx_id >", value, "txId");
        }

        public Criteria andTxIdGreaterThanOrEqualTo(Long value) {
            return add("tx_id >=", value, "txId");
        }

        /**
         * Strict upper bound: 100 keeps 99 and below.
         */
        public Criteria andTxIdLessThan(Long value) {
            return add("tx_id <", value, "txId");
        }

        public Criteria andTxIdLessThanOrEqualTo(Long value) {
            return add("tx_id <=", value, "txId");
        }

        /**
         * A null element means no match.
         */
        public Criteria andTxIdNotIn(List<Long> values) {
            return add("tx_id not in", values, "txId");
        }

        /**
         * Inclusive: 100 to 102 keeps 100, 101 and 102.
         */
        public Criteria andTxIdBetween(Long value1, Long value2) {
            return add("tx_id between", value1, value2, "txId");
        }
    }
}
