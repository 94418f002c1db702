/*
 * Builds query conditions for the inv_seller_invoice table. Each Criteria method pairs a column
 * name and SQL operator text with a value and the matching InvSellerInvoiceEntity property name,
 * then hands all three to the inherited add. The outer class only supplies fresh Criteria objects
 * to its generic AbstractExample base. Nothing here validates, trims or escapes values; null
 * checks, empty-list handling and SQL rendering all sit in add and the base classes. The first
 * block of methods is in no fixed order; from andIdNotEqualTo on, the rest run column by column,
 * mostly alphabetically.
 */
package com.calnelor.seller.invoice.repository.model;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Criteria for inv_seller_invoice (MyBatis Generator form).
 */
public class InvSellerInvoiceExample extends AbstractExample<InvSellerInvoiceExample.Criteria> {
    /**
     * Returns a new, empty Criteria on every call. The base is generic over Criteria, so this
     * override is how it gets objects that carry the column methods below.
     */
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    /**
     * Each method returns what add returns, which the compiler requires to be a Criteria, so calls
     * can be chained. To rename a column, change both the SQL fragment and the third argument,
     * which must stay equal to the entity's property name.
     */
    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * Equality on invoice_code. The String is passed unchanged, so spaces and letter case are
         * compared exactly as the column's collation treats them.
         */
        public Criteria andInvoiceCodeEqualTo(String value) {
            return add("invoice_code =", value, "invoiceCode");
        }

        /**
         * Equality on invoice_no; chain it after andInvoiceCodeEqualTo when a lookup needs both
         * the code and the number.
         */
        public Criteria andInvoiceNoEqualTo(String value) {
            return add("invoice_no =", value, "invoiceNo");
        }

        /**
         * Equality on id, the column behind the entity's Long id property.
         */
        public Criteria andIdEqualTo(Long value) {
            return add("id =", value, "id");
        }

        /**
         * Matches id against a List<Long>. The list reaches add unchanged, with no check here for
         * null, empty or repeated entries.
         */
        public Criteria andIdIn(List<Long> values) {
            return add("id in", values, "id");
        }

        /**
         * Excludes the listed ids. Under SQL rules a NOT IN list that holds a null element matches
         * no rows, so keep nulls out of the list.
         */
        public Criteria andIdNotIn(List<Long> values) {
            return add("id not in", values, "id");
        }

        /**
         * Equality on batch_no. Compare andOutBatchNoIn, which filters the separate out_batch_no
         * column.
         */
        public Criteria andBatchNoEqualTo(Long value) {
            return add("batch_no =", value, "batchNo");
        }

        /**
         * Set membership on batch_no: the list [101, 102] selects rows whose batch_no is either
         * value. Rows with a null batch_no never pass an IN test.
         */
        public Criteria andBatchNoIn(List<Long> values) {
            return add("batch_no in", values, "batchNo");
        }

        /**
         * Equality on pre_invoice_id, the column of the preInvoiceId property.
         */
        public Criteria andPreInvoiceIdEqualTo(Long value) {
            return add("pre_invoice_id =", value, "preInvoiceId");
        }

        /**
         * Set membership on pre_invoice_id. Duplicates in the list do not change which rows match,
         * since IN only tests membership.
         */
        public Criteria andPreInvoiceIdIn(List<Long> values) {
            return add("pre_invoice_id in", values, "preInvoiceId");
        }

        /**
         * Equality on the Integer status column; this method gives no meaning to particular codes.
         */
        public Criteria andStatusEqualTo(Integer value) {
            return add("status =", value, "status");
        }

        /**
         * Inequality on status. Under SQL three-valued logic a row whose status is null satisfies
         * neither = nor <>, so such rows are left out here too.
         */
        public Criteria andStatusNotEqualTo(Integer value) {
            return add("status <>", value, "status");
        }

        /**
         * Keeps rows whose status appears in the given list of Integer codes.
         */
        public Criteria andStatusIn(List<Integer> values) {
            return add("status in", values, "status");
        }

        /**
         * Drops rows whose status is listed. As with any NOT IN, rows with a null status drop out
         * as well, and a null element in the list empties the result.
         */
        public Criteria andStatusNotIn(List<Integer> values) {
            return add("status not in", values, "status");
        }

        /**
         * Equality on origin_invoice_code; the other operators for this column come later, from
         * andOriginInvoiceCodeNotEqualTo on.
         */
        public Criteria andOriginInvoiceCodeEqualTo(String value) {
            return add("origin_invoice_code =", value, "originInvoiceCode");
        }

        /**
         * Equality on all_electric_invoice_no; the third argument must keep matching the property
         * name allElectricInvoiceNo.
         */
        public Criteria andAllElectricInvoiceNoEqualTo(String value) {
            return add("all_electric_invoice_no =", value, "allElectricInvoiceNo");
        }

        /**
         * Membership on all_electric_invoice_no over Strings. The values compare as text, so
         * '0123' and '123' are different entries.
         */
        public Criteria andAllElectricInvoiceNoIn(List<String> values) {
            return add("all_electric_invoice_no in", values, "allElectricInvoiceNo");
        }

        /**
         * Equality on seller_group_id in this table; the relation table has its own Criteria class
         * with a method of the same name.
         */
        public Criteria andSellerGroupIdEqualTo(Long value) {
            return add("seller_group_id =", value, "sellerGroupId");
        }

        /**
         * Membership on seller_group_id; the same list object is passed on to add.
         */
        public Criteria andSellerGroupIdIn(List<Long> values) {
            return add("seller_group_id in", values, "sellerGroupId");
        }

        /**
         * Equality on origin_invoice_no; chain it with andOriginInvoiceCodeEqualTo to name one
         * original invoice by both parts.
         */
        public Criteria andOriginInvoiceNoEqualTo(String value) {
            return add("origin_invoice_no =", value, "originInvoiceNo");
        }

        /**
         * Equality on salesbill_id, which this table types as a String, unlike the Long
         * salesbillId of the relation entity. Pass the text form, for example "42" rather than
         * 42L.
         */
        public Criteria andSalesbillIdEqualTo(String value) {
            return add("salesbill_id =", value, "salesbillId");
        }

        /**
         * Membership on salesbill_id with String entries; a List<Long> will not compile here, so
         * convert ids to text first.
         */
        public Criteria andSalesbillIdIn(List<String> values) {
            return add("salesbill_id in", values, "salesbillId");
        }

        /**
         * Membership on out_batch_no, which is separate from batch_no; the other operators for
         * out_batch_no come further down.
         */
        public Criteria andOutBatchNoIn(List<Long> values) {
            return add("out_batch_no in", values, "outBatchNo");
        }

        /**
         * Equality on the Integer lock_flag column.
         */
        public Criteria andLockFlagEqualTo(Integer value) {
            return add("lock_flag =", value, "lockFlag");
        }

        /**
         * Inequality on lock_flag. Rows with a null lock_flag pass neither this nor
         * andLockFlagEqualTo, so the two together do not cover every row.
         */
        public Criteria andLockFlagNotEqualTo(Integer value) {
            return add("lock_flag <>", value, "lockFlag");
        }

        /**
         * Membership on lock_flag over a list of Integer codes.
         */
        public Criteria andLockFlagIn(List<Integer> values) {
            return add("lock_flag in", values, "lockFlag");
        }

        /**
         * Exclusion on lock_flag; null rows and any null list element behave as in the other NOT
         * IN methods.
         */
        public Criteria andLockFlagNotIn(List<Integer> values) {
            return add("lock_flag not in", values, "lockFlag");
        }

        /**
         * Membership on red_flag, an Integer column; andRedFlagEqualTo comes a few methods below.
         */
        public Criteria andRedFlagIn(List<Integer> values) {
            return add("red_flag in", values, "redFlag");
        }

        /**
         * Equality on matched_status; the other operators for it come later, from
         * andMatchedStatusNotEqualTo on.
         */
        public Criteria andMatchedStatusEqualTo(Integer value) {
            return add("matched_status =", value, "matchedStatus");
        }

        /**
         * Equality on the String column invoice_origin.
         */
        public Criteria andInvoiceOriginEqualTo(String value) {
            return add("invoice_origin =", value, "invoiceOrigin");
        }

        /**
         * Inclusive lower bound on paper_draw_date. Paired with andPaperDrawDateLessThan it forms
         * a half-open range: midnight of day D to midnight of day D+1 covers day D once, with no
         * overlap into the next day's range.
         */
        public Criteria andPaperDrawDateGreaterThanOrEqualTo(Date value) {
            return add("paper_draw_date >=", value, "paperDrawDate");
        }

        /**
         * Exclusive upper bound on paper_draw_date; a row stamped exactly at the bound falls into
         * the following range instead.
         */
        public Criteria andPaperDrawDateLessThan(Date value) {
            return add("paper_draw_date <", value, "paperDrawDate");
        }

        /**
         * Equality on invoice_type, a String column.
         */
        public Criteria andInvoiceTypeEqualTo(String value) {
            return add("invoice_type =", value, "invoiceType");
        }

        /**
         * Membership on invoice_color using String values.
         */
        public Criteria andInvoiceColorIn(List<String> values) {
            return add("invoice_color in", values, "invoiceColor");
        }

        /**
         * Membership on handle_status, which is a String column despite its status-like name.
         */
        public Criteria andHandleStatusIn(List<String> values) {
            return add("handle_status in", values, "handleStatus");
        }

        /**
         * Equality on purchaser_tax_no; the value is matched as text, with no trimming or case
         * folding here.
         */
        public Criteria andPurchaserTaxNoEqualTo(String value) {
            return add("purchaser_tax_no =", value, "purchaserTaxNo");
        }

        /**
         * Equality on red_notification_no.
         */
        public Criteria andRedNotificationNoEqualTo(String value) {
            return add("red_notification_no =", value, "redNotificationNo");
        }

        /**
         * Equality on seller_tax_no; the String is passed to add as given.
         */
        public Criteria andSellerTaxNoEqualTo(String value) {
            return add("seller_tax_no =", value, "sellerTaxNo");
        }

        /**
         * Membership on salesbill_no over a list of Strings.
         */
        public Criteria andSalesbillNoIn(List<String> values) {
            return add("salesbill_no in", values, "salesbillNo");
        }

        /**
         * Equality on bill_type.
         */
        public Criteria andBillTypeEqualTo(String value) {
            return add("bill_type =", value, "billType");
        }

        /**
         * Inclusive lower bound on create_time; together with andCreateTimeLessThan it forms the
         * same half-open range as the paper_draw_date pair.
         */
        public Criteria andCreateTimeGreaterThanOrEqualTo(Date value) {
            return add("create_time >=", value, "createTime");
        }

        /**
         * Exclusive upper bound on create_time, so successive ranges built with the same bounds
         * never share a row.
         */
        public Criteria andCreateTimeLessThan(Date value) {
            return add("create_time <", value, "createTime");
        }

        /**
         * Equality on red_flag, the single-value partner of andRedFlagIn.
         */
        public Criteria andRedFlagEqualTo(Integer value) {
            return add("red_flag =", value, "redFlag");
        }

        /**
         * Inclusive upper bound on paper_draw_date. On a datetime column a bound of midnight on
         * day D keeps only rows at exactly that instant from day D, not the rest of that day.
         */
        public Criteria andPaperDrawDateLessThanOrEqualTo(Date value) {
            return add("paper_draw_date <=", value, "paperDrawDate");
        }

        /**
         * Membership on virtual_flag, a String column.
         */
        public Criteria andVirtualFlagIn(List<String> values) {
            return add("virtual_flag in", values, "virtualFlag");
        }

        /**
         * Inequality on id, which excludes the single row carrying that id.
         */
        public Criteria andIdNotEqualTo(Long value) {
            return add("id <>", value, "id");
        }

        /**
         * Strict lower bound on id. Because id is a Long, passing 500 returns ids from 501 up,
         * which lets a caller resume after the last id it has seen.
         */
        public Criteria andIdGreaterThan(Long value) {
            return add("id >", value, "id");
        }

        /**
         * Inclusive lower bound on id: 500 matches 500 itself and everything above it.
         */
        public Criteria andIdGreaterThanOrEqualTo(Long value) {
            return add("id >=", value, "id");
        }

        /**
         * Strict upper bound on id: 500 keeps ids up to 499.
         */
        public Criteria andIdLessThan(Long value) {
            return add("id <", value, "id");
        }

        /**
         * Inclusive upper bound on id: 500 keeps ids up to and including 500.
         */
        public Criteria andIdLessThanOrEqualTo(Long value) {
            return add("id <=", value, "id");
        }

        /**
         * Inclusive range on id: 100 and 200 match 101 ids, both ends included. If value1 is
         * larger than value2, standard SQL BETWEEN matches nothing, and nothing here swaps them.
         */
        public Criteria andIdBetween(Long value1, Long value2) {
            return add("id between", value1, value2, "id");
        }

        /**
         * Equality on abandon_flag, a String column; it opens the full ten-operator set for this
         * column.
         */
        public Criteria andAbandonFlagEqualTo(String value) {
            return add("abandon_flag =", value, "abandonFlag");
        }

        /**
         * Inequality on abandon_flag; rows with a null flag are excluded along with those equal to
         * the value.
         */
        public Criteria andAbandonFlagNotEqualTo(String value) {
            return add("abandon_flag <>", value, "abandonFlag");
        }

        /**
         * Text ordering on abandon_flag follows the column's collation, not numeric order, so '9'
         * counts as greater than '10'.
         */
        public Criteria andAbandonFlagGreaterThan(String value) {
            return add("abandon_flag >", value, "abandonFlag");
        }

        public Criteria andAbandonFlagGreaterThanOrEqualTo(String value) {
            return add("abandon_flag >=", value, "abandonFlag");
        }

        public Criteria andAbandonFlagLessThan(String value) {
            return add("abandon_flag <", value, "abandonFlag");
        }

        public Criteria andAbandonFlagLessThanOrEqualTo(String value) {
            return add("abandon_flag <=", value, "abandonFlag");
        }

        /**
         * Pattern match on abandon_flag. The value is used as written, so callers add the % and _
         * wildcards themselves; a value with no wildcard behaves like equality.
         */
        public Criteria andAbandonFlagLike(String value) {
            return add("abandon_flag like", value, "abandonFlag");
        }

        public Criteria andAbandonFlagIn(List<String> values) {
            return add("abandon_flag in", values, "abandonFlag");
        }

        public Criteria andAbandonFlagNotIn(List<String> values) {
            return add("abandon_flag not in", values, "abandonFlag");
        }

        /**
         * Inclusive text range on abandon_flag: 'A' to 'C' matches 'B' and 'C' but not 'CA', which
         * sorts after 'C'.
         */
        public Criteria andAbandonFlagBetween(String value1, String value2) {
            return add("abandon_flag between", value1, value2, "abandonFlag");
        }

        /**
         * Equality on the addressee column, mapped to the addressee property.
         */
        public Criteria andAddresseeEqualTo(String value) {
            return add("addressee =", value, "addressee");
        }

        public Criteria andAddresseeNotEqualTo(String value) {
            return add("addressee <>", value, "addressee");
        }

        public Criteria andAddresseeGreaterThan(String value) {
            return add("addressee >", value, "addressee");
        }

        public Criteria andAddresseeGreaterThanOrEqualTo(String value) {
            return add("addressee >=", value, "addressee");
        }

        public Criteria andAddresseeLessThan(String value) {
            return add("addressee <", value, "addressee");
        }

        public Criteria andAddresseeLessThanOrEqualTo(String value) {
            return add("addressee <=", value, "addressee");
        }

        /**
         * LIKE on addressee. For a substring search pass '%' + term + '%'; an underscore inside
         * the term also acts as a one-character wildcard.
         */
        public Criteria andAddresseeLike(String value) {
            return add("addressee like", value, "addressee");
        }

        /**
         * Membership on addressee; the list goes to add without a null or emptiness check here.
         */
        public Criteria andAddresseeIn(List<String> values) {
            return add("addressee in", values, "addressee");
        }

        public Criteria andAddresseeNotIn(List<String> values) {
            return add("addressee not in", values, "addressee");
        }

        /**
         * Text range on addressee, inclusive at both ends under SQL BETWEEN.
         */
        public Criteria andAddresseeBetween(String value1, String value2) {
            return add("addressee between", value1, value2, "addressee");
        }

        /**
         * Equality on addressee_city; the third argument carries the property name addresseeCity.
         */
        public Criteria andAddresseeCityEqualTo(String value) {
            return add("addressee_city =", value, "addresseeCity");
        }

        public Criteria andAddresseeCityNotEqualTo(String value) {
            return add("addressee_city <>", value, "addresseeCity");
        }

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
         * Pattern match on addressee_city with wildcards the caller supplies: 'North%' finds
         * values that start with North.
         */
        public Criteria andAddresseeCityLike(String value) {
            return add("addressee_city like", value, "addresseeCity");
        }

        public Criteria andAddresseeCityIn(List<String> values) {
            return add("addressee_city in", values, "addresseeCity");
        }

        /**
         * Exclusion on addressee_city. A null city drops out too, because NOT IN never evaluates
         * to true against null.
         */
        public Criteria andAddresseeCityNotIn(List<String> values) {
            return add("addressee_city not in", values, "addresseeCity");
        }

        /**
         * Inclusive range on addressee_city in collation order.
         */
        public Criteria andAddresseeCityBetween(String value1, String value2) {
            return add("addressee_city between", value1, value2, "addresseeCity");
        }

        /**
         * Equality on addressee_comp, the column of the addresseeComp property.
         */
        public Criteria andAddresseeCompEqualTo(String value) {
            return add("addressee_comp =", value, "addresseeComp");
        }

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
         * LIKE on addressee_comp; no wildcard is added here, so 'abc' alone matches only values
         * equal to abc.
         */
        public Criteria andAddresseeCompLike(String value) {
            return add("addressee_comp like", value, "addresseeComp");
        }

        /**
         * Membership on addressee_comp over a list of Strings.
         */
        public Criteria andAddresseeCompIn(List<String> values) {
            return add("addressee_comp in", values, "addresseeComp");
        }

        public Criteria andAddresseeCompNotIn(List<String> values) {
            return add("addressee_comp not in", values, "addresseeComp");
        }

        /**
         * Inclusive text range on addressee_comp; both bounds go to add in the order given.
         */
        public Criteria andAddresseeCompBetween(String value1, String value2) {
            return add("addressee_comp between", value1, value2, "addresseeComp");
        }

        /**
         * Equality on addressee_county.
         */
        public Criteria andAddresseeCountyEqualTo(String value) {
            return add("addressee_county =", value, "addresseeCounty");
        }

        public Criteria andAddresseeCountyNotEqualTo(String value) {
            return add("addressee_county <>", value, "addresseeCounty");
        }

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
         * Pattern match on addressee_county; a trailing % gives a prefix search, a leading one
         * gives a suffix search.
         */
        public Criteria andAddresseeCountyLike(String value) {
            return add("addressee_county like", value, "addresseeCounty");
        }

        public Criteria andAddresseeCountyIn(List<String> values) {
            return add("addressee_county in", values, "addresseeCounty");
        }

        /**
         * Exclusion on addressee_county; rows with a null county are not returned either.
         */
        public Criteria andAddresseeCountyNotIn(List<String> values) {
            return add("addressee_county not in", values, "addresseeCounty");
        }

        /**
         * Inclusive range on addressee_county; with value1 above value2 in collation order,
         * nothing matches.
         */
        public Criteria andAddresseeCountyBetween(String value1, String value2) {
            return add("addressee_county between", value1, value2, "addresseeCounty");
        }

        /**
         * Equality on addressee_post. The column is text, so a value with a leading zero must be
         * passed with that zero.
         */
        public Criteria andAddresseePostEqualTo(String value) {
            return add("addressee_post =", value, "addresseePost");
        }

        public Criteria andAddresseePostNotEqualTo(String value) {
            return add("addressee_post <>", value, "addresseePost");
        }

        /**
         * String comparison on addressee_post: '100' counts as less than '99' because text
         * compares character by character.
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
         * LIKE on addressee_post, where '10%' matches every value that begins with 10.
         */
        public Criteria andAddresseePostLike(String value) {
            return add("addressee_post like", value, "addresseePost");
        }

        public Criteria andAddresseePostIn(List<String> values) {
            return add("addressee_post in", values, "addresseePost");
        }

        public Criteria andAddresseePostNotIn(List<String> values) {
            return add("addressee_post not in", values, "addresseePost");
        }

        /**
         * Inclusive text range on addressee_post. Only values of equal length order the same way
         * as numbers, so '1000' to '1999' also catches '1', '10', '100' and longer strings such as
         * '12345'.
         */
        public Criteria andAddresseePostBetween(String value1, String value2) {
            return add("addressee_post between", value1, value2, "addresseePost");
        }

        /**
         * Equality on addressee_province.
         */
        public Criteria andAddresseeProvinceEqualTo(String value) {
            return add("addressee_province =", value, "addresseeProvince");
        }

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
         * Pattern match on addressee_province with caller-supplied wildcards.
         */
        public Criteria andAddresseeProvinceLike(String value) {
            return add("addressee_province like", value, "addresseeProvince");
        }

        /**
         * Membership on addressee_province; list entries compare as exact text.
         */
        public Criteria andAddresseeProvinceIn(List<String> values) {
            return add("addressee_province in", values, "addresseeProvince");
        }

        public Criteria andAddresseeProvinceNotIn(List<String> values) {
            return add("addressee_province not in", values, "addresseeProvince");
        }

        /**
         * Inclusive range on addressee_province in collation order.
         */
        public Criteria andAddresseeProvinceBetween(String value1, String value2) {
            return add("addressee_province between", value1, value2, "addresseeProvince");
        }

        /**
         * Equality on addressee_tel. Text equality means '010 123' and '010123' are different
         * values.
         */
        public Criteria andAddresseeTelEqualTo(String value) {
            return add("addressee_tel =", value, "addresseeTel");
        }

        public Criteria andAddresseeTelNotEqualTo(String value) {
            return add("addressee_tel <>", value, "addresseeTel");
        }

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
         * LIKE on addressee_tel; '%1234' finds values ending in 1234.
         */
        public Criteria andAddresseeTelLike(String value) {
            return add("addressee_tel like", value, "addresseeTel");
        }

        /**
         * Membership on addressee_tel over exact String values.
         */
        public Criteria andAddresseeTelIn(List<String> values) {
            return add("addressee_tel in", values, "addresseeTel");
        }

        public Criteria andAddresseeTelNotIn(List<String> values) {
            return add("addressee_tel not in", values, "addresseeTel");
        }

        /**
         * Inclusive text range on addressee_tel; ordering is by character, not by numeric value.
         */
        public Criteria andAddresseeTelBetween(String value1, String value2) {
            return add("addressee_tel between", value1, value2, "addresseeTel");
        }

        /**
         * Equality on agency_name.
         */
        public Criteria andAgencyNameEqualTo(String value) {
            return add("agency_name =", value, "agencyName");
        }

        public Criteria andAgencyNameNotEqualTo(String value) {
            return add("agency_name <>", value, "agencyName");
        }

        public Criteria andAgencyNameGreaterThan(String value) {
            return add("agency_name >", value, "agencyName");
        }

        public Criteria andAgencyNameGreaterThanOrEqualTo(String value) {
            return add("agency_name >=", value, "agencyName");
        }

        public Criteria andAgencyNameLessThan(String value) {
            return add("agency_name <", value, "agencyName");
        }

        public Criteria andAgencyNameLessThanOrEqualTo(String value) {
            return add("agency_name <=", value, "agencyName");
        }

        /**
         * Pattern match on agency_name; wrap the term in % for a contains search.
         */
        public Criteria andAgencyNameLike(String value) {
            return add("agency_name like", value, "agencyName");
        }

        public Criteria andAgencyNameIn(List<String> values) {
            return add("agency_name in", values, "agencyName");
        }

        /**
         * Exclusion on agency_name; null names never satisfy NOT IN.
         */
        public Criteria andAgencyNameNotIn(List<String> values) {
            return add("agency_name not in", values, "agencyName");
        }

        /**
         * Inclusive text range on agency_name.
         */
        public Criteria andAgencyNameBetween(String value1, String value2) {
            return add("agency_name between", value1, value2, "agencyName");
        }

        /**
         * Equality on agency_tax_no; this column's set runs from here to andAgencyTaxNoBetween and
         * has no LIKE method.
         */
        public Criteria andAgencyTaxNoEqualTo(String value) {
            return add("agency_tax_no =", value, "agencyTaxNo");
        }

        public Criteria andAgencyTaxNoNotEqualTo(String value) {
            return add("agency_tax_no <>", value, "agencyTaxNo");
        }

        /**
         * Text comparison on agency_tax_no under the column's collation, so letters and digits
         * order by character code, not by any numeric meaning.
         */
        public Criteria andAgencyTaxNoGreaterThan(String value) {
            return add("agency_tax_no >", value, "agencyTaxNo");
        }

        public Criteria andAgencyTaxNoGreaterThanOrEqualTo(String value) {
            return add("agency_tax_no >=", value, "agencyTaxNo");
        }

        public Criteria andAgencyTaxNoLessThan(String value) {
            return add("agency_tax_no <", value, "agencyTaxNo");
        }

        public Criteria andAgencyTaxNoLessThanOrEqualTo(String value) {
            return add("agency_tax_no <=", value, "agencyTaxNo");
        }

        /**
         * Membership on agency_tax_no over a list of Strings.
         */
        public Criteria andAgencyTaxNoIn(List<String> values) {
            return add("agency_tax_no in", values, "agencyTaxNo");
        }

        /**
         * Exclusion on agency_tax_no; a null element in the list makes NOT IN match nothing.
         */
        public Criteria andAgencyTaxNoNotIn(List<String> values) {
            return add("agency_tax_no not in", values, "agencyTaxNo");
        }

        /**
         * Inclusive text range on agency_tax_no.
         */
        public Criteria andAgencyTaxNoBetween(String value1, String value2) {
            return add("agency_tax_no between", value1, value2, "agencyTaxNo");
        }

        /**
         * Inequality on all_electric_invoice_no; rows where it is null are excluded as well.
         */
        public Criteria andAllElectricInvoiceNoNotEqualTo(String value) {
            return add("all_electric_invoice_no <>", value, "allElectricInvoiceNo");
        }

        /**
         * Text ordering on all_electric_invoice_no. Only fixed-width numbers order the same way as
         * their numeric values.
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
         * LIKE on all_electric_invoice_no; a pattern such as '%0001' has to carry its own
         * wildcard.
         */
        public Criteria andAllElectricInvoiceNoLike(String value) {
            return add("all_electric_invoice_no like", value, "allElectricInvoiceNo");
        }

        /**
         * Exclusion on all_electric_invoice_no; the list is passed to add unchanged.
         */
        public Criteria andAllElectricInvoiceNoNotIn(List<String> values) {
            return add("all_electric_invoice_no not in", values, "allElectricInvoiceNo");
        }

        /**
         * Inclusive range on all_electric_invoice_no by text order.
         */
        public Criteria andAllElectricInvoiceNoBetween(String value1, String value2) {
            return add("all_electric_invoice_no between", value1, value2, "allElectricInvoiceNo");
        }

        /**
         * Equality on amount_with_tax. The database compares on the column's own type, not through
         * BigDecimal.equals, under which 1.0 and 1.00 would differ in Java.
         */
        public Criteria andAmountWithTaxEqualTo(BigDecimal value) {
            return add("amount_with_tax =", value, "amountWithTax");
        }

        /**
         * Inequality on amount_with_tax; rows with a null amount pass neither this nor the
         * equality method.
         */
        public Criteria andAmountWithTaxNotEqualTo(BigDecimal value) {
            return add("amount_with_tax <>", value, "amountWithTax");
        }

        /**
         * Strict lower bound on amount_with_tax: 100 excludes 100 itself but keeps 100.01.
         */
        public Criteria andAmountWithTaxGreaterThan(BigDecimal value) {
            return add("amount_with_tax >", value, "amountWithTax");
        }

        /**
         * Inclusive lower bound on amount_with_tax.
         */
        public Criteria andAmountWithTaxGreaterThanOrEqualTo(BigDecimal value) {
            return add("amount_with_tax >=", value, "amountWithTax");
        }

        public Criteria andAmountWithTaxLessThan(BigDecimal value) {
            return add("amount_with_tax <", value, "amountWithTax");
        }

        /**
         * Inclusive upper bound on amount_with_tax.
         */
        public Criteria andAmountWithTaxLessThanOrEqualTo(BigDecimal value) {
            return add("amount_with_tax <=", value, "amountWithTax");
        }

        /**
         * Membership on amount_with_tax over BigDecimal values.
         */
        public Criteria andAmountWithTaxIn(List<BigDecimal> values) {
            return add("amount_with_tax in", values, "amountWithTax");
        }

        public Criteria andAmountWithTaxNotIn(List<BigDecimal> values) {
            return add("amount_with_tax not in", values, "amountWithTax");
        }

        /**
         * Inclusive range on amount_with_tax: 0 to 1000 keeps both 0 and 1000. Negative amounts
         * fall outside unless value1 is negative.
         */
        public Criteria andAmountWithTaxBetween(BigDecimal value1, BigDecimal value2) {
            return add("amount_with_tax between", value1, value2, "amountWithTax");
        }

        /**
         * Equality on amount_without_tax, the BigDecimal sibling of amount_with_tax.
         */
        public Criteria andAmountWithoutTaxEqualTo(BigDecimal value) {
            return add("amount_without_tax =", value, "amountWithoutTax");
        }

        public Criteria andAmountWithoutTaxNotEqualTo(BigDecimal value) {
            return add("amount_without_tax <>", value, "amountWithoutTax");
        }

        /**
         * Strict lower bound on amount_without_tax.
         */
        public Criteria andAmountWithoutTaxGreaterThan(BigDecimal value) {
            return add("amount_without_tax >", value, "amountWithoutTax");
        }

        public Criteria andAmountWithoutTaxGreaterThanOrEqualTo(BigDecimal value) {
            return add("amount_without_tax >=", value, "amountWithoutTax");
        }

        public Criteria andAmountWithoutTaxLessThan(BigDecimal value) {
            return add("amount_without_tax <", value, "amountWithoutTax");
        }

        public Criteria andAmountWithoutTaxLessThanOrEqualTo(BigDecimal value) {
            return add("amount_without_tax <=", value, "amountWithoutTax");
        }

        /**
         * Membership on amount_without_tax; each listed BigDecimal is compared by the database.
         */
        public Criteria andAmountWithoutTaxIn(List<BigDecimal> values) {
            return add("amount_without_tax in", values, "amountWithoutTax");
        }

        public Criteria andAmountWithoutTaxNotIn(List<BigDecimal> values) {
            return add("amount_without_tax not in", values, "amountWithoutTax");
        }

        /**
         * Inclusive range on amount_without_tax, lower bound first.
         */
        public Criteria andAmountWithoutTaxBetween(BigDecimal value1, BigDecimal value2) {
            return add("amount_without_tax between", value1, value2, "amountWithoutTax");
        }

        /**
         * Equality on approve_status, an Integer column whose codes are not defined here.
         */
        public Criteria andApproveStatusEqualTo(Integer value) {
            return add("approve_status =", value, "approveStatus");
        }

        /**
         * Inequality on approve_status; null rows are excluded as well.
         */
        public Criteria andApproveStatusNotEqualTo(Integer value) {
            return add("approve_status <>", value, "approveStatus");
        }

        public Criteria andApproveStatusGreaterThan(Integer value) {
            return add("approve_status >", value, "approveStatus");
        }

        public Criteria andApproveStatusGreaterThanOrEqualTo(Integer value) {
            return add("approve_status >=", value, "approveStatus");
        }

        public Criteria andApproveStatusLessThan(Integer value) {
            return add("approve_status <", value, "approveStatus");
        }

        public Criteria andApproveStatusLessThanOrEqualTo(Integer value) {
            return add("approve_status <=", value, "approveStatus");
        }

        /**
         * Membership on approve_status over a list of Integer codes.
         */
        public Criteria andApproveStatusIn(List<Integer> values) {
            return add("approve_status in", values, "approveStatus");
        }

        /**
         * Exclusion on approve_status; rows with a null status never pass NOT IN.
         */
        public Criteria andApproveStatusNotIn(List<Integer> values) {
            return add("approve_status not in", values, "approveStatus");
        }

        /**
         * Inclusive range on approve_status: 1 to 3 covers the codes 1, 2 and 3.
         */
        public Criteria andApproveStatusBetween(Integer value1, Integer value2) {
            return add("approve_status between", value1, value2, "approveStatus");
        }

        /**
         * Equality on associate_status, an Integer column.
         */
        public Criteria andAssociateStatusEqualTo(Integer value) {
            return add("associate_status =", value, "associateStatus");
        }

        public Criteria andAssociateStatusNotEqualTo(Integer value) {
            return add("associate_status <>", value, "associateStatus");
        }

        public Criteria andAssociateStatusGreaterThan(Integer value) {
            return add("associate_status >", value, "associateStatus");
        }

        public Criteria andAssociateStatusGreaterThanOrEqualTo(Integer value) {
            return add("associate_status >=", value, "associateStatus");
        }

        public Criteria andAssociateStatusLessThan(Integer value) {
            return add("associate_status <", value, "associateStatus");
        }

        public Criteria andAssociateStatusLessThanOrEqualTo(Integer value) {
            return add("associate_status <=", value, "associateStatus");
        }

        /**
         * Membership on associate_status.
         */
        public Criteria andAssociateStatusIn(List<Integer> values) {
            return add("associate_status in", values, "associateStatus");
        }

        public Criteria andAssociateStatusNotIn(List<Integer> values) {
            return add("associate_status not in", values, "associateStatus");
        }

        /**
         * Inclusive range on associate_status, value1 being the lower end.
         */
        public Criteria andAssociateStatusBetween(Integer value1, Integer value2) {
            return add("associate_status between", value1, value2, "associateStatus");
        }

        /**
         * Equality on audit_type, an Integer column.
         */
        public Criteria andAuditTypeEqualTo(Integer value) {
            return add("audit_type =", value, "auditType");
        }

        public Criteria andAuditTypeNotEqualTo(Integer value) {
            return add("audit_type <>", value, "auditType");
        }

        public Criteria andAuditTypeGreaterThan(Integer value) {
            return add("audit_type >", value, "auditType");
        }

        public Criteria andAuditTypeGreaterThanOrEqualTo(Integer value) {
            return add("audit_type >=", value, "auditType");
        }

        public Criteria andAuditTypeLessThan(Integer value) {
            return add("audit_type <", value, "auditType");
        }

        public Criteria andAuditTypeLessThanOrEqualTo(Integer value) {
            return add("audit_type <=", value, "auditType");
        }

        /**
         * Membership on audit_type over Integer codes.
         */
        public Criteria andAuditTypeIn(List<Integer> values) {
            return add("audit_type in", values, "auditType");
        }

        public Criteria andAuditTypeNotIn(List<Integer> values) {
            return add("audit_type not in", values, "auditType");
        }

        /**
         * Inclusive range on audit_type; no reordering is done if value1 exceeds value2.
         */
        public Criteria andAuditTypeBetween(Integer value1, Integer value2) {
            return add("audit_type between", value1, value2, "auditType");
        }

        /**
         * Inequality on batch_no; andBatchNoEqualTo and andBatchNoIn come earlier in the class.
         */
        public Criteria andBatchNoNotEqualTo(Long value) {
            return add("batch_no <>", value, "batchNo");
        }

        /**
         * Strict lower bound on batch_no: 10 keeps 11 and up, since batch_no is a Long.
         */
        public Criteria andBatchNoGreaterThan(Long value) {
            return add("batch_no >", value, "batchNo");
        }

        public Criteria andBatchNoGreaterThanOrEqualTo(Long value) {
            return add("batch_no >=", value, "batchNo");
        }

        public Criteria andBatchNoLessThan(Long value) {
            return add("batch_no <", value, "batchNo");
        }

        public Criteria andBatchNoLessThanOrEqualTo(Long value) {
            return add("batch_no <=", value, "batchNo");
        }

        /**
         * Exclusion on batch_no; any null entry in the list stops NOT IN from matching.
         */
        public Criteria andBatchNoNotIn(List<Long> values) {
            return add("batch_no not in", values, "batchNo");
        }

        /**
         * Inclusive range on batch_no: 10 to 20 spans eleven batch numbers.
         */
        public Criteria andBatchNoBetween(Long value1, Long value2) {
            return add("batch_no between", value1, value2, "batchNo");
        }

        /**
         * Inequality on bill_type; andBillTypeEqualTo is near the top of the class.
         */
        public Criteria andBillTypeNotEqualTo(String value) {
            return add("bill_type <>", value, "billType");
        }

        /**
         * Text ordering on bill_type under the column's collation.
         */
        public Criteria andBillTypeGreaterThan(String value) {
            return add("bill_type >", value, "billType");
        }

        public Criteria andBillTypeGreaterThanOrEqualTo(String value) {
            return add("bill_type >=", value, "billType");
        }

        public Criteria andBillTypeLessThan(String value) {
            return add("bill_type <", value, "billType");
        }

        public Criteria andBillTypeLessThanOrEqualTo(String value) {
            return add("bill_type <=", value, "billType");
        }

        /**
         * LIKE on bill_type with caller-supplied wildcards.
         */
        public Criteria andBillTypeLike(String value) {
            return add("bill_type like", value, "billType");
        }

        /**
         * Membership on bill_type over exact String values.
         */
        public Criteria andBillTypeIn(List<String> values) {
            return add("bill_type in", values, "billType");
        }

        public Criteria andBillTypeNotIn(List<String> values) {
            return add("bill_type not in", values, "billType");
        }

        /**
         * Inclusive text range on bill_type.
         */
        public Criteria andBillTypeBetween(String value1, String value2) {
            return add("bill_type between", value1, value2, "billType");
        }

        /**
         * Equality on business_bill_type, a column separate from bill_type.
         */
        public Criteria andBusinessBillTypeEqualTo(String value) {
            return add("business_bill_type =", value, "businessBillType");
        }

        public Criteria andBusinessBillTypeNotEqualTo(String value) {
            return add("business_bill_type <>", value, "businessBillType");
        }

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
         * Pattern match on business_bill_type; without % or _ it acts as equality.
         */
        public Criteria andBusinessBillTypeLike(String value) {
            return add("business_bill_type like", value, "businessBillType");
        }

        /**
         * Membership on business_bill_type.
         */
        public Criteria andBusinessBillTypeIn(List<String> values) {
            return add("business_bill_type in", values, "businessBillType");
        }

        /**
         * Exclusion on business_bill_type; null values do not match.
         */
        public Criteria andBusinessBillTypeNotIn(List<String> values) {
            return add("business_bill_type not in", values, "businessBillType");
        }

        /**
         * Inclusive text range on business_bill_type.
         */
        public Criteria andBusinessBillTypeBetween(String value1, String value2) {
            return add("business_bill_type between", value1, value2, "businessBillType");
        }

        /**
         * Equality on business_lgt_status, an Integer column.
         */
        public Criteria andBusinessLgtStatusEqualTo(Integer value) {
            return add("business_lgt_status =", value, "businessLgtStatus");
        }

        public Criteria andBusinessLgtStatusNotEqualTo(Integer value) {
            return add("business_lgt_status <>", value, "businessLgtStatus");
        }

        public Criteria andBusinessLgtStatusGreaterThan(Integer value) {
            return add("business_lgt_status >", value, "businessLgtStatus");
        }

        public Criteria andBusinessLgtStatusGreaterThanOrEqualTo(Integer value) {
            return add("business_lgt_status >=", value, "businessLgtStatus");
        }

        public Criteria andBusinessLgtStatusLessThan(Integer value) {
            return add("business_lgt_status <", value, "businessLgtStatus");
        }

        public Criteria andBusinessLgtStatusLessThanOrEqualTo(Integer value) {
            return add("business_lgt_status <=", value, "businessLgtStatus");
        }

        /**
         * Membership on business_lgt_status over Integer codes.
         */
        public Criteria andBusinessLgtStatusIn(List<Integer> values) {
            return add("business_lgt_status in", values, "businessLgtStatus");
        }

        public Criteria andBusinessLgtStatusNotIn(List<Integer> values) {
            return add("business_lgt_status not in", values, "businessLgtStatus");
        }

        /**
         * Inclusive range on business_lgt_status.
         */
        public Criteria andBusinessLgtStatusBetween(Integer value1, Integer value2) {
            return add("business_lgt_status between", value1, value2, "businessLgtStatus");
        }

        /**
         * Equality on cashier_name.
         */
        public Criteria andCashierNameEqualTo(String value) {
            return add("cashier_name =", value, "cashierName");
        }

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
         * LIKE on cashier_name; '%' + name + '%' finds the name anywhere in the value.
         */
        public Criteria andCashierNameLike(String value) {
            return add("cashier_name like", value, "cashierName");
        }

        public Criteria andCashierNameIn(List<String> values) {
            return add("cashier_name in", values, "cashierName");
        }

        public Criteria andCashierNameNotIn(List<String> values) {
            return add("cashier_name not in", values, "cashierName");
        }

        /**
         * Inclusive text range on cashier_name.
         */
        public Criteria andCashierNameBetween(String value1, String value2) {
            return add("cashier_name between", value1, value2, "cashierName");
        }

        /**
         * Equality on the String channel column.
         */
        public Criteria andChannelEqualTo(String value) {
            return add("channel =", value, "channel");
        }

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
         * Pattern match on channel with the caller's own wildcards.
         */
        public Criteria andChannelLike(String value) {
            return add("channel like", value, "channel");
        }

        /**
         * Membership on channel over a list of Strings.
         */
        public Criteria andChannelIn(List<String> values) {
            return add("channel in", values, "channel");
        }

        public Criteria andChannelNotIn(List<String> values) {
            return add("channel not in", values, "channel");
        }

        /**
         * Inclusive text range on channel.
         */
        public Criteria andChannelBetween(String value1, String value2) {
            return add("channel between", value1, value2, "channel");
        }

        /**
         * Equality on check_code, compared as text with no trimming here.
         */
        public Criteria andCheckCodeEqualTo(String value) {
            return add("check_code =", value, "checkCode");
        }

        public Criteria andCheckCodeNotEqualTo(String value) {
            return add("check_code <>", value, "checkCode");
        }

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
         * LIKE on check_code; '%1234' matches values ending in those four characters.
         */
        public Criteria andCheckCodeLike(String value) {
            return add("check_code like", value, "checkCode");
        }

        public Criteria andCheckCodeIn(List<String> values) {
            return add("check_code in", values, "checkCode");
        }

        public Criteria andCheckCodeNotIn(List<String> values) {
            return add("check_code not in", values, "checkCode");
        }

        /**
         * Inclusive text range on check_code, ordered character by character.
         */
        public Criteria andCheckCodeBetween(String value1, String value2) {
            return add("check_code between", value1, value2, "checkCode");
        }

        /**
         * Equality on checker_name.
         */
        public Criteria andCheckerNameEqualTo(String value) {
            return add("checker_name =", value, "checkerName");
        }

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
         * Pattern match on checker_name.
         */
        public Criteria andCheckerNameLike(String value) {
            return add("checker_name like", value, "checkerName");
        }

        public Criteria andCheckerNameIn(List<String> values) {
            return add("checker_name in", values, "checkerName");
        }

        public Criteria andCheckerNameNotIn(List<String> values) {
            return add("checker_name not in", values, "checkerName");
        }

        /**
         * Inclusive text range on checker_name.
         */
        public Criteria andCheckerNameBetween(String value1, String value2) {
            return add("checker_name between", value1, value2, "checkerName");
        }

        /**
         * Equality on cipher_text. The whole String is compared exactly, so it must match the
         * stored value character for character.
         */
        public Criteria andCipherTextEqualTo(String value) {
            return add("cipher_text =", value, "cipherText");
        }

        public Criteria andCipherTextNotEqualTo(String value) {
            return add("cipher_text <>", value, "cipherText");
        }

        /**
         * Text ordering on cipher_text; the comparison is by collation and reads no meaning into
         * the content.
         */
        public Criteria andCipherTextGreaterThan(String value) {
            return add("cipher_text >", value, "cipherText");
        }

        public Criteria andCipherTextGreaterThanOrEqualTo(String value) {
            return add("cipher_text >=", value, "cipherText");
        }

        public Criteria andCipherTextLessThan(String value) {
            return add("cipher_text <", value, "cipherText");
        }

        public Criteria andCipherTextLessThanOrEqualTo(String value) {
            return add("cipher_text <=", value, "cipherText");
        }

        /**
         * LIKE on cipher_text; a % or _ that is part of the stored text still acts as a wildcard
         * in the pattern.
         */
        public Criteria andCipherTextLike(String value) {
            return add("cipher_text like", value, "cipherText");
        }

        public Criteria andCipherTextIn(List<String> values) {
            return add("cipher_text in", values, "cipherText");
        }

        public Criteria andCipherTextNotIn(List<String> values) {
            return add("cipher_text not in", values, "cipherText");
        }

        /**
         * Inclusive text range on cipher_text.
         */
        public Criteria andCipherTextBetween(String value1, String value2) {
            return add("cipher_text between", value1, value2, "cipherText");
        }

        /**
         * Equality on cipher_text_two_code, mapped to the cipherTextTwoCode property.
         */
        public Criteria andCipherTextTwoCodeEqualTo(String value) {
            return add("cipher_text_two_code =", value, "cipherTextTwoCode");
        }

        public Criteria andCipherTextTwoCodeNotEqualTo(String value) {
            return add("cipher_text_two_code <>", value, "cipherTextTwoCode");
        }

        public Criteria andCipherTextTwoCodeGreaterThan(String value) {
            return add("cipher_text_two_code >", value, "cipherTextTwoCode");
        }

        public Criteria andCipherTextTwoCodeGreaterThanOrEqualTo(String value) {
            return add("cipher_text_two_code >=", value, "cipherTextTwoCode");
        }

        public Criteria andCipherTextTwoCodeLessThan(String value) {
            return add("cipher_text_two_code <", value, "cipherTextTwoCode");
        }

        public Criteria andCipherTextTwoCodeLessThanOrEqualTo(String value) {
            return add("cipher_text_two_code <=", value, "cipherTextTwoCode");
        }

        /**
         * Pattern match on cipher_text_two_code with caller-supplied wildcards.
         */
        public Criteria andCipherTextTwoCodeLike(String value) {
            return add("cipher_text_two_code like", value, "cipherTextTwoCode");
        }

        public Criteria andCipherTextTwoCodeIn(List<String> values) {
            return add("cipher_text_two_code in", values, "cipherTextTwoCode");
        }

        public Criteria andCipherTextTwoCodeNotIn(List<String> values) {
            return add("cipher_text_two_code not in", values, "cipherTextTwoCode");
        }

        /**
         * Inclusive text range on cipher_text_two_code.
         */
        public Criteria andCipherTextTwoCodeBetween(String value1, String value2) {
            return add("cipher_text_two_code between", value1, value2, "cipherTextTwoCode");
        }

        /**
         * Equality on cooperate_flag, an Integer column.
         */
        public Criteria andCooperateFlagEqualTo(Integer value) {
            return add("cooperate_flag =", value, "cooperateFlag");
        }

        public Criteria andCooperateFlagNotEqualTo(Integer value) {
            return add("cooperate_flag <>", value, "cooperateFlag");
        }

        public Criteria andCooperateFlagGreaterThan(Integer value) {
            return add("cooperate_flag >", value, "cooperateFlag");
        }

        public Criteria andCooperateFlagGreaterThanOrEqualTo(Integer value) {
            return add("cooperate_flag >=", value, "cooperateFlag");
        }

        public Criteria andCooperateFlagLessThan(Integer value) {
            return add("cooperate_flag <", value, "cooperateFlag");
        }

        public Criteria andCooperateFlagLessThanOrEqualTo(Integer value) {
            return add("cooperate_flag <=", value, "cooperateFlag");
        }

        /**
         * Membership on cooperate_flag.
         */
        public Criteria andCooperateFlagIn(List<Integer> values) {
            return add("cooperate_flag in", values, "cooperateFlag");
        }

        public Criteria andCooperateFlagNotIn(List<Integer> values) {
            return add("cooperate_flag not in", values, "cooperateFlag");
        }

        /**
         * Inclusive range on cooperate_flag.
         */
        public Criteria andCooperateFlagBetween(Integer value1, Integer value2) {
            return add("cooperate_flag between", value1, value2, "cooperateFlag");
        }

        /**
         * Exact match on create_time. A java.util.Date carries milliseconds, so this finds only
         * rows stored at that instant, to the column's precision.
         */
        public Criteria andCreateTimeEqualTo(Date value) {
            return add("create_time =", value, "createTime");
        }

        /**
         * Inequality on create_time; rows with a null time are excluded.
         */
        public Criteria andCreateTimeNotEqualTo(Date value) {
            return add("create_time <>", value, "createTime");
        }

        /**
         * Strict lower bound on create_time; the start bound of a half-open range is
         * andCreateTimeGreaterThanOrEqualTo, near the top.
         */
        public Criteria andCreateTimeGreaterThan(Date value) {
            return add("create_time >", value, "createTime");
        }

        /**
         * Inclusive upper bound on create_time. Unlike andCreateTimeLessThan, a row exactly at the
         * bound is kept, so adjacent ranges built this way share that instant.
         */
        public Criteria andCreateTimeLessThanOrEqualTo(Date value) {
            return add("create_time <=", value, "createTime");
        }

        /**
         * Membership on create_time over exact instants.
         */
        public Criteria andCreateTimeIn(List<Date> values) {
            return add("create_time in", values, "createTime");
        }

        /**
         * Exclusion on create_time over exact instants.
         */
        public Criteria andCreateTimeNotIn(List<Date> values) {
            return add("create_time not in", values, "createTime");
        }

        /**
         * Inclusive range on create_time. From midnight D to midnight D+1 it also catches rows
         * stamped exactly at midnight D+1, which the GreaterThanOrEqualTo and LessThan pair would
         * leave out.
         */
        public Criteria andCreateTimeBetween(Date value1, Date value2) {
            return add("create_time between", value1, value2, "createTime");
        }

        /**
         * Equality on create_user_id, a Long column.
         */
        public Criteria andCreateUserIdEqualTo(Long value) {
            return add("create_user_id =", value, "createUserId");
        }

        public Criteria andCreateUserIdNotEqualTo(Long value) {
            return add("create_user_id <>", value, "createUserId");
        }

        public Criteria andCreateUserIdGreaterThan(Long value) {
            return add("create_user_id >", value, "createUserId");
        }

        public Criteria andCreateUserIdGreaterThanOrEqualTo(Long value) {
            return add("create_user_id >=", value, "createUserId");
        }

        public Criteria andCreateUserIdLessThan(Long value) {
            return add("create_user_id <", value, "createUserId");
        }

        public Criteria andCreateUserIdLessThanOrEqualTo(Long value) {
            return add("create_user_id <=", value, "createUserId");
        }

        /**
         * Membership on create_user_id over Long ids.
         */
        public Criteria andCreateUserIdIn(List<Long> values) {
            return add("create_user_id in", values, "createUserId");
        }

        /**
         * Exclusion on create_user_id; rows with no creator id never pass NOT IN.
         */
        public Criteria andCreateUserIdNotIn(List<Long> values) {
            return add("create_user_id not in", values, "createUserId");
        }

        /**
         * Inclusive range on create_user_id.
         */
        public Criteria andCreateUserIdBetween(Long value1, Long value2) {
            return add("create_user_id between", value1, value2, "createUserId");
        }

        /**
         * Equality on create_user_name.
         */
        public Criteria andCreateUserNameEqualTo(String value) {
            return add("create_user_name =", value, "createUserName");
        }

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
         * LIKE on create_user_name with the caller's wildcards.
         */
        public Criteria andCreateUserNameLike(String value) {
            return add("create_user_name like", value, "createUserName");
        }

        public Criteria andCreateUserNameIn(List<String> values) {
            return add("create_user_name in", values, "createUserName");
        }

        public Criteria andCreateUserNameNotIn(List<String> values) {
            return add("create_user_name not in", values, "createUserName");
        }

        /**
         * Inclusive text range on create_user_name.
         */
        public Criteria andCreateUserNameBetween(String value1, String value2) {
            return add("create_user_name between", value1, value2, "createUserName");
        }

        /**
         * Equality on customer_no, compared as text.
         */
        public Criteria andCustomerNoEqualTo(String value) {
            return add("customer_no =", value, "customerNo");
        }

        public Criteria andCustomerNoNotEqualTo(String value) {
            return add("customer_no <>", value, "customerNo");
        }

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
         * Pattern match on customer_no; 'C%' matches every value that starts with C.
         */
        public Criteria andCustomerNoLike(String value) {
            return add("customer_no like", value, "customerNo");
        }

        public Criteria andCustomerNoIn(List<String> values) {
            return add("customer_no in", values, "customerNo");
        }

        public Criteria andCustomerNoNotIn(List<String> values) {
            return add("customer_no not in", values, "customerNo");
        }

        /**
         * Inclusive text range on customer_no; '1' to '2' also matches '10' and '199', because
         * text ordering works character by character.
         */
        public Criteria andCustomerNoBetween(String value1, String value2) {
            return add("customer_no between", value1, value2, "customerNo");
        }

        /**
         * Exact match on depose_time at millisecond resolution, to the column's precision.
         */
        public Criteria andDeposeTimeEqualTo(Date value) {
            return add("depose_time =", value, "deposeTime");
        }

        /**
         * Inequality on depose_time; a null time matches neither this nor equality.
         */
        public Criteria andDeposeTimeNotEqualTo(Date value) {
            return add("depose_time <>", value, "deposeTime");
        }

        /**
         * Strict lower bound on depose_time.
         */
        public Criteria andDeposeTimeGreaterThan(Date value) {
            return add("depose_time >", value, "deposeTime");
        }

        /**
         * Inclusive lower bound on depose_time; pair it with andDeposeTimeLessThan for a half-open
         * window.
         */
        public Criteria andDeposeTimeGreaterThanOrEqualTo(Date value) {
            return add("depose_time >=", value, "deposeTime");
        }

        /**
         * Exclusive upper bound on depose_time.
         */
        public Criteria andDeposeTimeLessThan(Date value) {
            return add("depose_time <", value, "deposeTime");
        }

        /**
         * Inclusive upper bound on depose_time.
         */
        public Criteria andDeposeTimeLessThanOrEqualTo(Date value) {
            return add("depose_time <=", value, "deposeTime");
        }

        /**
         * Membership on depose_time over exact instants.
         */
        public Criteria andDeposeTimeIn(List<Date> values) {
            return add("depose_time in", values, "deposeTime");
        }

        /**
         * Exclusion on depose_time over exact instants; rows with a null time are dropped.
         */
        public Criteria andDeposeTimeNotIn(List<Date> values) {
            return add("depose_time not in", values, "deposeTime");
        }

        /**
         * Inclusive range on depose_time, both ends kept.
         */
        public Criteria andDeposeTimeBetween(Date value1, Date value2) {
            return add("depose_time between", value1, value2, "deposeTime");
        }

        /**
         * Equality on depose_user_id, a Long column.
         */
        public Criteria andDeposeUserIdEqualTo(Long value) {
            return add("depose_user_id =", value, "deposeUserId");
        }

        public Criteria andDeposeUserIdNotEqualTo(Long value) {
            return add("depose_user_id <>", value, "deposeUserId");
        }

        public Criteria andDeposeUserIdGreaterThan(Long value) {
            return add("depose_user_id >", value, "deposeUserId");
        }

        public Criteria andDeposeUserIdGreaterThanOrEqualTo(Long value) {
            return add("depose_user_id >=", value, "deposeUserId");
        }

        public Criteria andDeposeUserIdLessThan(Long value) {
            return add("depose_user_id <", value, "deposeUserId");
        }

        public Criteria andDeposeUserIdLessThanOrEqualTo(Long value) {
            return add("depose_user_id <=", value, "deposeUserId");
        }

        /**
         * Membership on depose_user_id.
         */
        public Criteria andDeposeUserIdIn(List<Long> values) {
            return add("depose_user_id in", values, "deposeUserId");
        }

        public Criteria andDeposeUserIdNotIn(List<Long> values) {
            return add("depose_user_id not in", values, "deposeUserId");
        }

        /**
         * Inclusive range on depose_user_id.
         */
        public Criteria andDeposeUserIdBetween(Long value1, Long value2) {
            return add("depose_user_id between", value1, value2, "deposeUserId");
        }

        /**
         * Equality on depose_user_name.
         */
        public Criteria andDeposeUserNameEqualTo(String value) {
            return add("depose_user_name =", value, "deposeUserName");
        }

        public Criteria andDeposeUserNameNotEqualTo(String value) {
            return add("depose_user_name <>", value, "deposeUserName");
        }

        public Criteria andDeposeUserNameGreaterThan(String value) {
            return add("depose_user_name >", value, "deposeUserName");
        }

        public Criteria andDeposeUserNameGreaterThanOrEqualTo(String value) {
            return add("depose_user_name >=", value, "deposeUserName");
        }

        public Criteria andDeposeUserNameLessThan(String value) {
            return add("depose_user_name <", value, "deposeUserName");
        }

        public Criteria andDeposeUserNameLessThanOrEqualTo(String value) {
            return add("depose_user_name <=", value, "deposeUserName");
        }

        /**
         * LIKE on depose_user_name; the value is used as written.
         */
        public Criteria andDeposeUserNameLike(String value) {
            return add("depose_user_name like", value, "deposeUserName");
        }

        public Criteria andDeposeUserNameIn(List<String> values) {
            return add("depose_user_name in", values, "deposeUserName");
        }

        public Criteria andDeposeUserNameNotIn(List<String> values) {
            return add("depose_user_name not in", values, "deposeUserName");
        }

        /**
         * Inclusive text range on depose_user_name.
         */
        public Criteria andDeposeUserNameBetween(String value1, String value2) {
            return add("depose_user_name between", value1, value2, "deposeUserName");
        }

        /**
         * Equality on device_un, a String column.
         */
        public Criteria andDeviceUnEqualTo(String value) {
            return add("device_un =", value, "deviceUn");
        }

        public Criteria andDeviceUnNotEqualTo(String value) {
            return add("device_un <>", value, "deviceUn");
        }

        public Criteria andDeviceUnGreaterThan(String value) {
            return add("device_un >", value, "deviceUn");
        }

        public Criteria andDeviceUnGreaterThanOrEqualTo(String value) {
            return add("device_un >=", value, "deviceUn");
        }

        public Criteria andDeviceUnLessThan(String value) {
            return add("device_un <", value, "deviceUn");
        }

        public Criteria andDeviceUnLessThanOrEqualTo(String value) {
            return add("device_un <=", value, "deviceUn");
        }

        /**
         * Pattern match on device_un with caller-supplied wildcards.
         */
        public Criteria andDeviceUnLike(String value) {
            return add("device_un like", value, "deviceUn");
        }

        public Criteria andDeviceUnIn(List<String> values) {
            return add("device_un in", values, "deviceUn");
        }

        public Criteria andDeviceUnNotIn(List<String> values) {
            return add("device_un not in", values, "deviceUn");
        }

        /**
         * Inclusive text range on device_un.
         */
        public Criteria andDeviceUnBetween(String value1, String value2) {
            return add("device_un between", value1, value2, "deviceUn");
        }

        /**
         * Equality on the direction column, a String.
         */
        public Criteria andDirectionEqualTo(String value) {
            return add("direction =", value, "direction");
        }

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
         * LIKE on direction.
         */
        public Criteria andDirectionLike(String value) {
            return add("direction like", value, "direction");
        }

        public Criteria andDirectionIn(List<String> values) {
            return add("direction in", values, "direction");
        }

        public Criteria andDirectionNotIn(List<String> values) {
            return add("direction not in", values, "direction");
        }

        /**
         * Inclusive text range on direction.
         */
        public Criteria andDirectionBetween(String value1, String value2) {
            return add("direction between", value1, value2, "direction");
        }

        /**
         * Equality on disk_no, compared as text.
         */
        public Criteria andDiskNoEqualTo(String value) {
            return add("disk_no =", value, "diskNo");
        }

        public Criteria andDiskNoNotEqualTo(String value) {
            return add("disk_no <>", value, "diskNo");
        }

        public Criteria andDiskNoGreaterThan(String value) {
            return add("disk_no >", value, "diskNo");
        }

        public Criteria andDiskNoGreaterThanOrEqualTo(String value) {
            return add("disk_no >=", value, "diskNo");
        }

        public Criteria andDiskNoLessThan(String value) {
            return add("disk_no <", value, "diskNo");
        }

        public Criteria andDiskNoLessThanOrEqualTo(String value) {
            return add("disk_no <=", value, "diskNo");
        }

        /**
         * Pattern match on disk_no; 'AB%' matches values that begin with AB.
         */
        public Criteria andDiskNoLike(String value) {
            return add("disk_no like", value, "diskNo");
        }

        public Criteria andDiskNoIn(List<String> values) {
            return add("disk_no in", values, "diskNo");
        }

        public Criteria andDiskNoNotIn(List<String> values) {
            return add("disk_no not in", values, "diskNo");
        }

        /**
         * Inclusive text range on disk_no.
         */
        public Criteria andDiskNoBetween(String value1, String value2) {
            return add("disk_no between", value1, value2, "diskNo");
        }

        /**
         * Equality on drawout_status. The parameter is a Byte, so only codes from -128 to 127 can
         * be passed.
         */
        public Criteria andDrawoutStatusEqualTo(Byte value) {
            return add("drawout_status =", value, "drawoutStatus");
        }

        public Criteria andDrawoutStatusNotEqualTo(Byte value) {
            return add("drawout_status <>", value, "drawoutStatus");
        }

        public Criteria andDrawoutStatusGreaterThan(Byte value) {
            return add("drawout_status >", value, "drawoutStatus");
        }

        public Criteria andDrawoutStatusGreaterThanOrEqualTo(Byte value) {
            return add("drawout_status >=", value, "drawoutStatus");
        }

        public Criteria andDrawoutStatusLessThan(Byte value) {
            return add("drawout_status <", value, "drawoutStatus");
        }

        public Criteria andDrawoutStatusLessThanOrEqualTo(Byte value) {
            return add("drawout_status <=", value, "drawoutStatus");
        }

        /**
         * Membership on drawout_status over a List<Byte>; an int literal has to be cast to byte
         * before it goes in the list.
         */
        public Criteria andDrawoutStatusIn(List<Byte> values) {
            return add("drawout_status in", values, "drawoutStatus");
        }

        public Criteria andDrawoutStatusNotIn(List<Byte> values) {
            return add("drawout_status not in", values, "drawoutStatus");
        }

        /**
         * Inclusive range on drawout_status; 0 to 2 keeps the codes 0, 1 and 2.
         */
        public Criteria andDrawoutStatusBetween(Byte value1, Byte value2) {
            return add("drawout_status between", value1, value2, "drawoutStatus");
        }

        public Criteria andElectronicSignatureEqualTo(String value) {
            return add("electronic_signature =", value, "electronicSignature");
        }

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

        public Criteria andElectronicSignatureLike(String value) {
            return add("electronic_signature like", value, "electronicSignature");
        }

        public Criteria andElectronicSignatureIn(List<String> values) {
            return add("electronic_signature in", values, "electronicSignature");
        }

        public Criteria andElectronicSignatureNotIn(List<String> values) {
            return add("electronic_signature not in", values, "electronicSignature");
        }

        public Criteria andElectronicSignatureBetween(String value1, String value2) {
            return add("electronic_signature between", value1, value2, "electronicSignature");
        }

        /**
         * Equality on ext1, the first of twenty-five general String columns; this class assigns
         * none of them any meaning.
         */
        public Criteria andExt1EqualTo(String value) {
            return add("ext1 =", value, "ext1");
        }

        public Criteria andExt1NotEqualTo(String value) {
            return add("ext1 <>", value, "ext1");
        }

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
         * LIKE on ext1 with caller-supplied wildcards.
         */
        public Criteria andExt1Like(String value) {
            return add("ext1 like", value, "ext1");
        }

        /**
         * Membership on ext1 over a list of Strings.
         */
        public Criteria andExt1In(List<String> values) {
            return add("ext1 in", values, "ext1");
        }

        public Criteria andExt1NotIn(List<String> values) {
            return add("ext1 not in", values, "ext1");
        }

        /**
         * Inclusive text range on ext1.
         */
        public Criteria andExt1Between(String value1, String value2) {
            return add("ext1 between", value1, value2, "ext1");
        }

        /**
         * Equality on ext10. It follows ext1 because the ext columns are in text order: ext1,
         * ext10 to ext19, ext2, ext20 to ext25, then ext3 to ext9.
         */
        public Criteria andExt10EqualTo(String value) {
            return add("ext10 =", value, "ext10");
        }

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
         * Pattern match on ext10.
         */
        public Criteria andExt10Like(String value) {
            return add("ext10 like", value, "ext10");
        }

        public Criteria andExt10In(List<String> values) {
            return add("ext10 in", values, "ext10");
        }

        public Criteria andExt10NotIn(List<String> values) {
            return add("ext10 not in", values, "ext10");
        }

        /**
         * Inclusive text range on ext10.
         */
        public Criteria andExt10Between(String value1, String value2) {
            return add("ext10 between", value1, value2, "ext10");
        }

        /**
         * Equality on ext11.
         */
        public Criteria andExt11EqualTo(String value) {
            return add("ext11 =", value, "ext11");
        }

        public Criteria andExt11NotEqualTo(String value) {
            return add("ext11 <>", value, "ext11");
        }

        public Criteria andExt11GreaterThan(String value) {
            return add("ext11 >", value, "ext11");
        }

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
         * LIKE on ext11; a % in the value is a wildcard, not a literal character.
         */
        public Criteria andExt11Like(String value) {
            return add("ext11 like", value, "ext11");
        }

        public Criteria andExt11In(List<String> values) {
            return add("ext11 in", values, "ext11");
        }

        public Criteria andExt11NotIn(List<String> values) {
            return add("ext11 not in", values, "ext11");
        }

        /**
         * Inclusive text range on ext11.
         */
        public Criteria andExt11Between(String value1, String value2) {
            return add("ext11 between", value1, value2, "ext11");
        }

        /**
         * Equality on ext12.
         */
        public Criteria andExt12EqualTo(String value) {
            return add("ext12 =", value, "ext12");
        }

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
         * Pattern match on ext12.
         */
        public Criteria andExt12Like(String value) {
            return add("ext12 like", value, "ext12");
        }

        public Criteria andExt12In(List<String> values) {
            return add("ext12 in", values, "ext12");
        }

        public Criteria andExt12NotIn(List<String> values) {
            return add("ext12 not in", values, "ext12");
        }

        /**
         * Inclusive text range on ext12.
         */
        public Criteria andExt12Between(String value1, String value2) {
            return add("ext12 between", value1, value2, "ext12");
        }

        /**
         * Equality on ext13.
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

        public Criteria andExt13LessThan(String value) {
            return add("ext13 <", value, "ext13");
        }

        public Criteria andExt13LessThanOrEqualTo(String value) {
            return add("ext13 <=", value, "ext13");
        }

        /**
         * LIKE on ext13.
         */
        public Criteria andExt13Like(String value) {
            return add("ext13 like", value, "ext13");
        }

        public Criteria andExt13In(List<String> values) {
            return add("ext13 in", values, "ext13");
        }

        public Criteria andExt13NotIn(List<String> values) {
            return add("ext13 not in", values, "ext13");
        }

        /**
         * Inclusive text range on ext13.
         */
        public Criteria andExt13Between(String value1, String value2) {
            return add("ext13 between", value1, value2, "ext13");
        }

        /**
         * Equality on ext14.
         */
        public Criteria andExt14EqualTo(String value) {
            return add("ext14 =", value, "ext14");
        }

        public Criteria andExt14NotEqualTo(String value) {
            return add("ext14 <>", value, "ext14");
        }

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
         * Pattern match on ext14.
         */
        public Criteria andExt14Like(String value) {
            return add("ext14 like", value, "ext14");
        }

        public Criteria andExt14In(List<String> values) {
            return add("ext14 in", values, "ext14");
        }

        public Criteria andExt14NotIn(List<String> values) {
            return add("ext14 not in", values, "ext14");
        }

        /**
         * Inclusive text range on ext14.
         */
        public Criteria andExt14Between(String value1, String value2) {
            return add("ext14 between", value1, value2, "ext14");
        }

        /**
         * Equality on ext15.
         */
        public Criteria andExt15EqualTo(String value) {
            return add("ext15 =", value, "ext15");
        }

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

        public Criteria andExt15LessThanOrEqualTo(String value) {
            return add("ext15 <=", value, "ext15");
        }

        /**
         * LIKE on ext15.
         */
        public Criteria andExt15Like(String value) {
            return add("ext15 like", value, "ext15");
        }

        public Criteria andExt15In(List<String> values) {
            return add("ext15 in", values, "ext15");
        }

        public Criteria andExt15NotIn(List<String> values) {
            return add("ext15 not in", values, "ext15");
        }

        /**
         * Inclusive text range on ext15.
         */
        public Criteria andExt15Between(String value1, String value2) {
            return add("ext15 between", value1, value2, "ext15");
        }

        /**
         * Equality on ext16.
         */
        public Criteria andExt16EqualTo(String value) {
            return add("ext16 =", value, "ext16");
        }

        public Criteria andExt16NotEqualTo(String value) {
            return add("ext16 <>", value, "ext16");
        }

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
         * Pattern match on ext16.
         */
        public Criteria andExt16Like(String value) {
            return add("ext16 like", value, "ext16");
        }

        public Criteria andExt16In(List<String> values) {
            return add("ext16 in", values, "ext16");
        }

        public Criteria andExt16NotIn(List<String> values) {
            return add("ext16 not in", values, "ext16");
        }

        /**
         * Inclusive text range on ext16.
         */
        public Criteria andExt16Between(String value1, String value2) {
            return add("ext16 between", value1, value2, "ext16");
        }

        /**
         * Equality on ext17.
         */
        public Criteria andExt17EqualTo(String value) {
            return add("ext17 =", value, "ext17");
        }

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
         * LIKE on ext17.
         */
        public Criteria andExt17Like(String value) {
            return add("ext17 like", value, "ext17");
        }

        public Criteria andExt17In(List<String> values) {
            return add("ext17 in", values, "ext17");
        }

        public Criteria andExt17NotIn(List<String> values) {
            return add("ext17 not in", values, "ext17");
        }

        /**
         * Inclusive text range on ext17.
         */
        public Criteria andExt17Between(String value1, String value2) {
            return add("ext17 between", value1, value2, "ext17");
        }

        /**
         * Equality on ext18.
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
         * Pattern match on ext18.
         */
        public Criteria andExt18Like(String value) {
            return add("ext18 like", value, "ext18");
        }

        public Criteria andExt18In(List<String> values) {
            return add("ext18 in", values, "ext18");
        }

        public Criteria andExt18NotIn(List<String> values) {
            return add("ext18 not in", values, "ext18");
        }

        /**
         * Inclusive text range on ext18.
         */
        public Criteria andExt18Between(String value1, String value2) {
            return add("ext18 between", value1, value2, "ext18");
        }

        /**
         * Equality on ext19.
         */
        public Criteria andExt19EqualTo(String value) {
            return add("ext19 =", value, "ext19");
        }

        public Criteria andExt19NotEqualTo(String value) {
            return add("ext19 <>", value, "ext19");
        }

        public Criteria andExt19GreaterThan(String value) {
            return add("ext19 >", value, "ext19");
        }

        public Criteria andExt19GreaterThanOrEqualTo(String value) {
            return add("ext19 >=", value, "ext19");
        }

        public Criteria andExt19LessThan(String value) {
            return add("ext19 <", value, "ext19");
        }

        public Criteria andExt19LessThanOrEqualTo(String value) {
            return add("ext19 <=", value, "ext19");
        }

        /**
         * LIKE on ext19.
         */
        public Criteria andExt19Like(String value) {
            return add("ext19 like", value, "ext19");
        }

        public Criteria andExt19In(List<String> values) {
            return add("ext19 in", values, "ext19");
        }

        public Criteria andExt19NotIn(List<String> values) {
            return add("ext19 not in", values, "ext19");
        }

        /**
         * Inclusive text range on ext19.
         */
        public Criteria andExt19Between(String value1, String value2) {
            return add("ext19 between", value1, value2, "ext19");
        }

        /**
         * Equality on ext2, placed after ext19 by the text ordering of the ext names.
         */
        public Criteria andExt2EqualTo(String value) {
            return add("ext2 =", value, "ext2");
        }

        public Criteria andExt2NotEqualTo(String value) {
            return add("ext2 <>", value, "ext2");
        }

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
         * Pattern match on ext2.
         */
        public Criteria andExt2Like(String value) {
            return add("ext2 like", value, "ext2");
        }

        public Criteria andExt2In(List<String> values) {
            return add("ext2 in", values, "ext2");
        }

        public Criteria andExt2NotIn(List<String> values) {
            return add("ext2 not in", values, "ext2");
        }

        /**
         * Inclusive text range on ext2.
         */
        public Criteria andExt2Between(String value1, String value2) {
            return add("ext2 between", value1, value2, "ext2");
        }

        /**
         * Equality on ext20.
         */
        public Criteria andExt20EqualTo(String value) {
            return add("ext20 =", value, "ext20");
        }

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
         * LIKE on ext20.
         */
        public Criteria andExt20Like(String value) {
            return add("ext20 like", value, "ext20");
        }

        public Criteria andExt20In(List<String> values) {
            return add("ext20 in", values, "ext20");
        }

        public Criteria andExt20NotIn(List<String> values) {
            return add("ext20 not in", values, "ext20");
        }

        /**
         * Inclusive text range on ext20.
         */
        public Criteria andExt20Between(String value1, String value2) {
            return add("ext20 between", value1, value2, "ext20");
        }

        /**
         * Equality on ext21.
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
         * Pattern match on ext21.
         */
        public Criteria andExt21Like(String value) {
            return add("ext21 like", value, "ext21");
        }

        public Criteria andExt21In(List<String> values) {
            return add("ext21 in", values, "ext21");
        }

        public Criteria andExt21NotIn(List<String> values) {
            return add("ext21 not in", values, "ext21");
        }

        /**
         * Inclusive text range on ext21.
         */
        public Criteria andExt21Between(String value1, String value2) {
            return add("ext21 between", value1, value2, "ext21");
        }

        /**
         * Equality on ext22.
         */
        public Criteria andExt22EqualTo(String value) {
            return add("ext22 =", value, "ext22");
        }

        public Criteria andExt22NotEqualTo(String value) {
            return add("ext22 <>", value, "ext22");
        }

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
         * LIKE on ext22.
         */
        public Criteria andExt22Like(String value) {
            return add("ext22 like", value, "ext22");
        }

        public Criteria andExt22In(List<String> values) {
            return add("ext22 in", values, "ext22");
        }

        public Criteria andExt22NotIn(List<String> values) {
            return add("ext22 not in", values, "ext22");
        }

        /**
         * Inclusive text range on ext22.
         */
        public Criteria andExt22Between(String value1, String value2) {
            return add("ext22 between", value1, value2, "ext22");
        }

        /**
         * Equality on ext23.
         */
        public Criteria andExt23EqualTo(String value) {
            return add("ext23 =", value, "ext23");
        }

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

        public Criteria andExt23LessThanOrEqualTo(String value) {
            return add("ext23 <=", value, "ext23");
        }

        /**
         * Pattern match on ext23.
         */
        public Criteria andExt23Like(String value) {
            return add("ext23 like", value, "ext23");
        }

        public Criteria andExt23In(List<String> values) {
            return add("ext23 in", values, "ext23");
        }

        public Criteria andExt23NotIn(List<String> values) {
            return add("ext23 not in", values, "ext23");
        }

        /**
         * Inclusive text range on ext23.
         */
        public Criteria andExt23Between(String value1, String value2) {
            return add("ext23 between", value1, value2, "ext23");
        }

        /**
         * Equality on ext24.
         */
        public Criteria andExt24EqualTo(String value) {
            return add("ext24 =", value, "ext24");
        }

        public Criteria andExt24NotEqualTo(String value) {
            return add("ext24 <>", value, "ext24");
        }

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
         * LIKE on ext24.
         */
        public Criteria andExt24Like(String value) {
            return add("ext24 like", value, "ext24");
        }

        public Criteria andExt24In(List<String> values) {
            return add("ext24 in", values, "ext24");
        }

        public Criteria andExt24NotIn(List<String> values) {
            return add("ext24 not in", values, "ext24");
        }

        /**
         * Inclusive text range on ext24.
         */
        public Criteria andExt24Between(String value1, String value2) {
            return add("ext24 between", value1, value2, "ext24");
        }

        /**
         * Equality on ext25, the highest-numbered ext column.
         */
        public Criteria andExt25EqualTo(String value) {
            return add("ext25 =", value, "ext25");
        }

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
         * Pattern match on ext25.
         */
        public Criteria andExt25Like(String value) {
            return add("ext25 like", value, "ext25");
        }

        public Criteria andExt25In(List<String> values) {
            return add("ext25 in", values, "ext25");
        }

        public Criteria andExt25NotIn(List<String> values) {
            return add("ext25 not in", values, "ext25");
        }

        /**
         * Inclusive text range on ext25.
         */
        public Criteria andExt25Between(String value1, String value2) {
            return add("ext25 between", value1, value2, "ext25");
        }

        /**
         * Equality on ext3, placed after ext25 by text ordering.
         */
        public Criteria andExt3EqualTo(String value) {
            return add("ext3 =", value, "ext3");
        }

        public Criteria andExt3NotEqualTo(String value) {
            return add("ext3 <>", value, "ext3");
        }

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
         * LIKE on ext3.
         */
        public Criteria andExt3Like(String value) {
            return add("ext3 like", value, "ext3");
        }

        public Criteria andExt3In(List<String> values) {
            return add("ext3 in", values, "ext3");
        }

        public Criteria andExt3NotIn(List<String> values) {
            return add("ext3 not in", values, "ext3");
        }

        /**
         * Inclusive text range on ext3.
         */
        public Criteria andExt3Between(String value1, String value2) {
            return add("ext3 between", value1, value2, "ext3");
        }

        /**
         * Equality on ext4.
         */
        public Criteria andExt4EqualTo(String value) {
            return add("ext4 =", value, "ext4");
        }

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
         * Pattern match on ext4.
         */
        public Criteria andExt4Like(String value) {
            return add("ext4 like", value, "ext4");
        }

        public Criteria andExt4In(List<String> values) {
            return add("ext4 in", values, "ext4");
        }

        public Criteria andExt4NotIn(List<String> values) {
            return add("ext4 not in", values, "ext4");
        }

        /**
         * Inclusive text range on ext4.
         */
        public Criteria andExt4Between(String value1, String value2) {
            return add("ext4 between", value1, value2, "ext4");
        }

        /**
         * Equality on ext5.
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
         * LIKE on ext5.
         */
        public Criteria andExt5Like(String value) {
            return add("ext5 like", value, "ext5");
        }

        public Criteria andExt5In(List<String> values) {
            return add("ext5 in", values, "ext5");
        }

        public Criteria andExt5NotIn(List<String> values) {
            return add("ext5 not in", values, "ext5");
        }

        /**
         * Inclusive text range on ext5.
         */
        public Criteria andExt5Between(String value1, String value2) {
            return add("ext5 between", value1, value2, "ext5");
        }

        /**
         * Equality on ext6.
         */
        public Criteria andExt6EqualTo(String value) {
            return add("ext6 =", value, "ext6");
        }

        public Criteria andExt6NotEqualTo(String value) {
            return add("ext6 <>", value, "ext6");
        }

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
         * Pattern match on ext6.
         */
        public Criteria andExt6Like(String value) {
            return add("ext6 like", value, "ext6");
        }

        public Criteria andExt6In(List<String> values) {
            return add("ext6 in", values, "ext6");
        }

        public Criteria andExt6NotIn(List<String> values) {
            return add("ext6 not in", values, "ext6");
        }

        /**
         * Inclusive text range on ext6.
         */
        public Criteria andExt6Between(String value1, String value2) {
            return add("ext6 between", value1, value2, "ext6");
        }

        /**
         * Equality on ext7.
         */
        public Criteria andExt7EqualTo(String value) {
            return add("ext7 =", value, "ext7");
        }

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
         * LIKE on ext7.
         */
        public Criteria andExt7Like(String value) {
            return add("ext7 like", value, "ext7");
        }

        public Criteria andExt7In(List<String> values) {
            return add("ext7 in", values, "ext7");
        }

        public Criteria andExt7NotIn(List<String> values) {
            return add("ext7 not in", values, "ext7");
        }

        /**
         * Inclusive text range on ext7.
         */
        public Criteria andExt7Between(String value1, String value2) {
            return add("ext7 between", value1, value2, "ext7");
        }

        /**
         * Equality on ext8.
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

        public Criteria andExt8LessThan(String value) {
            return add("ext8 <", value, "ext8");
        }

        public Criteria andExt8LessThanOrEqualTo(String value) {
            return add("ext8 <=", value, "ext8");
        }

        /**
         * Pattern match on ext8.
         */
        public Criteria andExt8Like(String value) {
            return add("ext8 like", value, "ext8");
        }

        public Criteria andExt8In(List<String> values) {
            return add("ext8 in", values, "ext8");
        }

        public Criteria andExt8NotIn(List<String> values) {
            return add("ext8 not in", values, "ext8");
        }

        /**
         * Inclusive text range on ext8.
         */
        public Criteria andExt8Between(String value1, String value2) {
            return add("ext8 between", value1, value2, "ext8");
        }

        /**
         * Equality on ext9, the last ext column in this ordering.
         */
        public Criteria andExt9EqualTo(String value) {
            return add("ext9 =", value, "ext9");
        }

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
         * LIKE on ext9.
         */
        public Criteria andExt9Like(String value) {
            return add("ext9 like", value, "ext9");
        }

        public Criteria andExt9In(List<String> values) {
            return add("ext9 in", values, "ext9");
        }

        public Criteria andExt9NotIn(List<String> values) {
            return add("ext9 not in", values, "ext9");
        }

        /**
         * Inclusive text range on ext9.
         */
        public Criteria andExt9Between(String value1, String value2) {
            return add("ext9 between", value1, value2, "ext9");
        }

        /**
         * Equality on handle_remark.
         */
        public Criteria andHandleRemarkEqualTo(String value) {
            return add("handle_remark =", value, "handleRemark");
        }

        public Criteria andHandleRemarkNotEqualTo(String value) {
            return add("handle_remark <>", value, "handleRemark");
        }

        public Criteria andHandleRemarkGreaterThan(String value) {
            return add("handle_remark >", value, "handleRemark");
        }

        public Criteria andHandleRemarkGreaterThanOrEqualTo(String value) {
            return add("handle_remark >=", value, "handleRemark");
        }

        public Criteria andHandleRemarkLessThan(String value) {
            return add("handle_remark <", value, "handleRemark");
        }

        public Criteria andHandleRemarkLessThanOrEqualTo(String value) {
            return add("handle_remark <=", value, "handleRemark");
        }

        /**
         * Pattern match on handle_remark; wrap the term in % to search within free text.
         */
        public Criteria andHandleRemarkLike(String value) {
            return add("handle_remark like", value, "handleRemark");
        }

        public Criteria andHandleRemarkIn(List<String> values) {
            return add("handle_remark in", values, "handleRemark");
        }

        public Criteria andHandleRemarkNotIn(List<String> values) {
            return add("handle_remark not in", values, "handleRemark");
        }

        /**
         * Inclusive text range on handle_remark.
         */
        public Criteria andHandleRemarkBetween(String value1, String value2) {
            return add("handle_remark between", value1, value2, "handleRemark");
        }

        /**
         * Equality on handle_status; andHandleStatusIn comes near the top of the class.
         */
        public Criteria andHandleStatusEqualTo(String value) {
            return add("handle_status =", value, "handleStatus");
        }

        /**
         * Inequality on handle_status; a null status is excluded too.
         */
        public Criteria andHandleStatusNotEqualTo(String value) {
            return add("handle_status <>", value, "handleStatus");
        }

        /**
         * Text ordering on handle_status. As a String column, '10' sorts before '9'.
         */
        public Criteria andHandleStatusGreaterThan(String value) {
            return add("handle_status >", value, "handleStatus");
        }

        public Criteria andHandleStatusGreaterThanOrEqualTo(String value) {
            return add("handle_status >=", value, "handleStatus");
        }

        public Criteria andHandleStatusLessThan(String value) {
            return add("handle_status <", value, "handleStatus");
        }

        public Criteria andHandleStatusLessThanOrEqualTo(String value) {
            return add("handle_status <=", value, "handleStatus");
        }

        /**
         * LIKE on handle_status.
         */
        public Criteria andHandleStatusLike(String value) {
            return add("handle_status like", value, "handleStatus");
        }

        /**
         * Exclusion on handle_status; null rows and null list elements follow the usual NOT IN
         * rules.
         */
        public Criteria andHandleStatusNotIn(List<String> values) {
            return add("handle_status not in", values, "handleStatus");
        }

        /**
         * Inclusive text range on handle_status.
         */
        public Criteria andHandleStatusBetween(String value1, String value2) {
            return add("handle_status between", value1, value2, "handleStatus");
        }

        /**
         * Equality on identify_status, a String column.
         */
        public Criteria andIdentifyStatusEqualTo(String value) {
            return add("identify_status =", value, "identifyStatus");
        }

        public Criteria andIdentifyStatusNotEqualTo(String value) {
            return add("identify_status <>", value, "identifyStatus");
        }

        public Criteria andIdentifyStatusGreaterThan(String value) {
            return add("identify_status >", value, "identifyStatus");
        }

        public Criteria andIdentifyStatusGreaterThanOrEqualTo(String value) {
            return add("identify_status >=", value, "identifyStatus");
        }

        public Criteria andIdentifyStatusLessThan(String value) {
            return add("identify_status <", value, "identifyStatus");
        }

        public Criteria andIdentifyStatusLessThanOrEqualTo(String value) {
            return add("identify_status <=", value, "identifyStatus");
        }

        /**
         * Pattern match on identify_status.
         */
        public Criteria andIdentifyStatusLike(String value) {
            return add("identify_status like", value, "identifyStatus");
        }

        public Criteria andIdentifyStatusIn(List<String> values) {
            return add("identify_status in", values, "identifyStatus");
        }

        public Criteria andIdentifyStatusNotIn(List<String> values) {
            return add("identify_status not in", values, "identifyStatus");
        }

        /**
         * Inclusive text range on identify_status.
         */
        public Criteria andIdentifyStatusBetween(String value1, String value2) {
            return add("identify_status between", value1, value2, "identifyStatus");
        }

        /**
         * Equality on image_upload_status, an Integer column.
         */
        public Criteria andImageUploadStatusEqualTo(Integer value) {
            return add("image_upload_status =", value, "imageUploadStatus");
        }

        public Criteria andImageUploadStatusNotEqualTo(Integer value) {
            return add("image_upload_status <>", value, "imageUploadStatus");
        }

        public Criteria andImageUploadStatusGreaterThan(Integer value) {
            return add("image_upload_status >", value, "imageUploadStatus");
        }

        public Criteria andImageUploadStatusGreaterThanOrEqualTo(Integer value) {
            return add("image_upload_status >=", value, "imageUploadStatus");
        }

        public Criteria andImageUploadStatusLessThan(Integer value) {
            return add("image_upload_status <", value, "imageUploadStatus");
        }

        public Criteria andImageUploadStatusLessThanOrEqualTo(Integer value) {
            return add("image_upload_status <=", value, "imageUploadStatus");
        }

        /**
         * Membership on image_upload_status.
         */
        public Criteria andImageUploadStatusIn(List<Integer> values) {
            return add("image_upload_status in", values, "imageUploadStatus");
        }

        public Criteria andImageUploadStatusNotIn(List<Integer> values) {
            return add("image_upload_status not in", values, "imageUploadStatus");
        }

        /**
         * Inclusive range on image_upload_status.
         */
        public Criteria andImageUploadStatusBetween(Integer value1, Integer value2) {
            return add("image_upload_status between", value1, value2, "imageUploadStatus");
        }

        /**
         * Inequality on invoice_code; the equality form comes first in the class.
         */
        public Criteria andInvoiceCodeNotEqualTo(String value) {
            return add("invoice_code <>", value, "invoiceCode");
        }

        /**
         * Text ordering on invoice_code; only codes of equal width order the same way as their
         * numeric values.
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
         * LIKE on invoice_code; a prefix search uses code + '%'.
         */
        public Criteria andInvoiceCodeLike(String value) {
            return add("invoice_code like", value, "invoiceCode");
        }

        /**
         * Membership on invoice_code over a list of Strings.
         */
        public Criteria andInvoiceCodeIn(List<String> values) {
            return add("invoice_code in", values, "invoiceCode");
        }

        /**
         * Exclusion on invoice_code; keep nulls out of the list, or nothing matches.
         */
        public Criteria andInvoiceCodeNotIn(List<String> values) {
            return add("invoice_code not in", values, "invoiceCode");
        }

        /**
         * Inclusive text range on invoice_code.
         */
        public Criteria andInvoiceCodeBetween(String value1, String value2) {
            return add("invoice_code between", value1, value2, "invoiceCode");
        }

        /**
         * Equality on invoice_color; andInvoiceColorIn comes near the top.
         */
        public Criteria andInvoiceColorEqualTo(String value) {
            return add("invoice_color =", value, "invoiceColor");
        }

        /**
         * Inequality on invoice_color; null colors are excluded as well.
         */
        public Criteria andInvoiceColorNotEqualTo(String value) {
            return add("invoice_color <>", value, "invoiceColor");
        }

        public Criteria andInvoiceColorGreaterThan(String value) {
            return add("invoice_color >", value, "invoiceColor");
        }

        public Criteria andInvoiceColorGreaterThanOrEqualTo(String value) {
            return add("invoice_color >=", value, "invoiceColor");
        }

        public Criteria andInvoiceColorLessThan(String value) {
            return add("invoice_color <", value, "invoiceColor");
        }

        public Criteria andInvoiceColorLessThanOrEqualTo(String value) {
            return add("invoice_color <=", value, "invoiceColor");
        }

        /**
         * Pattern match on invoice_color.
         */
        public Criteria andInvoiceColorLike(String value) {
            return add("invoice_color like", value, "invoiceColor");
        }

        /**
         * Exclusion on invoice_color over a list of Strings.
         */
        public Criteria andInvoiceColorNotIn(List<String> values) {
            return add("invoice_color not in", values, "invoiceColor");
        }

        /**
         * Inclusive text range on invoice_color.
         */
        public Criteria andInvoiceColorBetween(String value1, String value2) {
            return add("invoice_color between", value1, value2, "invoiceColor");
        }

        /**
         * Equality on invoice_from.
         */
        public Criteria andInvoiceFromEqualTo(String value) {
            return add("invoice_from =", value, "invoiceFrom");
        }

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
         * LIKE on invoice_from with caller-supplied wildcards.
         */
        public Criteria andInvoiceFromLike(String value) {
            return add("invoice_from like", value, "invoiceFrom");
        }

        public Criteria andInvoiceFromIn(List<String> values) {
            return add("invoice_from in", values, "invoiceFrom");
        }

        public Criteria andInvoiceFromNotIn(List<String> values) {
            return add("invoice_from not in", values, "invoiceFrom");
        }

        /**
         * Inclusive text range on invoice_from.
         */
        public Criteria andInvoiceFromBetween(String value1, String value2) {
            return add("invoice_from between", value1, value2, "invoiceFrom");
        }

        /**
         * Equality on invoice_kind.
         */
        public Criteria andInvoiceKindEqualTo(String value) {
            return add("invoice_kind =", value, "invoiceKind");
        }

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
         * Pattern match on invoice_kind.
         */
        public Criteria andInvoiceKindLike(String value) {
            return add("invoice_kind like", value, "invoiceKind");
        }

        public Criteria andInvoiceKindIn(List<String> values) {
            return add("invoice_kind in", values, "invoiceKind");
        }

        public Criteria andInvoiceKindNotIn(List<String> values) {
            return add("invoice_kind not in", values, "invoiceKind");
        }

        /**
         * Inclusive text range on invoice_kind.
         */
        public Criteria andInvoiceKindBetween(String value1, String value2) {
            return add("invoice_kind between", value1, value2, "invoiceKind");
        }

        /**
         * Inequality on invoice_no; the equality form is near the top of the class.
         */
        public Criteria andInvoiceNoNotEqualTo(String value) {
            return add("invoice_no <>", value, "invoiceNo");
        }

        /**
         * Text ordering on invoice_no: '00000100' > '00000099' holds only because both values have
         * the same width.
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
         * LIKE on invoice_no; '%123' finds numbers that end in 123.
         */
        public Criteria andInvoiceNoLike(String value) {
            return add("invoice_no like", value, "invoiceNo");
        }

        /**
         * Membership on invoice_no over exact Strings.
         */
        public Criteria andInvoiceNoIn(List<String> values) {
            return add("invoice_no in", values, "invoiceNo");
        }

        /**
         * Exclusion on invoice_no.
         */
        public Criteria andInvoiceNoNotIn(List<String> values) {
            return add("invoice_no not in", values, "invoiceNo");
        }

        /**
         * Inclusive text range on invoice_no; fixed-width bounds such as '00000001' to '00000050'
         * select 50 consecutive numbers.
         */
        public Criteria andInvoiceNoBetween(String value1, String value2) {
            return add("invoice_no between", value1, value2, "invoiceNo");
        }

        /**
         * Inequality on invoice_origin; the equality form comes earlier.
         */
        public Criteria andInvoiceOriginNotEqualTo(String value) {
            return add("invoice_origin <>", value, "invoiceOrigin");
        }

        /**
         * Text ordering on invoice_origin.
         */
        public Criteria andInvoiceOriginGreaterThan(String value) {
            return add("invoice_origin >", value, "invoiceOrigin");
        }

        public Criteria andInvoiceOriginGreaterThanOrEqualTo(String value) {
            return add("invoice_origin >=", value, "invoiceOrigin");
        }

        public Criteria andInvoiceOriginLessThan(String value) {
            return add("invoice_origin <", value, "invoiceOrigin");
        }

        public Criteria andInvoiceOriginLessThanOrEqualTo(String value) {
            return add("invoice_origin <=", value, "invoiceOrigin");
        }

        /**
         * Pattern match on invoice_origin.
         */
        public Criteria andInvoiceOriginLike(String value) {
            return add("invoice_origin like", value, "invoiceOrigin");
        }

        /**
         * Membership on invoice_origin.
         */
        public Criteria andInvoiceOriginIn(List<String> values) {
            return add("invoice_origin in", values, "invoiceOrigin");
        }

        /**
         * Exclusion on invoice_origin.
         */
        public Criteria andInvoiceOriginNotIn(List<String> values) {
            return add("invoice_origin not in", values, "invoiceOrigin");
        }

        /**
         * Inclusive text range on invoice_origin.
         */
        public Criteria andInvoiceOriginBetween(String value1, String value2) {
            return add("invoice_origin between", value1, value2, "invoiceOrigin");
        }

        /**
         * Inequality on invoice_type; the equality form comes earlier.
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
         * LIKE on invoice_type.
         */
        public Criteria andInvoiceTypeLike(String value) {
            return add("invoice_type like", value, "invoiceType");
        }

        /**
         * Membership on invoice_type over a list of Strings.
         */
        public Criteria andInvoiceTypeIn(List<String> values) {
            return add("invoice_type in", values, "invoiceType");
        }

        /**
         * Exclusion on invoice_type; rows with a null type are dropped.
         */
        public Criteria andInvoiceTypeNotIn(List<String> values) {
            return add("invoice_type not in", values, "invoiceType");
        }

        /**
         * Inclusive text range on invoice_type.
         */
        public Criteria andInvoiceTypeBetween(String value1, String value2) {
            return add("invoice_type between", value1, value2, "invoiceType");
        }

        /**
         * Equality on invoice_url; the full String has to match exactly.
         */
        public Criteria andInvoiceUrlEqualTo(String value) {
            return add("invoice_url =", value, "invoiceUrl");
        }

        public Criteria andInvoiceUrlNotEqualTo(String value) {
            return add("invoice_url <>", value, "invoiceUrl");
        }

        public Criteria andInvoiceUrlGreaterThan(String value) {
            return add("invoice_url >", value, "invoiceUrl");
        }

        public Criteria andInvoiceUrlGreaterThanOrEqualTo(String value) {
            return add("invoice_url >=", value, "invoiceUrl");
        }

        public Criteria andInvoiceUrlLessThan(String value) {
            return add("invoice_url <", value, "invoiceUrl");
        }

        public Criteria andInvoiceUrlLessThanOrEqualTo(String value) {
            return add("invoice_url <=", value, "invoiceUrl");
        }

        /**
         * Pattern match on invoice_url. '%.pdf' finds values ending in .pdf, and a '_' in the URL
         * text also acts as a wildcard.
         */
        public Criteria andInvoiceUrlLike(String value) {
            return add("invoice_url like", value, "invoiceUrl");
        }

        public Criteria andInvoiceUrlIn(List<String> values) {
            return add("invoice_url in", values, "invoiceUrl");
        }

        public Criteria andInvoiceUrlNotIn(List<String> values) {
            return add("invoice_url not in", values, "invoiceUrl");
        }

        /**
         * Inclusive text range on invoice_url.
         */
        public Criteria andInvoiceUrlBetween(String value1, String value2) {
            return add("invoice_url between", value1, value2, "invoiceUrl");
        }

        /**
         * Equality on invoicer_name.
         */
        public Criteria andInvoicerNameEqualTo(String value) {
            return add("invoicer_name =", value, "invoicerName");
        }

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
         * LIKE on invoicer_name.
         */
        public Criteria andInvoicerNameLike(String value) {
            return add("invoicer_name like", value, "invoicerName");
        }

        public Criteria andInvoicerNameIn(List<String> values) {
            return add("invoicer_name in", values, "invoicerName");
        }

        public Criteria andInvoicerNameNotIn(List<String> values) {
            return add("invoicer_name not in", values, "invoicerName");
        }

        /**
         * Inclusive text range on invoicer_name.
         */
        public Criteria andInvoicerNameBetween(String value1, String value2) {
            return add("invoicer_name between", value1, value2, "invoicerName");
        }

        /**
         * Equality on is_agency, a String column rather than a boolean.
         */
        public Criteria andIsAgencyEqualTo(String value) {
            return add("is_agency =", value, "isAgency");
        }

        public Criteria andIsAgencyNotEqualTo(String value) {
            return add("is_agency <>", value, "isAgency");
        }

        public Criteria andIsAgencyGreaterThan(String value) {
            return add("is_agency >", value, "isAgency");
        }

        public Criteria andIsAgencyGreaterThanOrEqualTo(String value) {
            return add("is_agency >=", value, "isAgency");
        }

        public Criteria andIsAgencyLessThan(String value) {
            return add("is_agency <", value, "isAgency");
        }

        public Criteria andIsAgencyLessThanOrEqualTo(String value) {
            return add("is_agency <=", value, "isAgency");
        }

        /**
         * Pattern match on is_agency.
         */
        public Criteria andIsAgencyLike(String value) {
            return add("is_agency like", value, "isAgency");
        }

        public Criteria andIsAgencyIn(List<String> values) {
            return add("is_agency in", values, "isAgency");
        }

        public Criteria andIsAgencyNotIn(List<String> values) {
            return add("is_agency not in", values, "isAgency");
        }

        /**
         * Inclusive text range on is_agency.
         */
        public Criteria andIsAgencyBetween(String value1, String value2) {
            return add("is_agency between", value1, value2, "isAgency");
        }

        /**
         * Strict lower bound on lock_flag; the equality, inequality and list forms come near the
         * top.
         */
        public Criteria andLockFlagGreaterThan(Integer value) {
            return add("lock_flag >", value, "lockFlag");
        }

        /**
         * Inclusive lower bound on lock_flag.
         */
        public Criteria andLockFlagGreaterThanOrEqualTo(Integer value) {
            return add("lock_flag >=", value, "lockFlag");
        }

        /**
         * Strict upper bound on lock_flag.
         */
        public Criteria andLockFlagLessThan(Integer value) {
            return add("lock_flag <", value, "lockFlag");
        }

        /**
         * Inclusive upper bound on lock_flag.
         */
        public Criteria andLockFlagLessThanOrEqualTo(Integer value) {
            return add("lock_flag <=", value, "lockFlag");
        }

        /**
         * Inclusive range on lock_flag: 0 to 1 keeps both codes.
         */
        public Criteria andLockFlagBetween(Integer value1, Integer value2) {
            return add("lock_flag between", value1, value2, "lockFlag");
        }

        /**
         * Equality on lock_status, a String column separate from the Integer lock_flag.
         */
        public Criteria andLockStatusEqualTo(String value) {
            return add("lock_status =", value, "lockStatus");
        }

        public Criteria andLockStatusNotEqualTo(String value) {
            return add("lock_status <>", value, "lockStatus");
        }

        public Criteria andLockStatusGreaterThan(String value) {
            return add("lock_status >", value, "lockStatus");
        }

        public Criteria andLockStatusGreaterThanOrEqualTo(String value) {
            return add("lock_status >=", value, "lockStatus");
        }

        public Criteria andLockStatusLessThan(String value) {
            return add("lock_status <", value, "lockStatus");
        }

        public Criteria andLockStatusLessThanOrEqualTo(String value) {
            return add("lock_status <=", value, "lockStatus");
        }

        /**
         * LIKE on lock_status.
         */
        public Criteria andLockStatusLike(String value) {
            return add("lock_status like", value, "lockStatus");
        }

        public Criteria andLockStatusIn(List<String> values) {
            return add("lock_status in", values, "lockStatus");
        }

        public Criteria andLockStatusNotIn(List<String> values) {
            return add("lock_status not in", values, "lockStatus");
        }

        /**
         * Inclusive text range on lock_status.
         */
        public Criteria andLockStatusBetween(String value1, String value2) {
            return add("lock_status between", value1, value2, "lockStatus");
        }

        /**
         * Equality on logistic_remark.
         */
        public Criteria andLogisticRemarkEqualTo(String value) {
            return add("logistic_remark =", value, "logisticRemark");
        }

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
         * Pattern match on logistic_remark, for a contains search with %.
         */
        public Criteria andLogisticRemarkLike(String value) {
            return add("logistic_remark like", value, "logisticRemark");
        }

        public Criteria andLogisticRemarkIn(List<String> values) {
            return add("logistic_remark in", values, "logisticRemark");
        }

        public Criteria andLogisticRemarkNotIn(List<String> values) {
            return add("logistic_remark not in", values, "logisticRemark");
        }

        /**
         * Inclusive text range on logistic_remark.
         */
        public Criteria andLogisticRemarkBetween(String value1, String value2) {
            return add("logistic_remark between", value1, value2, "logisticRemark");
        }

        /**
         * Equality on machine_code, compared as text.
         */
        public Criteria andMachineCodeEqualTo(String value) {
            return add("machine_code =", value, "machineCode");
        }

        public Criteria andMachineCodeNotEqualTo(String value) {
            return add("machine_code <>", value, "machineCode");
        }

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
         * LIKE on machine_code.
         */
        public Criteria andMachineCodeLike(String value) {
            return add("machine_code like", value, "machineCode");
        }

        public Criteria andMachineCodeIn(List<String> values) {
            return add("machine_code in", values, "machineCode");
        }

        public Criteria andMachineCodeNotIn(List<String> values) {
            return add("machine_code not in", values, "machineCode");
        }

        /**
         * Inclusive text range on machine_code.
         */
        public Criteria andMachineCodeBetween(String value1, String value2) {
            return add("machine_code between", value1, value2, "machineCode");
        }

        /**
         * Equality on make_out_unit_code.
         */
        public Criteria andMakeOutUnitCodeEqualTo(String value) {
            return add("make_out_unit_code =", value, "makeOutUnitCode");
        }

        public Criteria andMakeOutUnitCodeNotEqualTo(String value) {
            return add("make_out_unit_code <>", value, "makeOutUnitCode");
        }

        public Criteria andMakeOutUnitCodeGreaterThan(String value) {
            return add("make_out_unit_code >", value, "makeOutUnitCode");
        }

        public Criteria andMakeOutUnitCodeGreaterThanOrEqualTo(String value) {
            return add("make_out_unit_code >=", value, "makeOutUnitCode");
        }

        public Criteria andMakeOutUnitCodeLessThan(String value) {
            return add("make_out_unit_code <", value, "makeOutUnitCode");
        }

        public Criteria andMakeOutUnitCodeLessThanOrEqualTo(String value) {
            return add("make_out_unit_code <=", value, "makeOutUnitCode");
        }

        /**
         * Pattern match on make_out_unit_code.
         */
        public Criteria andMakeOutUnitCodeLike(String value) {
            return add("make_out_unit_code like", value, "makeOutUnitCode");
        }

        public Criteria andMakeOutUnitCodeIn(List<String> values) {
            return add("make_out_unit_code in", values, "makeOutUnitCode");
        }

        public Criteria andMakeOutUnitCodeNotIn(List<String> values) {
            return add("make_out_unit_code not in", values, "makeOutUnitCode");
        }

        /**
         * Inclusive text range on make_out_unit_code.
         */
        public Criteria andMakeOutUnitCodeBetween(String value1, String value2) {
            return add("make_out_unit_code between", value1, value2, "makeOutUnitCode");
        }

        /**
         * Equality on make_out_unit_name.
         */
        public Criteria andMakeOutUnitNameEqualTo(String value) {
            return add("make_out_unit_name =", value, "makeOutUnitName");
        }

        public Criteria andMakeOutUnitNameNotEqualTo(String value) {
            return add("make_out_unit_name <>", value, "makeOutUnitName");
        }

        public Criteria andMakeOutUnitNameGreaterThan(String value) {
            return add("make_out_unit_name >", value, "makeOutUnitName");
        }

        public Criteria andMakeOutUnitNameGreaterThanOrEqualTo(String value) {
            return add("make_out_unit_name >=", value, "makeOutUnitName");
        }

        public Criteria andMakeOutUnitNameLessThan(String value) {
            return add("make_out_unit_name <", value, "makeOutUnitName");
        }

        public Criteria andMakeOutUnitNameLessThanOrEqualTo(String value) {
            return add("make_out_unit_name <=", value, "makeOutUnitName");
        }

        /**
         * LIKE on make_out_unit_name.
         */
        public Criteria andMakeOutUnitNameLike(String value) {
            return add("make_out_unit_name like", value, "makeOutUnitName");
        }

        public Criteria andMakeOutUnitNameIn(List<String> values) {
            return add("make_out_unit_name in", values, "makeOutUnitName");
        }

        public Criteria andMakeOutUnitNameNotIn(List<String> values) {
            return add("make_out_unit_name not in", values, "makeOutUnitName");
        }

        /**
         * Inclusive text range on make_out_unit_name.
         */
        public Criteria andMakeOutUnitNameBetween(String value1, String value2) {
            return add("make_out_unit_name between", value1, value2, "makeOutUnitName");
        }

        /**
         * Equality on make_type, an Integer column.
         */
        public Criteria andMakeTypeEqualTo(Integer value) {
            return add("make_type =", value, "makeType");
        }

        public Criteria andMakeTypeNotEqualTo(Integer value) {
            return add("make_type <>", value, "makeType");
        }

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
         * Membership on make_type over Integer codes.
         */
        public Criteria andMakeTypeIn(List<Integer> values) {
            return add("make_type in", values, "makeType");
        }

        public Criteria andMakeTypeNotIn(List<Integer> values) {
            return add("make_type not in", values, "makeType");
        }

        /**
         * Inclusive range on make_type.
         */
        public Criteria andMakeTypeBetween(Integer value1, Integer value2) {
            return add("make_type between", value1, value2, "makeType");
        }

        /**
         * Equality on making_reason.
         */
        public Criteria andMakingReasonEqualTo(String value) {
            return add("making_reason =", value, "makingReason");
        }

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
         * Pattern match on making_reason.
         */
        public Criteria andMakingReasonLike(String value) {
            return add("making_reason like", value, "makingReason");
        }

        public Criteria andMakingReasonIn(List<String> values) {
            return add("making_reason in", values, "makingReason");
        }

        public Criteria andMakingReasonNotIn(List<String> values) {
            return add("making_reason not in", values, "makingReason");
        }

        /**
         * Inclusive text range on making_reason.
         */
        public Criteria andMakingReasonBetween(String value1, String value2) {
            return add("making_reason between", value1, value2, "makingReason");
        }

        /**
         * Inequality on matched_status; andMatchedStatusEqualTo comes earlier.
         */
        public Criteria andMatchedStatusNotEqualTo(Integer value) {
            return add("matched_status <>", value, "matchedStatus");
        }

        /**
         * Strict lower bound on matched_status.
         */
        public Criteria andMatchedStatusGreaterThan(Integer value) {
            return add("matched_status >", value, "matchedStatus");
        }

        public Criteria andMatchedStatusGreaterThanOrEqualTo(Integer value) {
            return add("matched_status >=", value, "matchedStatus");
        }

        public Criteria andMatchedStatusLessThan(Integer value) {
            return add("matched_status <", value, "matchedStatus");
        }

        public Criteria andMatchedStatusLessThanOrEqualTo(Integer value) {
            return add("matched_status <=", value, "matchedStatus");
        }

        /**
         * Membership on matched_status.
         */
        public Criteria andMatchedStatusIn(List<Integer> values) {
            return add("matched_status in", values, "matchedStatus");
        }

        /**
         * Exclusion on matched_status; a null status never passes NOT IN.
         */
        public Criteria andMatchedStatusNotIn(List<Integer> values) {
            return add("matched_status not in", values, "matchedStatus");
        }

        /**
         * Inclusive range on matched_status.
         */
        public Criteria andMatchedStatusBetween(Integer value1, Integer value2) {
            return add("matched_status between", value1, value2, "matchedStatus");
        }

        /**
         * Equality on ofd_path; the whole path String must match.
         */
        public Criteria andOfdPathEqualTo(String value) {
            return add("ofd_path =", value, "ofdPath");
        }

        public Criteria andOfdPathNotEqualTo(String value) {
            return add("ofd_path <>", value, "ofdPath");
        }

        public Criteria andOfdPathGreaterThan(String value) {
            return add("ofd_path >", value, "ofdPath");
        }

        public Criteria andOfdPathGreaterThanOrEqualTo(String value) {
            return add("ofd_path >=", value, "ofdPath");
        }

        public Criteria andOfdPathLessThan(String value) {
            return add("ofd_path <", value, "ofdPath");
        }

        public Criteria andOfdPathLessThanOrEqualTo(String value) {
            return add("ofd_path <=", value, "ofdPath");
        }

        /**
         * LIKE on ofd_path; a directory prefix search uses prefix + '%'.
         */
        public Criteria andOfdPathLike(String value) {
            return add("ofd_path like", value, "ofdPath");
        }

        public Criteria andOfdPathIn(List<String> values) {
            return add("ofd_path in", values, "ofdPath");
        }

        public Criteria andOfdPathNotIn(List<String> values) {
            return add("ofd_path not in", values, "ofdPath");
        }

        /**
         * Inclusive text range on ofd_path.
         */
        public Criteria andOfdPathBetween(String value1, String value2) {
            return add("ofd_path between", value1, value2, "ofdPath");
        }

        /**
         * Inequality on origin_invoice_code; the equality form comes earlier.
         */
        public Criteria andOriginInvoiceCodeNotEqualTo(String value) {
            return add("origin_invoice_code <>", value, "originInvoiceCode");
        }

        /**
         * Text ordering on origin_invoice_code.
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
         * Pattern match on origin_invoice_code.
         */
        public Criteria andOriginInvoiceCodeLike(String value) {
            return add("origin_invoice_code like", value, "originInvoiceCode");
        }

        /**
         * Membership on origin_invoice_code.
         */
        public Criteria andOriginInvoiceCodeIn(List<String> values) {
            return add("origin_invoice_code in", values, "originInvoiceCode");
        }

        /**
         * Exclusion on origin_invoice_code.
         */
        public Criteria andOriginInvoiceCodeNotIn(List<String> values) {
            return add("origin_invoice_code not in", values, "originInvoiceCode");
        }

        /**
         * Inclusive text range on origin_invoice_code.
         */
        public Criteria andOriginInvoiceCodeBetween(String value1, String value2) {
            return add("origin_invoice_code between", value1, value2, "originInvoiceCode");
        }

        /**
         * Inequality on origin_invoice_no; the equality form comes earlier.
         */
        public Criteria andOriginInvoiceNoNotEqualTo(String value) {
            return add("origin_invoice_no <>", value, "originInvoiceNo");
        }

        public Criteria andOriginInvoiceNoGreaterThan(String value) {
            return add("origin_invoice_no >", value, "originInvoiceNo");
        }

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
         * LIKE on origin_invoice_no.
         */
        public Criteria andOriginInvoiceNoLike(String value) {
            return add("origin_invoice_no like", value, "originInvoiceNo");
        }

        /**
         * Membership on origin_invoice_no.
         */
        public Criteria andOriginInvoiceNoIn(List<String> values) {
            return add("origin_invoice_no in", values, "originInvoiceNo");
        }

        /**
         * Exclusion on origin_invoice_no.
         */
        public Criteria andOriginInvoiceNoNotIn(List<String> values) {
            return add("origin_invoice_no not in", values, "originInvoiceNo");
        }

        /**
         * Inclusive text range on origin_invoice_no.
         */
        public Criteria andOriginInvoiceNoBetween(String value1, String value2) {
            return add("origin_invoice_no between", value1, value2, "originInvoiceNo");
        }

        /**
         * Equality on origin_invoice_type.
         */
        public Criteria andOriginInvoiceTypeEqualTo(String value) {
            return add("origin_invoice_type =", value, "originInvoiceType");
        }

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
         * Pattern match on origin_invoice_type.
         */
        public Criteria andOriginInvoiceTypeLike(String value) {
            return add("origin_invoice_type like", value, "originInvoiceType");
        }

        public Criteria andOriginInvoiceTypeIn(List<String> values) {
            return add("origin_invoice_type in", values, "originInvoiceType");
        }

        public Criteria andOriginInvoiceTypeNotIn(List<String> values) {
            return add("origin_invoice_type not in", values, "originInvoiceType");
        }

        /**
         * Inclusive text range on origin_invoice_type.
         */
        public Criteria andOriginInvoiceTypeBetween(String value1, String value2) {
            return add("origin_invoice_type between", value1, value2, "originInvoiceType");
        }

        /**
         * Equality on origin_paper_draw_date, which is a String column, so the value has to match
         * the stored text format exactly.
         */
        public Criteria andOriginPaperDrawDateEqualTo(String value) {
            return add("origin_paper_draw_date =", value, "originPaperDrawDate");
        }

        public Criteria andOriginPaperDrawDateNotEqualTo(String value) {
            return add("origin_paper_draw_date <>", value, "originPaperDrawDate");
        }

        /**
         * Compares origin_paper_draw_date as text. The order follows dates only when every value
         * has the same fixed-width layout with the largest unit first.
         */
        public Criteria andOriginPaperDrawDateGreaterThan(String value) {
            return add("origin_paper_draw_date >", value, "originPaperDrawDate");
        }

        public Criteria andOriginPaperDrawDateGreaterThanOrEqualTo(String value) {
            return add("origin_paper_draw_date >=", value, "originPaperDrawDate");
        }

        public Criteria andOriginPaperDrawDateLessThan(String value) {
            return add("origin_paper_draw_date <", value, "originPaperDrawDate");
        }

        public Criteria andOriginPaperDrawDateLessThanOrEqualTo(String value) {
            return add("origin_paper_draw_date <=", value, "originPaperDrawDate");
        }

        /**
         * LIKE on origin_paper_draw_date; a prefix pattern selects values that share their leading
         * characters.
         */
        public Criteria andOriginPaperDrawDateLike(String value) {
            return add("origin_paper_draw_date like", value, "originPaperDrawDate");
        }

        public Criteria andOriginPaperDrawDateIn(List<String> values) {
            return add("origin_paper_draw_date in", values, "originPaperDrawDate");
        }

        public Criteria andOriginPaperDrawDateNotIn(List<String> values) {
            return add("origin_paper_draw_date not in", values, "originPaperDrawDate");
        }

        /**
         * Inclusive text range on origin_paper_draw_date; it only works as a date range under the
         * same fixed-width layout.
         */
        public Criteria andOriginPaperDrawDateBetween(String value1, String value2) {
            return add("origin_paper_draw_date between", value1, value2, "originPaperDrawDate");
        }

        /**
         * Equality on origin_type, an Integer column.
         */
        public Criteria andOriginTypeEqualTo(Integer value) {
            return add("origin_type =", value, "originType");
        }

        public Criteria andOriginTypeNotEqualTo(Integer value) {
            return add("origin_type <>", value, "originType");
        }

        public Criteria andOriginTypeGreaterThan(Integer value) {
            return add("origin_type >", value, "originType");
        }

        public Criteria andOriginTypeGreaterThanOrEqualTo(Integer value) {
            return add("origin_type >=", value, "originType");
        }

        public Criteria andOriginTypeLessThan(Integer value) {
            return add("origin_type <", value, "originType");
        }

        public Criteria andOriginTypeLessThanOrEqualTo(Integer value) {
            return add("origin_type <=", value, "originType");
        }

        /**
         * Membership on origin_type.
         */
        public Criteria andOriginTypeIn(List<Integer> values) {
            return add("origin_type in", values, "originType");
        }

        public Criteria andOriginTypeNotIn(List<Integer> values) {
            return add("origin_type not in", values, "originType");
        }

        /**
         * Inclusive range on origin_type.
         */
        public Criteria andOriginTypeBetween(Integer value1, Integer value2) {
            return add("origin_type between", value1, value2, "originType");
        }

        /**
         * Equality on original_sales_bill_id, a Long column here, unlike the String salesbill_id.
         */
        public Criteria andOriginalSalesBillIdEqualTo(Long value) {
            return add("original_sales_bill_id =", value, "originalSalesBillId");
        }

        public Criteria andOriginalSalesBillIdNotEqualTo(Long value) {
            return add("original_sales_bill_id <>", value, "originalSalesBillId");
        }

        public Criteria andOriginalSalesBillIdGreaterThan(Long value) {
            return add("original_sales_bill_id >", value, "originalSalesBillId");
        }

        public Criteria andOriginalSalesBillIdGreaterThanOrEqualTo(Long value) {
            return add("original_sales_bill_id >=", value, "originalSalesBillId");
        }

        public Criteria andOriginalSalesBillIdLessThan(Long value) {
            return add("original_sales_bill_id <", value, "originalSalesBillId");
        }

        public Criteria andOriginalSalesBillIdLessThanOrEqualTo(Long value) {
            return add("original_sales_bill_id <=", value, "originalSalesBillId");
        }

        /**
         * Membership on original_sales_bill_id over Long ids.
         */
        public Criteria andOriginalSalesBillIdIn(List<Long> values) {
            return add("original_sales_bill_id in", values, "originalSalesBillId");
        }

        public Criteria andOriginalSalesBillIdNotIn(List<Long> values) {
            return add("original_sales_bill_id not in", values, "originalSalesBillId");
        }

        /**
         * Inclusive range on original_sales_bill_id.
         */
        public Criteria andOriginalSalesBillIdBetween(Long value1, Long value2) {
            return add("original_sales_bill_id between", value1, value2, "originalSalesBillId");
        }

        /**
         * Equality on original_sales_bill_no.
         */
        public Criteria andOriginalSalesBillNoEqualTo(String value) {
            return add("original_sales_bill_no =", value, "originalSalesBillNo");
        }

        public Criteria andOriginalSalesBillNoNotEqualTo(String value) {
            return add("original_sales_bill_no <>", value, "originalSalesBillNo");
        }

        public Criteria andOriginalSalesBillNoGreaterThan(String value) {
            return add("original_sales_bill_no >", value, "originalSalesBillNo");
        }

        public Criteria andOriginalSalesBillNoGreaterThanOrEqualTo(String value) {
            return add("original_sales_bill_no >=", value, "originalSalesBillNo");
        }

        public Criteria andOriginalSalesBillNoLessThan(String value) {
            return add("original_sales_bill_no <", value, "originalSalesBillNo");
        }

        public Criteria andOriginalSalesBillNoLessThanOrEqualTo(String value) {
            return add("original_sales_bill_no <=", value, "originalSalesBillNo");
        }

        /**
         * Pattern match on original_sales_bill_no.
         */
        public Criteria andOriginalSalesBillNoLike(String value) {
            return add("original_sales_bill_no like", value, "originalSalesBillNo");
        }

        public Criteria andOriginalSalesBillNoIn(List<String> values) {
            return add("original_sales_bill_no in", values, "originalSalesBillNo");
        }

        public Criteria andOriginalSalesBillNoNotIn(List<String> values) {
            return add("original_sales_bill_no not in", values, "originalSalesBillNo");
        }

        /**
         * Inclusive text range on original_sales_bill_no.
         */
        public Criteria andOriginalSalesBillNoBetween(String value1, String value2) {
            return add("original_sales_bill_no between", value1, value2, "originalSalesBillNo");
        }

        /**
         * Equality on out_batch_no; andOutBatchNoIn comes near the top.
         */
        public Criteria andOutBatchNoEqualTo(Long value) {
            return add("out_batch_no =", value, "outBatchNo");
        }

        public Criteria andOutBatchNoNotEqualTo(Long value) {
            return add("out_batch_no <>", value, "outBatchNo");
        }

        /**
         * Strict lower bound on out_batch_no: 10 keeps 11 and up.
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
         * Exclusion on out_batch_no.
         */
        public Criteria andOutBatchNoNotIn(List<Long> values) {
            return add("out_batch_no not in", values, "outBatchNo");
        }

        /**
         * Inclusive range on out_batch_no.
         */
        public Criteria andOutBatchNoBetween(Long value1, Long value2) {
            return add("out_batch_no between", value1, value2, "outBatchNo");
        }

        /**
         * Equality on out_check_status, a String column.
         */
        public Criteria andOutCheckStatusEqualTo(String value) {
            return add("out_check_status =", value, "outCheckStatus");
        }

        public Criteria andOutCheckStatusNotEqualTo(String value) {
            return add("out_check_status <>", value, "outCheckStatus");
        }

        public Criteria andOutCheckStatusGreaterThan(String value) {
            return add("out_check_status >", value, "outCheckStatus");
        }

        public Criteria andOutCheckStatusGreaterThanOrEqualTo(String value) {
            return add("out_check_status >=", value, "outCheckStatus");
        }

        public Criteria andOutCheckStatusLessThan(String value) {
            return add("out_check_status <", value, "outCheckStatus");
        }

        public Criteria andOutCheckStatusLessThanOrEqualTo(String value) {
            return add("out_check_status <=", value, "outCheckStatus");
        }

        /**
         * LIKE on out_check_status.
         */
        public Criteria andOutCheckStatusLike(String value) {
            return add("out_check_status like", value, "outCheckStatus");
        }

        public Criteria andOutCheckStatusIn(List<String> values) {
            return add("out_check_status in", values, "outCheckStatus");
        }

        public Criteria andOutCheckStatusNotIn(List<String> values) {
            return add("out_check_status not in", values, "outCheckStatus");
        }

        /**
         * Inclusive text range on out_check_status.
         */
        public Criteria andOutCheckStatusBetween(String value1, String value2) {
            return add("out_check_status between", value1, value2, "outCheckStatus");
        }

        /**
         * Equality on out_lock_config, compared as the full String.
         */
        public Criteria andOutLockConfigEqualTo(String value) {
            return add("out_lock_config =", value, "outLockConfig");
        }

        public Criteria andOutLockConfigNotEqualTo(String value) {
            return add("out_lock_config <>", value, "outLockConfig");
        }

        public Criteria andOutLockConfigGreaterThan(String value) {
            return add("out_lock_config >", value, "outLockConfig");
        }

        public Criteria andOutLockConfigGreaterThanOrEqualTo(String value) {
            return add("out_lock_config >=", value, "outLockConfig");
        }

        public Criteria andOutLockConfigLessThan(String value) {
            return add("out_lock_config <", value, "outLockConfig");
        }

        public Criteria andOutLockConfigLessThanOrEqualTo(String value) {
            return add("out_lock_config <=", value, "outLockConfig");
        }

        /**
         * Pattern match on out_lock_config.
         */
        public Criteria andOutLockConfigLike(String value) {
            return add("out_lock_config like", value, "outLockConfig");
        }

        public Criteria andOutLockConfigIn(List<String> values) {
            return add("out_lock_config in", values, "outLockConfig");
        }

        public Criteria andOutLockConfigNotIn(List<String> values) {
            return add("out_lock_config not in", values, "outLockConfig");
        }

        /**
         * Inclusive text range on out_lock_config.
         */
        public Criteria andOutLockConfigBetween(String value1, String value2) {
            return add("out_lock_config between", value1, value2, "outLockConfig");
        }

        /**
         * Exact match on paper_draw_date at the Date's millisecond resolution; the range methods
         * for this column come near the top.
         */
        public Criteria andPaperDrawDateEqualTo(Date value) {
            return add("paper_draw_date =", value, "paperDrawDate");
        }

        /**
         * Inequality on paper_draw_date; rows with a null date are excluded.
         */
        public Criteria andPaperDrawDateNotEqualTo(Date value) {
            return add("paper_draw_date <>", value, "paperDrawDate");
        }

        /**
         * Strict lower bound on paper_draw_date, so a row stamped exactly at the bound is left
         * out.
         */
        public Criteria andPaperDrawDateGreaterThan(Date value) {
            return add("paper_draw_date >", value, "paperDrawDate");
        }

        /**
         * Membership on paper_draw_date over exact instants.
         */
        public Criteria andPaperDrawDateIn(List<Date> values) {
            return add("paper_draw_date in", values, "paperDrawDate");
        }

        /**
         * Exclusion on paper_draw_date.
         */
        public Criteria andPaperDrawDateNotIn(List<Date> values) {
            return add("paper_draw_date not in", values, "paperDrawDate");
        }

        /**
         * Inclusive range on paper_draw_date. Unlike the GreaterThanOrEqualTo and LessThan pair
         * near the top, both ends are kept, so back-to-back ranges share their boundary instant.
         */
        public Criteria andPaperDrawDateBetween(Date value1, Date value2) {
            return add("paper_draw_date between", value1, value2, "paperDrawDate");
        }

        /**
         * Equality on paper_draw_date_str, the text column kept beside the Date paper_draw_date;
         * the value must match its exact format.
         */
        public Criteria andPaperDrawDateStrEqualTo(String value) {
            return add("paper_draw_date_str =", value, "paperDrawDateStr");
        }

        public Criteria andPaperDrawDateStrNotEqualTo(String value) {
            return add("paper_draw_date_str <>", value, "paperDrawDateStr");
        }

        /**
         * Text ordering on paper_draw_date_str; it follows time only when all values share one
         * fixed-width, largest-unit-first layout.
         */
        public Criteria andPaperDrawDateStrGreaterThan(String value) {
            return add("paper_draw_date_str >", value, "paperDrawDateStr");
        }

        public Criteria andPaperDrawDateStrGreaterThanOrEqualTo(String value) {
            return add("paper_draw_date_str >=", value, "paperDrawDateStr");
        }

        public Criteria andPaperDrawDateStrLessThan(String value) {
            return add("paper_draw_date_str <", value, "paperDrawDateStr");
        }

        public Criteria andPaperDrawDateStrLessThanOrEqualTo(String value) {
            return add("paper_draw_date_str <=", value, "paperDrawDateStr");
        }

        /**
         * LIKE on paper_draw_date_str; a leading-part pattern matches values that start with those
         * characters.
         */
        public Criteria andPaperDrawDateStrLike(String value) {
            return add("paper_draw_date_str like", value, "paperDrawDateStr");
        }

        public Criteria andPaperDrawDateStrIn(List<String> values) {
            return add("paper_draw_date_str in", values, "paperDrawDateStr");
        }

        public Criteria andPaperDrawDateStrNotIn(List<String> values) {
            return add("paper_draw_date_str not in", values, "paperDrawDateStr");
        }

        /**
         * Inclusive text range on paper_draw_date_str.
         */
        public Criteria andPaperDrawDateStrBetween(String value1, String value2) {
            return add("paper_draw_date_str between", value1, value2, "paperDrawDateStr");
        }

        /**
         * Equality on payment_status, a String column.
         */
        public Criteria andPaymentStatusEqualTo(String value) {
            return add("payment_status =", value, "paymentStatus");
        }

        public Criteria andPaymentStatusNotEqualTo(String value) {
            return add("payment_status <>", value, "paymentStatus");
        }

        public Criteria andPaymentStatusGreaterThan(String value) {
            return add("payment_status >", value, "paymentStatus");
        }

        public Criteria andPaymentStatusGreaterThanOrEqualTo(String value) {
            return add("payment_status >=", value, "paymentStatus");
        }

        public Criteria andPaymentStatusLessThan(String value) {
            return add("payment_status <", value, "paymentStatus");
        }

        public Criteria andPaymentStatusLessThanOrEqualTo(String value) {
            return add("payment_status <=", value, "paymentStatus");
        }

        /**
         * Pattern match on payment_status.
         */
        public Criteria andPaymentStatusLike(String value) {
            return add("payment_status like", value, "paymentStatus");
        }

        public Criteria andPaymentStatusIn(List<String> values) {
            return add("payment_status in", values, "paymentStatus");
        }

        public Criteria andPaymentStatusNotIn(List<String> values) {
            return add("payment_status not in", values, "paymentStatus");
        }

        /**
         * Inclusive text range on payment_status.
         */
        public Criteria andPaymentStatusBetween(String value1, String value2) {
            return add("payment_status between", value1, value2, "paymentStatus");
        }

        /**
         * Equality on pdf_path.
         */
        public Criteria andPdfPathEqualTo(String value) {
            return add("pdf_path =", value, "pdfPath");
        }

        public Criteria andPdfPathNotEqualTo(String value) {
            return add("pdf_path <>", value, "pdfPath");
        }

        public Criteria andPdfPathGreaterThan(String value) {
            return add("pdf_path >", value, "pdfPath");
        }

        public Criteria andPdfPathGreaterThanOrEqualTo(String value) {
            return add("pdf_path >=", value, "pdfPath");
        }

        public Criteria andPdfPathLessThan(String value) {
            return add("pdf_path <", value, "pdfPath");
        }

        public Criteria andPdfPathLessThanOrEqualTo(String value) {
            return add("pdf_path <=", value, "pdfPath");
        }

        /**
         * LIKE on pdf_path.
         */
        public Criteria andPdfPathLike(String value) {
            return add("pdf_path like", value, "pdfPath");
        }

        public Criteria andPdfPathIn(List<String> values) {
            return add("pdf_path in", values, "pdfPath");
        }

        public Criteria andPdfPathNotIn(List<String> values) {
            return add("pdf_path not in", values, "pdfPath");
        }

        /**
         * Inclusive text range on pdf_path.
         */
        public Criteria andPdfPathBetween(String value1, String value2) {
            return add("pdf_path between", value1, value2, "pdfPath");
        }

        /**
         * Inequality on pre_invoice_id; the equality and IN forms come near the top.
         */
        public Criteria andPreInvoiceIdNotEqualTo(Long value) {
            return add("pre_invoice_id <>", value, "preInvoiceId");
        }

        /**
         * Strict lower bound on pre_invoice_id.
         */
        public Criteria andPreInvoiceIdGreaterThan(Long value) {
            return add("pre_invoice_id >", value, "preInvoiceId");
        }

        public Criteria andPreInvoiceIdGreaterThanOrEqualTo(Long value) {
            return add("pre_invoice_id >=", value, "preInvoiceId");
        }

        public Criteria andPreInvoiceIdLessThan(Long value) {
            return add("pre_invoice_id <", value, "preInvoiceId");
        }

        public Criteria andPreInvoiceIdLessThanOrEqualTo(Long value) {
            return add("pre_invoice_id <=", value, "preInvoiceId");
        }

        /**
         * Exclusion on pre_invoice_id; a null in the list empties the result.
         */
        public Criteria andPreInvoiceIdNotIn(List<Long> values) {
            return add("pre_invoice_id not in", values, "preInvoiceId");
        }

        /**
         * Inclusive range on pre_invoice_id.
         */
        public Criteria andPreInvoiceIdBetween(Long value1, Long value2) {
            return add("pre_invoice_id between", value1, value2, "preInvoiceId");
        }

        /**
         * Equality on print_content_flag, an Integer column.
         */
        public Criteria andPrintContentFlagEqualTo(Integer value) {
            return add("print_content_flag =", value, "printContentFlag");
        }

        public Criteria andPrintContentFlagNotEqualTo(Integer value) {
            return add("print_content_flag <>", value, "printContentFlag");
        }

        public Criteria andPrintContentFlagGreaterThan(Integer value) {
            return add("print_content_flag >", value, "printContentFlag");
        }

        public Criteria andPrintContentFlagGreaterThanOrEqualTo(Integer value) {
            return add("print_content_flag >=", value, "printContentFlag");
        }

        public Criteria andPrintContentFlagLessThan(Integer value) {
            return add("print_content_flag <", value, "printContentFlag");
        }

        public Criteria andPrintContentFlagLessThanOrEqualTo(Integer value) {
            return add("print_content_flag <=", value, "printContentFlag");
        }

        /**
         * Membership on print_content_flag.
         */
        public Criteria andPrintContentFlagIn(List<Integer> values) {
            return add("print_content_flag in", values, "printContentFlag");
        }

        public Criteria andPrintContentFlagNotIn(List<Integer> values) {
            return add("print_content_flag not in", values, "printContentFlag");
        }

        /**
         * Inclusive range on print_content_flag.
         */
        public Criteria andPrintContentFlagBetween(Integer value1, Integer value2) {
            return add("print_content_flag between", value1, value2, "printContentFlag");
        }

        /**
         * Equality on print_status, a String column.
         */
        public Criteria andPrintStatusEqualTo(String value) {
            return add("print_status =", value, "printStatus");
        }

        public Criteria andPrintStatusNotEqualTo(String value) {
            return add("print_status <>", value, "printStatus");
        }

        public Criteria andPrintStatusGreaterThan(String value) {
            return add("print_status >", value, "printStatus");
        }

        public Criteria andPrintStatusGreaterThanOrEqualTo(String value) {
            return add("print_status >=", value, "printStatus");
        }

        public Criteria andPrintStatusLessThan(String value) {
            return add("print_status <", value, "printStatus");
        }

        public Criteria andPrintStatusLessThanOrEqualTo(String value) {
            return add("print_status <=", value, "printStatus");
        }

        /**
         * Pattern match on print_status.
         */
        public Criteria andPrintStatusLike(String value) {
            return add("print_status like", value, "printStatus");
        }

        public Criteria andPrintStatusIn(List<String> values) {
            return add("print_status in", values, "printStatus");
        }

        public Criteria andPrintStatusNotIn(List<String> values) {
            return add("print_status not in", values, "printStatus");
        }

        /**
         * Inclusive text range on print_status.
         */
        public Criteria andPrintStatusBetween(String value1, String value2) {
            return add("print_status between", value1, value2, "printStatus");
        }

        /**
         * Equality on proc_inst_id, held as a String.
         */
        public Criteria andProcInstIdEqualTo(String value) {
            return add("proc_inst_id =", value, "procInstId");
        }

        public Criteria andProcInstIdNotEqualTo(String value) {
            return add("proc_inst_id <>", value, "procInstId");
        }

        public Criteria andProcInstIdGreaterThan(String value) {
            return add("proc_inst_id >", value, "procInstId");
        }

        public Criteria andProcInstIdGreaterThanOrEqualTo(String value) {
            return add("proc_inst_id >=", value, "procInstId");
        }

        public Criteria andProcInstIdLessThan(String value) {
            return add("proc_inst_id <", value, "procInstId");
        }

        public Criteria andProcInstIdLessThanOrEqualTo(String value) {
            return add("proc_inst_id <=", value, "procInstId");
        }

        /**
         * LIKE on proc_inst_id.
         */
        public Criteria andProcInstIdLike(String value) {
            return add("proc_inst_id like", value, "procInstId");
        }

        public Criteria andProcInstIdIn(List<String> values) {
            return add("proc_inst_id in", values, "procInstId");
        }

        public Criteria andProcInstIdNotIn(List<String> values) {
            return add("proc_inst_id not in", values, "procInstId");
        }

        /**
         * Inclusive text range on proc_inst_id.
         */
        public Criteria andProcInstIdBetween(String value1, String value2) {
            return add("proc_inst_id between", value1, value2, "procInstId");
        }

        /**
         * Equality on purchaser_addr_tel.
         */
        public Criteria andPurchaserAddrTelEqualTo(String value) {
            return add("purchaser_addr_tel =", value, "purchaserAddrTel");
        }

        public Criteria andPurchaserAddrTelNotEqualTo(String value) {
            return add("purchaser_addr_tel <>", value, "purchaserAddrTel");
        }

        public Criteria andPurchaserAddrTelGreaterThan(String value) {
            return add("purchaser_addr_tel >", value, "purchaserAddrTel");
        }

        public Criteria andPurchaserAddrTelGreaterThanOrEqualTo(String value) {
            return add("purchaser_addr_tel >=", value, "purchaserAddrTel");
        }

        public Criteria andPurchaserAddrTelLessThan(String value) {
            return add("purchaser_addr_tel <", value, "purchaserAddrTel");
        }

        public Criteria andPurchaserAddrTelLessThanOrEqualTo(String value) {
            return add("purchaser_addr_tel <=", value, "purchaserAddrTel");
        }

        /**
         * Pattern match on purchaser_addr_tel, for finding an address or phone fragment with %.
         */
        public Criteria andPurchaserAddrTelLike(String value) {
            return add("purchaser_addr_tel like", value, "purchaserAddrTel");
        }

        public Criteria andPurchaserAddrTelIn(List<String> values) {
            return add("purchaser_addr_tel in", values, "purchaserAddrTel");
        }

        public Criteria andPurchaserAddrTelNotIn(List<String> values) {
            return add("purchaser_addr_tel not in", values, "purchaserAddrTel");
        }

        /**
         * Inclusive text range on purchaser_addr_tel.
         */
        public Criteria andPurchaserAddrTelBetween(String value1, String value2) {
            return add("purchaser_addr_tel between", value1, value2, "purchaserAddrTel");
        }

        /**
         * Equality on purchaser_address.
         */
        public Criteria andPurchaserAddressEqualTo(String value) {
            return add("purchaser_address =", value, "purchaserAddress");
        }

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
         * LIKE on purchaser_address.
         */
        public Criteria andPurchaserAddressLike(String value) {
            return add("purchaser_address like", value, "purchaserAddress");
        }

        public Criteria andPurchaserAddressIn(List<String> values) {
            return add("purchaser_address in", values, "purchaserAddress");
        }

        public Criteria andPurchaserAddressNotIn(List<String> values) {
            return add("purchaser_address not in", values, "purchaserAddress");
        }

        /**
         * Inclusive text range on purchaser_address.
         */
        public Criteria andPurchaserAddressBetween(String value1, String value2) {
            return add("purchaser_address between", value1, value2, "purchaserAddress");
        }

        /**
         * Equality on purchaser_bank_account, compared as text, so leading zeros count.
         */
        public Criteria andPurchaserBankAccountEqualTo(String value) {
            return add("purchaser_bank_account =", value, "purchaserBankAccount");
        }

        public Criteria andPurchaserBankAccountNotEqualTo(String value) {
            return add("purchaser_bank_account <>", value, "purchaserBankAccount");
        }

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
         * Pattern match on purchaser_bank_account.
         */
        public Criteria andPurchaserBankAccountLike(String value) {
            return add("purchaser_bank_account like", value, "purchaserBankAccount");
        }

        public Criteria andPurchaserBankAccountIn(List<String> values) {
            return add("purchaser_bank_account in", values, "purchaserBankAccount");
        }

        public Criteria andPurchaserBankAccountNotIn(List<String> values) {
            return add("purchaser_bank_account not in", values, "purchaserBankAccount");
        }

        /**
         * Inclusive text range on purchaser_bank_account.
         */
        public Criteria andPurchaserBankAccountBetween(String value1, String value2) {
            return add("purchaser_bank_account between", value1, value2, "purchaserBankAccount");
        }

        /**
         * Equality on purchaser_bank_info.
         */
        public Criteria andPurchaserBankInfoEqualTo(String value) {
            return add("purchaser_bank_info =", value, "purchaserBankInfo");
        }

        public Criteria andPurchaserBankInfoNotEqualTo(String value) {
            return add("purchaser_bank_info <>", value, "purchaserBankInfo");
        }

        public Criteria andPurchaserBankInfoGreaterThan(String value) {
            return add("purchaser_bank_info >", value, "purchaserBankInfo");
        }

        public Criteria andPurchaserBankInfoGreaterThanOrEqualTo(String value) {
            return add("purchaser_bank_info >=", value, "purchaserBankInfo");
        }

        public Criteria andPurchaserBankInfoLessThan(String value) {
            return add("purchaser_bank_info <", value, "purchaserBankInfo");
        }

        public Criteria andPurchaserBankInfoLessThanOrEqualTo(String value) {
            return add("purchaser_bank_info <=", value, "purchaserBankInfo");
        }

        /**
         * LIKE on purchaser_bank_info.
         */
        public Criteria andPurchaserBankInfoLike(String value) {
            return add("purchaser_bank_info like", value, "purchaserBankInfo");
        }

        public Criteria andPurchaserBankInfoIn(List<String> values) {
            return add("purchaser_bank_info in", values, "purchaserBankInfo");
        }

        public Criteria andPurchaserBankInfoNotIn(List<String> values) {
            return add("purchaser_bank_info not in", values, "purchaserBankInfo");
        }

        /**
         * Inclusive text range on purchaser_bank_info.
         */
        public Criteria andPurchaserBankInfoBetween(String value1, String value2) {
            return add("purchaser_bank_info between", value1, value2, "purchaserBankInfo");
        }

        /**
         * Equality on purchaser_bank_name.
         */
        public Criteria andPurchaserBankNameEqualTo(String value) {
            return add("purchaser_bank_name =", value, "purchaserBankName");
        }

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
         * Pattern match on purchaser_bank_name.
         */
        public Criteria andPurchaserBankNameLike(String value) {
            return add("purchaser_bank_name like", value, "purchaserBankName");
        }

        public Criteria andPurchaserBankNameIn(List<String> values) {
            return add("purchaser_bank_name in", values, "purchaserBankName");
        }

        public Criteria andPurchaserBankNameNotIn(List<String> values) {
            return add("purchaser_bank_name not in", values, "purchaserBankName");
        }

        /**
         * Inclusive text range on purchaser_bank_name.
         */
        public Criteria andPurchaserBankNameBetween(String value1, String value2) {
            return add("purchaser_bank_name between", value1, value2, "purchaserBankName");
        }

        /**
         * Equality on purchaser_epay_id. The column spelling does not follow from the property
         * name purchaserEPayId, so the two strings have to be kept in step by hand.
         */
        public Criteria andPurchaserEPayIdEqualTo(String value) {
            return add("purchaser_epay_id =", value, "purchaserEPayId");
        }

        public Criteria andPurchaserEPayIdNotEqualTo(String value) {
            return add("purchaser_epay_id <>", value, "purchaserEPayId");
        }

        public Criteria andPurchaserEPayIdGreaterThan(String value) {
            return add("purchaser_epay_id >", value, "purchaserEPayId");
        }

        public Criteria andPurchaserEPayIdGreaterThanOrEqualTo(String value) {
            return add("purchaser_epay_id >=", value, "purchaserEPayId");
        }

        public Criteria andPurchaserEPayIdLessThan(String value) {
            return add("purchaser_epay_id <", value, "purchaserEPayId");
        }

        public Criteria andPurchaserEPayIdLessThanOrEqualTo(String value) {
            return add("purchaser_epay_id <=", value, "purchaserEPayId");
        }

        /**
         * LIKE on purchaser_epay_id.
         */
        public Criteria andPurchaserEPayIdLike(String value) {
            return add("purchaser_epay_id like", value, "purchaserEPayId");
        }

        public Criteria andPurchaserEPayIdIn(List<String> values) {
            return add("purchaser_epay_id in", values, "purchaserEPayId");
        }

        public Criteria andPurchaserEPayIdNotIn(List<String> values) {
            return add("purchaser_epay_id not in", values, "purchaserEPayId");
        }

        /**
         * Inclusive text range on purchaser_epay_id.
         */
        public Criteria andPurchaserEPayIdBetween(String value1, String value2) {
            return add("purchaser_epay_id between", value1, value2, "purchaserEPayId");
        }

        /**
         * Equality on purchaser_group_id, a Long column.
         */
        public Criteria andPurchaserGroupIdEqualTo(Long value) {
            return add("purchaser_group_id =", value, "purchaserGroupId");
        }

        public Criteria andPurchaserGroupIdNotEqualTo(Long value) {
            return add("purchaser_group_id <>", value, "purchaserGroupId");
        }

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
         * Membership on purchaser_group_id.
         */
        public Criteria andPurchaserGroupIdIn(List<Long> values) {
            return add("purchaser_group_id in", values, "purchaserGroupId");
        }

        public Criteria andPurchaserGroupIdNotIn(List<Long> values) {
            return add("purchaser_group_id not in", values, "purchaserGroupId");
        }

        /**
         * Inclusive range on purchaser_group_id.
         */
        public Criteria andPurchaserGroupIdBetween(Long value1, Long value2) {
            return add("purchaser_group_id between", value1, value2, "purchaserGroupId");
        }

        /**
         * Equality on purchaser_id, a Long column.
         */
        public Criteria andPurchaserIdEqualTo(Long value) {
            return add("purchaser_id =", value, "purchaserId");
        }

        public Criteria andPurchaserIdNotEqualTo(Long value) {
            return add("purchaser_id <>", value, "purchaserId");
        }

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
         * Membership on purchaser_id over Long ids.
         */
        public Criteria andPurchaserIdIn(List<Long> values) {
            return add("purchaser_id in", values, "purchaserId");
        }

        public Criteria andPurchaserIdNotIn(List<Long> values) {
            return add("purchaser_id not in", values, "purchaserId");
        }

        /**
         * Inclusive range on purchaser_id.
         */
        public Criteria andPurchaserIdBetween(Long value1, Long value2) {
            return add("purchaser_id between", value1, value2, "purchaserId");
        }

        /**
         * Equality on purchaser_name.
         */
        public Criteria andPurchaserNameEqualTo(String value) {
            return add("purchaser_name =", value, "purchaserName");
        }

        public Criteria andPurchaserNameNotEqualTo(String value) {
            return add("purchaser_name <>", value, "purchaserName");
        }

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
         * LIKE on purchaser_name; '%' + name + '%' matches the name anywhere in the value.
         */
        public Criteria andPurchaserNameLike(String value) {
            return add("purchaser_name like", value, "purchaserName");
        }

        public Criteria andPurchaserNameIn(List<String> values) {
            return add("purchaser_name in", values, "purchaserName");
        }

        public Criteria andPurchaserNameNotIn(List<String> values) {
            return add("purchaser_name not in", values, "purchaserName");
        }

        /**
         * Inclusive text range on purchaser_name.
         */
        public Criteria andPurchaserNameBetween(String value1, String value2) {
            return add("purchaser_name between", value1, value2, "purchaserName");
        }

        /**
         * Equality on purchaser_no.
         */
        public Criteria andPurchaserNoEqualTo(String value) {
            return add("purchaser_no =", value, "purchaserNo");
        }

        public Criteria andPurchaserNoNotEqualTo(String value) {
            return add("purchaser_no <>", value, "purchaserNo");
        }

        public Criteria andPurchaserNoGreaterThan(String value) {
            return add("purchaser_no >", value, "purchaserNo");
        }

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
         * Pattern match on purchaser_no.
         */
        public Criteria andPurchaserNoLike(String value) {
            return add("purchaser_no like", value, "purchaserNo");
        }

        public Criteria andPurchaserNoIn(List<String> values) {
            return add("purchaser_no in", values, "purchaserNo");
        }

        public Criteria andPurchaserNoNotIn(List<String> values) {
            return add("purchaser_no not in", values, "purchaserNo");
        }

        /**
         * Inclusive text range on purchaser_no.
         */
        public Criteria andPurchaserNoBetween(String value1, String value2) {
            return add("purchaser_no between", value1, value2, "purchaserNo");
        }

        /**
         * Inequality on purchaser_tax_no; the equality form comes near the top.
         */
        public Criteria andPurchaserTaxNoNotEqualTo(String value) {
            return add("purchaser_tax_no <>", value, "purchaserTaxNo");
        }

        /**
         * Text ordering on purchaser_tax_no, following the column's collation.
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
         * LIKE on purchaser_tax_no; a prefix search uses prefix + '%'.
         */
        public Criteria andPurchaserTaxNoLike(String value) {
            return add("purchaser_tax_no like", value, "purchaserTaxNo");
        }

        /**
         * Membership on purchaser_tax_no.
         */
        public Criteria andPurchaserTaxNoIn(List<String> values) {
            return add("purchaser_tax_no in", values, "purchaserTaxNo");
        }

        /**
         * Exclusion on purchaser_tax_no.
         */
        public Criteria andPurchaserTaxNoNotIn(List<String> values) {
            return add("purchaser_tax_no not in", values, "purchaserTaxNo");
        }

        /**
         * Inclusive text range on purchaser_tax_no.
         */
        public Criteria andPurchaserTaxNoBetween(String value1, String value2) {
            return add("purchaser_tax_no between", value1, value2, "purchaserTaxNo");
        }

        /**
         * Equality on purchaser_tel, compared as text.
         */
        public Criteria andPurchaserTelEqualTo(String value) {
            return add("purchaser_tel =", value, "purchaserTel");
        }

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
         * Pattern match on purchaser_tel.
         */
        public Criteria andPurchaserTelLike(String value) {
            return add("purchaser_tel like", value, "purchaserTel");
        }

        public Criteria andPurchaserTelIn(List<String> values) {
            return add("purchaser_tel in", values, "purchaserTel");
        }

        public Criteria andPurchaserTelNotIn(List<String> values) {
            return add("purchaser_tel not in", values, "purchaserTel");
        }

        /**
         * Inclusive text range on purchaser_tel.
         */
        public Criteria andPurchaserTelBetween(String value1, String value2) {
            return add("purchaser_tel between", value1, value2, "purchaserTel");
        }

        /**
         * Equality on purchaser_tenant_id, a Long column.
         */
        public Criteria andPurchaserTenantIdEqualTo(Long value) {
            return add("purchaser_tenant_id =", value, "purchaserTenantId");
        }

        public Criteria andPurchaserTenantIdNotEqualTo(Long value) {
            return add("purchaser_tenant_id <>", value, "purchaserTenantId");
        }

        public Criteria andPurchaserTenantIdGreaterThan(Long value) {
            return add("purchaser_tenant_id >", value, "purchaserTenantId");
        }

        public Criteria andPurchaserTenantIdGreaterThanOrEqualTo(Long value) {
            return add("purchaser_tenant_id >=", value, "purchaserTenantId");
        }

        public Criteria andPurchaserTenantIdLessThan(Long value) {
            return add("purchaser_tenant_id <", value, "purchaserTenantId");
        }

        public Criteria andPurchaserTenantIdLessThanOrEqualTo(Long value) {
            return add("purchaser_tenant_id <=", value, "purchaserTenantId");
        }

        /**
         * Membership on purchaser_tenant_id.
         */
        public Criteria andPurchaserTenantIdIn(List<Long> values) {
            return add("purchaser_tenant_id in", values, "purchaserTenantId");
        }

        public Criteria andPurchaserTenantIdNotIn(List<Long> values) {
            return add("purchaser_tenant_id not in", values, "purchaserTenantId");
        }

        /**
         * Inclusive range on purchaser_tenant_id.
         */
        public Criteria andPurchaserTenantIdBetween(Long value1, Long value2) {
            return add("purchaser_tenant_id between", value1, value2, "purchaserTenantId");
        }

        /**
         * Equality on purchaser_type, an Integer column.
         */
        public Criteria andPurchaserTypeEqualTo(Integer value) {
            return add("purchaser_type =", value, "purchaserType");
        }

        public Criteria andPurchaserTypeNotEqualTo(Integer value) {
            return add("purchaser_type <>", value, "purchaserType");
        }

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
         * Membership on purchaser_type.
         */
        public Criteria andPurchaserTypeIn(List<Integer> values) {
            return add("purchaser_type in", values, "purchaserType");
        }

        public Criteria andPurchaserTypeNotIn(List<Integer> values) {
            return add("purchaser_type not in", values, "purchaserType");
        }

        /**
         * Inclusive range on purchaser_type.
         */
        public Criteria andPurchaserTypeBetween(Integer value1, Integer value2) {
            return add("purchaser_type between", value1, value2, "purchaserType");
        }

        /**
         * Equality on receipt_status, an Integer column.
         */
        public Criteria andReceiptStatusEqualTo(Integer value) {
            return add("receipt_status =", value, "receiptStatus");
        }

        public Criteria andReceiptStatusNotEqualTo(Integer value) {
            return add("receipt_status <>", value, "receiptStatus");
        }

        public Criteria andReceiptStatusGreaterThan(Integer value) {
            return add("receipt_status >", value, "receiptStatus");
        }

        public Criteria andReceiptStatusGreaterThanOrEqualTo(Integer value) {
            return add("receipt_status >=", value, "receiptStatus");
        }

        public Criteria andReceiptStatusLessThan(Integer value) {
            return add("receipt_status <", value, "receiptStatus");
        }

        public Criteria andReceiptStatusLessThanOrEqualTo(Integer value) {
            return add("receipt_status <=", value, "receiptStatus");
        }

        /**
         * Membership on receipt_status.
         */
        public Criteria andReceiptStatusIn(List<Integer> values) {
            return add("receipt_status in", values, "receiptStatus");
        }

        public Criteria andReceiptStatusNotIn(List<Integer> values) {
            return add("receipt_status not in", values, "receiptStatus");
        }

        /**
         * Inclusive range on receipt_status.
         */
        public Criteria andReceiptStatusBetween(Integer value1, Integer value2) {
            return add("receipt_status between", value1, value2, "receiptStatus");
        }

        /**
         * Equality on receive_user_email; letter case is compared as the column's collation
         * decides.
         */
        public Criteria andReceiveUserEmailEqualTo(String value) {
            return add("receive_user_email =", value, "receiveUserEmail");
        }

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
         * LIKE on receive_user_email. '%@' + domain finds addresses at one domain, and an '_' in
         * the address also matches any single character.
         */
        public Criteria andReceiveUserEmailLike(String value) {
            return add("receive_user_email like", value, "receiveUserEmail");
        }

        public Criteria andReceiveUserEmailIn(List<String> values) {
            return add("receive_user_email in", values, "receiveUserEmail");
        }

        public Criteria andReceiveUserEmailNotIn(List<String> values) {
            return add("receive_user_email not in", values, "receiveUserEmail");
        }

        /**
         * Inclusive text range on receive_user_email.
         */
        public Criteria andReceiveUserEmailBetween(String value1, String value2) {
            return add("receive_user_email between", value1, value2, "receiveUserEmail");
        }

        /**
         * Equality on receive_user_tel.
         */
        public Criteria andReceiveUserTelEqualTo(String value) {
            return add("receive_user_tel =", value, "receiveUserTel");
        }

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
         * Pattern match on receive_user_tel.
         */
        public Criteria andReceiveUserTelLike(String value) {
            return add("receive_user_tel like", value, "receiveUserTel");
        }

        public Criteria andReceiveUserTelIn(List<String> values) {
            return add("receive_user_tel in", values, "receiveUserTel");
        }

        public Criteria andReceiveUserTelNotIn(List<String> values) {
            return add("receive_user_tel not in", values, "receiveUserTel");
        }

        /**
         * Inclusive text range on receive_user_tel.
         */
        public Criteria andReceiveUserTelBetween(String value1, String value2) {
            return add("receive_user_tel between", value1, value2, "receiveUserTel");
        }

        /**
         * Inequality on red_flag; the equality and IN forms come earlier.
         */
        public Criteria andRedFlagNotEqualTo(Integer value) {
            return add("red_flag <>", value, "redFlag");
        }

        /**
         * Strict lower bound on red_flag.
         */
        public Criteria andRedFlagGreaterThan(Integer value) {
            return add("red_flag >", value, "redFlag");
        }

        public Criteria andRedFlagGreaterThanOrEqualTo(Integer value) {
            return add("red_flag >=", value, "redFlag");
        }

        public Criteria andRedFlagLessThan(Integer value) {
            return add("red_flag <", value, "redFlag");
        }

        public Criteria andRedFlagLessThanOrEqualTo(Integer value) {
            return add("red_flag <=", value, "redFlag");
        }

        /**
         * Exclusion on red_flag; rows with a null flag never pass NOT IN.
         */
        public Criteria andRedFlagNotIn(List<Integer> values) {
            return add("red_flag not in", values, "redFlag");
        }

        /**
         * Inclusive range on red_flag.
         */
        public Criteria andRedFlagBetween(Integer value1, Integer value2) {
            return add("red_flag between", value1, value2, "redFlag");
        }

        /**
         * Inequality on red_notification_no; the equality form comes earlier.
         */
        public Criteria andRedNotificationNoNotEqualTo(String value) {
            return add("red_notification_no <>", value, "redNotificationNo");
        }

        /**
         * Text ordering on red_notification_no.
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
         * LIKE on red_notification_no.
         */
        public Criteria andRedNotificationNoLike(String value) {
            return add("red_notification_no like", value, "redNotificationNo");
        }

        /**
         * Membership on red_notification_no.
         */
        public Criteria andRedNotificationNoIn(List<String> values) {
            return add("red_notification_no in", values, "redNotificationNo");
        }

        /**
         * Exclusion on red_notification_no.
         */
        public Criteria andRedNotificationNoNotIn(List<String> values) {
            return add("red_notification_no not in", values, "redNotificationNo");
        }

        /**
         * Inclusive text range on red_notification_no.
         */
        public Criteria andRedNotificationNoBetween(String value1, String value2) {
            return add("red_notification_no between", value1, value2, "redNotificationNo");
        }

        /**
         * Exact match on red_time at millisecond resolution, to the column's precision.
         */
        public Criteria andRedTimeEqualTo(Date value) {
            return add("red_time =", value, "redTime");
        }

        /**
         * Inequality on red_time; a null time is excluded.
         */
        public Criteria andRedTimeNotEqualTo(Date value) {
            return add("red_time <>", value, "redTime");
        }

        /**
         * Strict lower bound on red_time.
         */
        public Criteria andRedTimeGreaterThan(Date value) {
            return add("red_time >", value, "redTime");
        }

        /**
         * Inclusive lower bound on red_time; with andRedTimeLessThan it forms a half-open window.
         */
        public Criteria andRedTimeGreaterThanOrEqualTo(Date value) {
            return add("red_time >=", value, "redTime");
        }

        /**
         * Exclusive upper bound on red_time.
         */
        public Criteria andRedTimeLessThan(Date value) {
            return add("red_time <", value, "redTime");
        }

        /**
         * Inclusive upper bound on red_time.
         */
        public Criteria andRedTimeLessThanOrEqualTo(Date value) {
            return add("red_time <=", value, "redTime");
        }

        /**
         * Membership on red_time over exact instants.
         */
        public Criteria andRedTimeIn(List<Date> values) {
            return add("red_time in", values, "redTime");
        }

        /**
         * Exclusion on red_time over exact instants.
         */
        public Criteria andRedTimeNotIn(List<Date> values) {
            return add("red_time not in", values, "redTime");
        }

        /**
         * Inclusive range on red_time, both ends kept.
         */
        public Criteria andRedTimeBetween(Date value1, Date value2) {
            return add("red_time between", value1, value2, "redTime");
        }

        /**
         * Equality on red_user_id, a Long column.
         */
        public Criteria andRedUserIdEqualTo(Long value) {
            return add("red_user_id =", value, "redUserId");
        }

        public Criteria andRedUserIdNotEqualTo(Long value) {
            return add("red_user_id <>", value, "redUserId");
        }

        public Criteria andRedUserIdGreaterThan(Long value) {
            return add("red_user_id >", value, "redUserId");
        }

        public Criteria andRedUserIdGreaterThanOrEqualTo(Long value) {
            return add("red_user_id >=", value, "redUserId");
        }

        public Criteria andRedUserIdLessThan(Long value) {
            return add("red_user_id <", value, "redUserId");
        }

        public Criteria andRedUserIdLessThanOrEqualTo(Long value) {
            return add("red_user_id <=", value, "redUserId");
        }

        /**
         * Membership on red_user_id.
         */
        public Criteria andRedUserIdIn(List<Long> values) {
            return add("red_user_id in", values, "redUserId");
        }

        public Criteria andRedUserIdNotIn(List<Long> values) {
            return add("red_user_id not in", values, "redUserId");
        }

        /**
         * Inclusive range on red_user_id.
         */
        public Criteria andRedUserIdBetween(Long value1, Long value2) {
            return add("red_user_id between", value1, value2, "redUserId");
        }

        /**
         * Equality on red_user_name.
         */
        public Criteria andRedUserNameEqualTo(String value) {
            return add("red_user_name =", value, "redUserName");
        }

        public Criteria andRedUserNameNotEqualTo(String value) {
            return add("red_user_name <>", value, "redUserName");
        }

        public Criteria andRedUserNameGreaterThan(String value) {
            return add("red_user_name >", value, "redUserName");
        }

        public Criteria andRedUserNameGreaterThanOrEqualTo(String value) {
            return add("red_user_name >=", value, "redUserName");
        }

        public Criteria andRedUserNameLessThan(String value) {
            return add("red_user_name <", value, "redUserName");
        }

        public Criteria andRedUserNameLessThanOrEqualTo(String value) {
            return add("red_user_name <=", value, "redUserName");
        }

        /**
         * Pattern match on red_user_name.
         */
        public Criteria andRedUserNameLike(String value) {
            return add("red_user_name like", value, "redUserName");
        }

        public Criteria andRedUserNameIn(List<String> values) {
            return add("red_user_name in", values, "redUserName");
        }

        public Criteria andRedUserNameNotIn(List<String> values) {
            return add("red_user_name not in", values, "redUserName");
        }

        /**
         * Inclusive text range on red_user_name.
         */
        public Criteria andRedUserNameBetween(String value1, String value2) {
            return add("red_user_name between", value1, value2, "redUserName");
        }

        /**
         * Equality on remark.
         */
        public Criteria andRemarkEqualTo(String value) {
            return add("remark =", value, "remark");
        }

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
         * LIKE on remark, for a contains search with % around the term.
         */
        public Criteria andRemarkLike(String value) {
            return add("remark like", value, "remark");
        }

        public Criteria andRemarkIn(List<String> values) {
            return add("remark in", values, "remark");
        }

        public Criteria andRemarkNotIn(List<String> values) {
            return add("remark not in", values, "remark");
        }

        /**
         * Inclusive text range on remark.
         */
        public Criteria andRemarkBetween(String value1, String value2) {
            return add("remark between", value1, value2, "remark");
        }

        /**
         * Equality on retreat_status, a String column.
         */
        public Criteria andRetreatStatusEqualTo(String value) {
            return add("retreat_status =", value, "retreatStatus");
        }

        public Criteria andRetreatStatusNotEqualTo(String value) {
            return add("retreat_status <>", value, "retreatStatus");
        }

        public Criteria andRetreatStatusGreaterThan(String value) {
            return add("retreat_status >", value, "retreatStatus");
        }

        public Criteria andRetreatStatusGreaterThanOrEqualTo(String value) {
            return add("retreat_status >=", value, "retreatStatus");
        }

        public Criteria andRetreatStatusLessThan(String value) {
            return add("retreat_status <", value, "retreatStatus");
        }

        public Criteria andRetreatStatusLessThanOrEqualTo(String value) {
            return add("retreat_status <=", value, "retreatStatus");
        }

        /**
         * Pattern match on retreat_status.
         */
        public Criteria andRetreatStatusLike(String value) {
            return add("retreat_status like", value, "retreatStatus");
        }

        public Criteria andRetreatStatusIn(List<String> values) {
            return add("retreat_status in", values, "retreatStatus");
        }

        public Criteria andRetreatStatusNotIn(List<String> values) {
            return add("retreat_status not in", values, "retreatStatus");
        }

        /**
         * Inclusive text range on retreat_status.
         */
        public Criteria andRetreatStatusBetween(String value1, String value2) {
            return add("retreat_status between", value1, value2, "retreatStatus");
        }

        /**
         * Equality on sale_list_file_flag; as a Byte it takes only values from -128 to 127.
         */
        public Criteria andSaleListFileFlagEqualTo(Byte value) {
            return add("sale_list_file_flag =", value, "saleListFileFlag");
        }

        public Criteria andSaleListFileFlagNotEqualTo(Byte value) {
            return add("sale_list_file_flag <>", value, "saleListFileFlag");
        }

        public Criteria andSaleListFileFlagGreaterThan(Byte value) {
            return add("sale_list_file_flag >", value, "saleListFileFlag");
        }

        public Criteria andSaleListFileFlagGreaterThanOrEqualTo(Byte value) {
            return add("sale_list_file_flag >=", value, "saleListFileFlag");
        }

        public Criteria andSaleListFileFlagLessThan(Byte value) {
            return add("sale_list_file_flag <", value, "saleListFileFlag");
        }

        public Criteria andSaleListFileFlagLessThanOrEqualTo(Byte value) {
            return add("sale_list_file_flag <=", value, "saleListFileFlag");
        }

        /**
         * Membership on sale_list_file_flag over a List<Byte>, so int literals need a cast to
         * byte.
         */
        public Criteria andSaleListFileFlagIn(List<Byte> values) {
            return add("sale_list_file_flag in", values, "saleListFileFlag");
        }

        public Criteria andSaleListFileFlagNotIn(List<Byte> values) {
            return add("sale_list_file_flag not in", values, "saleListFileFlag");
        }

        /**
         * Inclusive range on sale_list_file_flag.
         */
        public Criteria andSaleListFileFlagBetween(Byte value1, Byte value2) {
            return add("sale_list_file_flag between", value1, value2, "saleListFileFlag");
        }

        /**
         * Inequality on salesbill_id, a String here; the equality and IN forms come earlier.
         */
        public Criteria andSalesbillIdNotEqualTo(String value) {
            return add("salesbill_id <>", value, "salesbillId");
        }

        /**
         * Text ordering on salesbill_id. Since the ids are strings, '9' is greater than '10'.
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
         * LIKE on salesbill_id.
         */
        public Criteria andSalesbillIdLike(String value) {
            return add("salesbill_id like", value, "salesbillId");
        }

        /**
         * Exclusion on salesbill_id over String entries.
         */
        public Criteria andSalesbillIdNotIn(List<String> values) {
            return add("salesbill_id not in", values, "salesbillId");
        }

        /**
         * Inclusive text range on salesbill_id; '1' to '2' also takes in '100' and '1999', because
         * the order is textual, not numeric.
         */
        public Criteria andSalesbillIdBetween(String value1, String value2) {
            return add("salesbill_id between", value1, value2, "salesbillId");
        }

        /**
         * Equality on salesbill_no; andSalesbillNoIn comes near the top.
         */
        public Criteria andSalesbillNoEqualTo(String value) {
            return add("salesbill_no =", value, "salesbillNo");
        }

        /**
         * Inequality on salesbill_no; null rows are excluded.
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
         * Pattern match on salesbill_no.
         */
        public Criteria andSalesbillNoLike(String value) {
            return add("salesbill_no like", value, "salesbillNo");
        }

        /**
         * Exclusion on salesbill_no.
         */
        public Criteria andSalesbillNoNotIn(List<String> values) {
            return add("salesbill_no not in", values, "salesbillNo");
        }

        /**
         * Inclusive text range on salesbill_no.
         */
        public Criteria andSalesbillNoBetween(String value1, String value2) {
            return add("salesbill_no between", value1, value2, "salesbillNo");
        }

        /**
         * Equality on scan_status, an Integer column.
         */
        public Criteria andScanStatusEqualTo(Integer value) {
            return add("scan_status =", value, "scanStatus");
        }

        public Criteria andScanStatusNotEqualTo(Integer value) {
            return add("scan_status <>", value, "scanStatus");
        }

        public Criteria andScanStatusGreaterThan(Integer value) {
            return add("scan_status >", value, "scanStatus");
        }

        public Criteria andScanStatusGreaterThanOrEqualTo(Integer value) {
            return add("scan_status >=", value, "scanStatus");
        }

        public Criteria andScanStatusLessThan(Integer value) {
            return add("scan_status <", value, "scanStatus");
        }

        public Criteria andScanStatusLessThanOrEqualTo(Integer value) {
            return add("scan_status <=", value, "scanStatus");
        }

        /**
         * Membership on scan_status.
         */
        public Criteria andScanStatusIn(List<Integer> values) {
            return add("scan_status in", values, "scanStatus");
        }

        public Criteria andScanStatusNotIn(List<Integer> values) {
            return add("scan_status not in", values, "scanStatus");
        }

        /**
         * Inclusive range on scan_status.
         */
        public Criteria andScanStatusBetween(Integer value1, Integer value2) {
            return add("scan_status between", value1, value2, "scanStatus");
        }

        /**
         * Equality on seller_addr_tel.
         */
        public Criteria andSellerAddrTelEqualTo(String value) {
            return add("seller_addr_tel =", value, "sellerAddrTel");
        }

        public Criteria andSellerAddrTelNotEqualTo(String value) {
            return add("seller_addr_tel <>", value, "sellerAddrTel");
        }

        public Criteria andSellerAddrTelGreaterThan(String value) {
            return add("seller_addr_tel >", value, "sellerAddrTel");
        }

        public Criteria andSellerAddrTelGreaterThanOrEqualTo(String value) {
            return add("seller_addr_tel >=", value, "sellerAddrTel");
        }

        public Criteria andSellerAddrTelLessThan(String value) {
            return add("seller_addr_tel <", value, "sellerAddrTel");
        }

        public Criteria andSellerAddrTelLessThanOrEqualTo(String value) {
            return add("seller_addr_tel <=", value, "sellerAddrTel");
        }

        /**
         * LIKE on seller_addr_tel.
         */
        public Criteria andSellerAddrTelLike(String value) {
            return add("seller_addr_tel like", value, "sellerAddrTel");
        }

        public Criteria andSellerAddrTelIn(List<String> values) {
            return add("seller_addr_tel in", values, "sellerAddrTel");
        }

        public Criteria andSellerAddrTelNotIn(List<String> values) {
            return add("seller_addr_tel not in", values, "sellerAddrTel");
        }

        /**
         * Inclusive text range on seller_addr_tel.
         */
        public Criteria andSellerAddrTelBetween(String value1, String value2) {
            return add("seller_addr_tel between", value1, value2, "sellerAddrTel");
        }

        /**
         * Equality on seller_address.
         */
        public Criteria andSellerAddressEqualTo(String value) {
            return add("seller_address =", value, "sellerAddress");
        }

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
         * Pattern match on seller_address.
         */
        public Criteria andSellerAddressLike(String value) {
            return add("seller_address like", value, "sellerAddress");
        }

        public Criteria andSellerAddressIn(List<String> values) {
            return add("seller_address in", values, "sellerAddress");
        }

        public Criteria andSellerAddressNotIn(List<String> values) {
            return add("seller_address not in", values, "sellerAddress");
        }

        /**
         * Inclusive text range on seller_address.
         */
        public Criteria andSellerAddressBetween(String value1, String value2) {
            return add("seller_address between", value1, value2, "sellerAddress");
        }

        /**
         * Equality on seller_bank_account, compared as text.
         */
        public Criteria andSellerBankAccountEqualTo(String value) {
            return add("seller_bank_account =", value, "sellerBankAccount");
        }

        public Criteria andSellerBankAccountNotEqualTo(String value) {
            return add("seller_bank_account <>", value, "sellerBankAccount");
        }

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
         * LIKE on seller_bank_account.
         */
        public Criteria andSellerBankAccountLike(String value) {
            return add("seller_bank_account like", value, "sellerBankAccount");
        }

        public Criteria andSellerBankAccountIn(List<String> values) {
            return add("seller_bank_account in", values, "sellerBankAccount");
        }

        public Criteria andSellerBankAccountNotIn(List<String> values) {
            return add("seller_bank_account not in", values, "sellerBankAccount");
        }

        /**
         * Inclusive text range on seller_bank_account.
         */
        public Criteria andSellerBankAccountBetween(String value1, String value2) {
            return add("seller_bank_account between", value1, value2, "sellerBankAccount");
        }

        /**
         * Equality on seller_bank_info.
         */
        public Criteria andSellerBankInfoEqualTo(String value) {
            return add("seller_bank_info =", value, "sellerBankInfo");
        }

        public Criteria andSellerBankInfoNotEqualTo(String value) {
            return add("seller_bank_info <>", value, "sellerBankInfo");
        }

        public Criteria andSellerBankInfoGreaterThan(String value) {
            return add("seller_bank_info >", value, "sellerBankInfo");
        }

        public Criteria andSellerBankInfoGreaterThanOrEqualTo(String value) {
            return add("seller_bank_info >=", value, "sellerBankInfo");
        }

        public Criteria andSellerBankInfoLessThan(String value) {
            return add("seller_bank_info <", value, "sellerBankInfo");
        }

        public Criteria andSellerBankInfoLessThanOrEqualTo(String value) {
            return add("seller_bank_info <=", value, "sellerBankInfo");
        }

        /**
         * Pattern match on seller_bank_info.
         */
        public Criteria andSellerBankInfoLike(String value) {
            return add("seller_bank_info like", value, "sellerBankInfo");
        }

        public Criteria andSellerBankInfoIn(List<String> values) {
            return add("seller_bank_info in", values, "sellerBankInfo");
        }

        public Criteria andSellerBankInfoNotIn(List<String> values) {
            return add("seller_bank_info not in", values, "sellerBankInfo");
        }

        /**
         * Inclusive text range on seller_bank_info.
         */
        public Criteria andSellerBankInfoBetween(String value1, String value2) {
            return add("seller_bank_info between", value1, value2, "sellerBankInfo");
        }

        /**
         * Equality on seller_bank_name.
         */
        public Criteria andSellerBankNameEqualTo(String value) {
            return add("seller_bank_name =", value, "sellerBankName");
        }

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
         * LIKE on seller_bank_name.
         */
        public Criteria andSellerBankNameLike(String value) {
            return add("seller_bank_name like", value, "sellerBankName");
        }

        public Criteria andSellerBankNameIn(List<String> values) {
            return add("seller_bank_name in", values, "sellerBankName");
        }

        public Criteria andSellerBankNameNotIn(List<String> values) {
            return add("seller_bank_name not in", values, "sellerBankName");
        }

        /**
         * Inclusive text range on seller_bank_name.
         */
        public Criteria andSellerBankNameBetween(String value1, String value2) {
            return add("seller_bank_name between", value1, value2, "sellerBankName");
        }

        /**
         * Equality on seller_code.
         */
        public Criteria andSellerCodeEqualTo(String value) {
            return add("seller_code =", value, "sellerCode");
        }

        public Criteria andSellerCodeNotEqualTo(String value) {
            return add("seller_code <>", value, "sellerCode");
        }

        public Criteria andSellerCodeGreaterThan(String value) {
            return add("seller_code >", value, "sellerCode");
        }

        public Criteria andSellerCodeGreaterThanOrEqualTo(String value) {
            return add("seller_code >=", value, "sellerCode");
        }

        public Criteria andSellerCodeLessThan(String value) {
            return add("seller_code <", value, "sellerCode");
        }

        public Criteria andSellerCodeLessThanOrEqualTo(String value) {
            return add("seller_code <=", value, "sellerCode");
        }

        /**
         * Pattern match on seller_code.
         */
        public Criteria andSellerCodeLike(String value) {
            return add("seller_code like", value, "sellerCode");
        }

        public Criteria andSellerCodeIn(List<String> values) {
            return add("seller_code in", values, "sellerCode");
        }

        public Criteria andSellerCodeNotIn(List<String> values) {
            return add("seller_code not in", values, "sellerCode");
        }

        /**
         * Inclusive text range on seller_code.
         */
        public Criteria andSellerCodeBetween(String value1, String value2) {
            return add("seller_code between", value1, value2, "sellerCode");
        }

        /**
         * Inequality on seller_group_id; the equality and IN forms come near the top.
         */
        public Criteria andSellerGroupIdNotEqualTo(Long value) {
            return add("seller_group_id <>", value, "sellerGroupId");
        }

        /**
         * Strict lower bound on seller_group_id.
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
         * Exclusion on seller_group_id; a null group id never passes NOT IN.
         */
        public Criteria andSellerGroupIdNotIn(List<Long> values) {
            return add("seller_group_id not in", values, "sellerGroupId");
        }

        /**
         * Inclusive range on seller_group_id.
         */
        public Criteria andSellerGroupIdBetween(Long value1, Long value2) {
            return add("seller_group_id between", value1, value2, "sellerGroupId");
        }

        /**
         * Equality on seller_id, a Long column.
         */
        public Criteria andSellerIdEqualTo(Long value) {
            return add("seller_id =", value, "sellerId");
        }

        public Criteria andSellerIdNotEqualTo(Long value) {
            return add("seller_id <>", value, "sellerId");
        }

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
         * Membership on seller_id over Long ids.
         */
        public Criteria andSellerIdIn(List<Long> values) {
            return add("seller_id in", values, "sellerId");
        }

        public Criteria andSellerIdNotIn(List<Long> values) {
            return add("seller_id not in", values, "sellerId");
        }

        /**
         * Inclusive range on seller_id.
         */
        public Criteria andSellerIdBetween(Long value1, Long value2) {
            return add("seller_id between", value1, value2, "sellerId");
        }

        /**
         * Equality on seller_name.
         */
        public Criteria andSellerNameEqualTo(String value) {
            return add("seller_name =", value, "sellerName");
        }

        public Criteria andSellerNameNotEqualTo(String value) {
            return add("seller_name <>", value, "sellerName");
        }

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
         * LIKE on seller_name.
         */
        public Criteria andSellerNameLike(String value) {
            return add("seller_name like", value, "sellerName");
        }

        public Criteria andSellerNameIn(List<String> values) {
            return add("seller_name in", values, "sellerName");
        }

        public Criteria andSellerNameNotIn(List<String> values) {
            return add("seller_name not in", values, "sellerName");
        }

        /**
         * Inclusive text range on seller_name.
         */
        public Criteria andSellerNameBetween(String value1, String value2) {
            return add("seller_name between", value1, value2, "sellerName");
        }

        /**
         * Equality on seller_no.
         */
        public Criteria andSellerNoEqualTo(String value) {
            return add("seller_no =", value, "sellerNo");
        }

        public Criteria andSellerNoNotEqualTo(String value) {
            return add("seller_no <>", value, "sellerNo");
        }

        public Criteria andSellerNoGreaterThan(String value) {
            return add("seller_no >", value, "sellerNo");
        }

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
         * Pattern match on seller_no.
         */
        public Criteria andSellerNoLike(String value) {
            return add("seller_no like", value, "sellerNo");
        }

        public Criteria andSellerNoIn(List<String> values) {
            return add("seller_no in", values, "sellerNo");
        }

        public Criteria andSellerNoNotIn(List<String> values) {
            return add("seller_no not in", values, "sellerNo");
        }

        /**
         * Inclusive text range on seller_no.
         */
        public Criteria andSellerNoBetween(String value1, String value2) {
            return add("seller_no between", value1, value2, "sellerNo");
        }

        /**
         * Inequality on seller_tax_no; the equality form comes near the top.
         */
        public Criteria andSellerTaxNoNotEqualTo(String value) {
            return add("seller_tax_no <>", value, "sellerTaxNo");
        }

        /**
         * Text ordering on seller_tax_no by the column's collation.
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
         * LIKE on seller_tax_no.
         */
        public Criteria andSellerTaxNoLike(String value) {
            return add("seller_tax_no like", value, "sellerTaxNo");
        }

        /**
         * Membership on seller_tax_no.
         */
        public Criteria andSellerTaxNoIn(List<String> values) {
            return add("seller_tax_no in", values, "sellerTaxNo");
        }

        /**
         * Exclusion on seller_tax_no.
         */
        public Criteria andSellerTaxNoNotIn(List<String> values) {
            return add("seller_tax_no not in", values, "sellerTaxNo");
        }

        /**
         * Inclusive text range on seller_tax_no.
         */
        public Criteria andSellerTaxNoBetween(String value1, String value2) {
            return add("seller_tax_no between", value1, value2, "sellerTaxNo");
        }

        /**
         * Equality on seller_tel.
         */
        public Criteria andSellerTelEqualTo(String value) {
            return add("seller_tel =", value, "sellerTel");
        }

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
         * Pattern match on seller_tel.
         */
        public Criteria andSellerTelLike(String value) {
            return add("seller_tel like", value, "sellerTel");
        }

        public Criteria andSellerTelIn(List<String> values) {
            return add("seller_tel in", values, "sellerTel");
        }

        public Criteria andSellerTelNotIn(List<String> values) {
            return add("seller_tel not in", values, "sellerTel");
        }

        /**
         * Inclusive text range on seller_tel.
         */
        public Criteria andSellerTelBetween(String value1, String value2) {
            return add("seller_tel between", value1, value2, "sellerTel");
        }

        /**
         * Equality on seller_tenant_id, a Long column.
         */
        public Criteria andSellerTenantIdEqualTo(Long value) {
            return add("seller_tenant_id =", value, "sellerTenantId");
        }

        public Criteria andSellerTenantIdNotEqualTo(Long value) {
            return add("seller_tenant_id <>", value, "sellerTenantId");
        }

        public Criteria andSellerTenantIdGreaterThan(Long value) {
            return add("seller_tenant_id >", value, "sellerTenantId");
        }

        public Criteria andSellerTenantIdGreaterThanOrEqualTo(Long value) {
            return add("seller_tenant_id >=", value, "sellerTenantId");
        }

        public Criteria andSellerTenantIdLessThan(Long value) {
            return add("seller_tenant_id <", value, "sellerTenantId");
        }

        public Criteria andSellerTenantIdLessThanOrEqualTo(Long value) {
            return add("seller_tenant_id <=", value, "sellerTenantId");
        }

        /**
         * Membership on seller_tenant_id.
         */
        public Criteria andSellerTenantIdIn(List<Long> values) {
            return add("seller_tenant_id in", values, "sellerTenantId");
        }

        public Criteria andSellerTenantIdNotIn(List<Long> values) {
            return add("seller_tenant_id not in", values, "sellerTenantId");
        }

        /**
         * Inclusive range on seller_tenant_id.
         */
        public Criteria andSellerTenantIdBetween(Long value1, Long value2) {
            return add("seller_tenant_id between", value1, value2, "sellerTenantId");
        }

        /**
         * Equality on special_invoice_flag, an Integer column.
         */
        public Criteria andSpecialInvoiceFlagEqualTo(Integer value) {
            return add("special_invoice_flag =", value, "specialInvoiceFlag");
        }

        public Criteria andSpecialInvoiceFlagNotEqualTo(Integer value) {
            return add("special_invoice_flag <>", value, "specialInvoiceFlag");
        }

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
         * Membership on special_invoice_flag.
         */
        public Criteria andSpecialInvoiceFlagIn(List<Integer> values) {
            return add("special_invoice_flag in", values, "specialInvoiceFlag");
        }

        public Criteria andSpecialInvoiceFlagNotIn(List<Integer> values) {
            return add("special_invoice_flag not in", values, "specialInvoiceFlag");
        }

        /**
         * Inclusive range on special_invoice_flag.
         */
        public Criteria andSpecialInvoiceFlagBetween(Integer value1, Integer value2) {
            return add("special_invoice_flag between", value1, value2, "specialInvoiceFlag");
        }

        /**
         * Strict lower bound on status; the equality, inequality and list forms come near the top.
         */
        public Criteria andStatusGreaterThan(Integer value) {
            return add("status >", value, "status");
        }

        /**
         * Inclusive lower bound on status.
         */
        public Criteria andStatusGreaterThanOrEqualTo(Integer value) {
            return add("status >=", value, "status");
        }

        /**
         * Strict upper bound on status.
         */
        public Criteria andStatusLessThan(Integer value) {
            return add("status <", value, "status");
        }

        /**
         * Inclusive upper bound on status.
         */
        public Criteria andStatusLessThanOrEqualTo(Integer value) {
            return add("status <=", value, "status");
        }

        /**
         * Inclusive range on status: 1 to 3 keeps the codes 1, 2 and 3.
         */
        public Criteria andStatusBetween(Integer value1, Integer value2) {
            return add("status between", value1, value2, "status");
        }

        /**
         * Equality on sys_org_id, a Long column.
         */
        public Criteria andSysOrgIdEqualTo(Long value) {
            return add("sys_org_id =", value, "sysOrgId");
        }

        public Criteria andSysOrgIdNotEqualTo(Long value) {
            return add("sys_org_id <>", value, "sysOrgId");
        }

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
         * Membership on sys_org_id.
         */
        public Criteria andSysOrgIdIn(List<Long> values) {
            return add("sys_org_id in", values, "sysOrgId");
        }

        public Criteria andSysOrgIdNotIn(List<Long> values) {
            return add("sys_org_id not in", values, "sysOrgId");
        }

        /**
         * Inclusive range on sys_org_id.
         */
        public Criteria andSysOrgIdBetween(Long value1, Long value2) {
            return add("sys_org_id between", value1, value2, "sysOrgId");
        }

        /**
         * Equality on system_orig, a String column.
         */
        public Criteria andSystemOrigEqualTo(String value) {
            return add("system_orig =", value, "systemOrig");
        }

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
         * LIKE on system_orig.
         */
        public Criteria andSystemOrigLike(String value) {
            return add("system_orig like", value, "systemOrig");
        }

        public Criteria andSystemOrigIn(List<String> values) {
            return add("system_orig in", values, "systemOrig");
        }

        public Criteria andSystemOrigNotIn(List<String> values) {
            return add("system_orig not in", values, "systemOrig");
        }

        /**
         * Inclusive text range on system_orig.
         */
        public Criteria andSystemOrigBetween(String value1, String value2) {
            return add("system_orig between", value1, value2, "systemOrig");
        }

        /**
         * Equality on system_orig_type, the Integer column beside system_orig.
         */
        public Criteria andSystemOrigTypeEqualTo(Integer value) {
            return add("system_orig_type =", value, "systemOrigType");
        }

        public Criteria andSystemOrigTypeNotEqualTo(Integer value) {
            return add("system_orig_type <>", value, "systemOrigType");
        }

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
         * Membership on system_orig_type.
         */
        public Criteria andSystemOrigTypeIn(List<Integer> values) {
            return add("system_orig_type in", values, "systemOrigType");
        }

        public Criteria andSystemOrigTypeNotIn(List<Integer> values) {
            return add("system_orig_type not in", values, "systemOrigType");
        }

        /**
         * Inclusive range on system_orig_type.
         */
        public Criteria andSystemOrigTypeBetween(Integer value1, Integer value2) {
            return add("system_orig_type between", value1, value2, "systemOrigType");
        }

        /**
         * Equality on tax_amount; the database compares values on the column's type, not through
         * BigDecimal.equals.
         */
        public Criteria andTaxAmountEqualTo(BigDecimal value) {
            return add("tax_amount =", value, "taxAmount");
        }

        public Criteria andTaxAmountNotEqualTo(BigDecimal value) {
            return add("tax_amount <>", value, "taxAmount");
        }

        /**
         * Strict lower bound on tax_amount: 0 keeps only positive amounts.
         */
        public Criteria andTaxAmountGreaterThan(BigDecimal value) {
            return add("tax_amount >", value, "taxAmount");
        }

        public Criteria andTaxAmountGreaterThanOrEqualTo(BigDecimal value) {
            return add("tax_amount >=", value, "taxAmount");
        }

        public Criteria andTaxAmountLessThan(BigDecimal value) {
            return add("tax_amount <", value, "taxAmount");
        }

        public Criteria andTaxAmountLessThanOrEqualTo(BigDecimal value) {
            return add("tax_amount <=", value, "taxAmount");
        }

        /**
         * Membership on tax_amount over BigDecimal values.
         */
        public Criteria andTaxAmountIn(List<BigDecimal> values) {
            return add("tax_amount in", values, "taxAmount");
        }

        public Criteria andTaxAmountNotIn(List<BigDecimal> values) {
            return add("tax_amount not in", values, "taxAmount");
        }

        /**
         * Inclusive range on tax_amount.
         */
        public Criteria andTaxAmountBetween(BigDecimal value1, BigDecimal value2) {
            return add("tax_amount between", value1, value2, "taxAmount");
        }

        /**
         * Equality on tax_invoice_source.
         */
        public Criteria andTaxInvoiceSourceEqualTo(String value) {
            return add("tax_invoice_source =", value, "taxInvoiceSource");
        }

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
         * Pattern match on tax_invoice_source.
         */
        public Criteria andTaxInvoiceSourceLike(String value) {
            return add("tax_invoice_source like", value, "taxInvoiceSource");
        }

        public Criteria andTaxInvoiceSourceIn(List<String> values) {
            return add("tax_invoice_source in", values, "taxInvoiceSource");
        }

        public Criteria andTaxInvoiceSourceNotIn(List<String> values) {
            return add("tax_invoice_source not in", values, "taxInvoiceSource");
        }

        /**
         * Inclusive text range on tax_invoice_source.
         */
        public Criteria andTaxInvoiceSourceBetween(String value1, String value2) {
            return add("tax_invoice_source between", value1, value2, "taxInvoiceSource");
        }

        /**
         * Equality on tax_rate, stored as a String, so '0.13' and '0.130' are different values
         * here.
         */
        public Criteria andTaxRateEqualTo(String value) {
            return add("tax_rate =", value, "taxRate");
        }

        public Criteria andTaxRateNotEqualTo(String value) {
            return add("tax_rate <>", value, "taxRate");
        }

        /**
         * Text ordering on tax_rate, not numeric: '9' is greater than '13', so the result is
         * numerically right only for values of uniform width.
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
         * LIKE on tax_rate.
         */
        public Criteria andTaxRateLike(String value) {
            return add("tax_rate like", value, "taxRate");
        }

        /**
         * Membership on tax_rate; every textual spelling of a rate has to be listed separately.
         */
        public Criteria andTaxRateIn(List<String> values) {
            return add("tax_rate in", values, "taxRate");
        }

        public Criteria andTaxRateNotIn(List<String> values) {
            return add("tax_rate not in", values, "taxRate");
        }

        /**
         * Inclusive text range on tax_rate, ordered character by character.
         */
        public Criteria andTaxRateBetween(String value1, String value2) {
            return add("tax_rate between", value1, value2, "taxRate");
        }

        /**
         * Equality on terminal_type, an Integer column.
         */
        public Criteria andTerminalTypeEqualTo(Integer value) {
            return add("terminal_type =", value, "terminalType");
        }

        public Criteria andTerminalTypeNotEqualTo(Integer value) {
            return add("terminal_type <>", value, "terminalType");
        }

        public Criteria andTerminalTypeGreaterThan(Integer value) {
            return add("terminal_type >", value, "terminalType");
        }

        public Criteria andTerminalTypeGreaterThanOrEqualTo(Integer value) {
            return add("terminal_type >=", value, "terminalType");
        }

        public Criteria andTerminalTypeLessThan(Integer value) {
            return add("terminal_type <", value, "terminalType");
        }

        public Criteria andTerminalTypeLessThanOrEqualTo(Integer value) {
            return add("terminal_type <=", value, "terminalType");
        }

        /**
         * Membership on terminal_type.
         */
        public Criteria andTerminalTypeIn(List<Integer> values) {
            return add("terminal_type in", values, "terminalType");
        }

        public Criteria andTerminalTypeNotIn(List<Integer> values) {
            return add("terminal_type not in", values, "terminalType");
        }

        /**
         * Inclusive range on terminal_type.
         */
        public Criteria andTerminalTypeBetween(Integer value1, Integer value2) {
            return add("terminal_type between", value1, value2, "terminalType");
        }

        /**
         * Equality on terminal_un, a String column.
         */
        public Criteria andTerminalUnEqualTo(String value) {
            return add("terminal_un =", value, "terminalUn");
        }

        public Criteria andTerminalUnNotEqualTo(String value) {
            return add("terminal_un <>", value, "terminalUn");
        }

        public Criteria andTerminalUnGreaterThan(String value) {
            return add("terminal_un >", value, "terminalUn");
        }

        public Criteria andTerminalUnGreaterThanOrEqualTo(String value) {
            return add("terminal_un >=", value, "terminalUn");
        }

        public Criteria andTerminalUnLessThan(String value) {
            return add("terminal_un <", value, "terminalUn");
        }

        public Criteria andTerminalUnLessThanOrEqualTo(String value) {
            return add("terminal_un <=", value, "terminalUn");
        }

        /**
         * Pattern match on terminal_un.
         */
        public Criteria andTerminalUnLike(String value) {
            return add("terminal_un like", value, "terminalUn");
        }

        public Criteria andTerminalUnIn(List<String> values) {
            return add("terminal_un in", values, "terminalUn");
        }

        public Criteria andTerminalUnNotIn(List<String> values) {
            return add("terminal_un not in", values, "terminalUn");
        }

        /**
         * Inclusive text range on terminal_un.
         */
        public Criteria andTerminalUnBetween(String value1, String value2) {
            return add("terminal_un between", value1, value2, "terminalUn");
        }

        /**
         * Exact match on update_time at millisecond resolution, to the column's precision.
         */
        public Criteria andUpdateTimeEqualTo(Date value) {
            return add("update_time =", value, "updateTime");
        }

        public Criteria andUpdateTimeNotEqualTo(Date value) {
            return add("update_time <>", value, "updateTime");
        }

        /**
         * Strict lower bound on update_time. Passing the last update time already processed
         * returns only rows changed after it, but rows sharing that exact instant are skipped.
         */
        public Criteria andUpdateTimeGreaterThan(Date value) {
            return add("update_time >", value, "updateTime");
        }

        public Criteria andUpdateTimeGreaterThanOrEqualTo(Date value) {
            return add("update_time >=", value, "updateTime");
        }

        /**
         * Exclusive upper bound on update_time.
         */
        public Criteria andUpdateTimeLessThan(Date value) {
            return add("update_time <", value, "updateTime");
        }

        public Criteria andUpdateTimeLessThanOrEqualTo(Date value) {
            return add("update_time <=", value, "updateTime");
        }

        /**
         * Membership on update_time over exact instants.
         */
        public Criteria andUpdateTimeIn(List<Date> values) {
            return add("update_time in", values, "updateTime");
        }

        public Criteria andUpdateTimeNotIn(List<Date> values) {
            return add("update_time not in", values, "updateTime");
        }

        /**
         * Inclusive range on update_time, both ends kept.
         */
        public Criteria andUpdateTimeBetween(Date value1, Date value2) {
            return add("update_time between", value1, value2, "updateTime");
        }

        /**
         * Equality on update_user_id, a Long column.
         */
        public Criteria andUpdateUserIdEqualTo(Long value) {
            return add("update_user_id =", value, "updateUserId");
        }

        public Criteria andUpdateUserIdNotEqualTo(Long value) {
            return add("update_user_id <>", value, "updateUserId");
        }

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
         * Membership on update_user_id.
         */
        public Criteria andUpdateUserIdIn(List<Long> values) {
            return add("update_user_id in", values, "updateUserId");
        }

        public Criteria andUpdateUserIdNotIn(List<Long> values) {
            return add("update_user_id not in", values, "updateUserId");
        }

        /**
         * Inclusive range on update_user_id.
         */
        public Criteria andUpdateUserIdBetween(Long value1, Long value2) {
            return add("update_user_id between", value1, value2, "updateUserId");
        }

        /**
         * Equality on update_user_name.
         */
        public Criteria andUpdateUserNameEqualTo(String value) {
            return add("update_user_name =", value, "updateUserName");
        }

        public Criteria andUpdateUserNameNotEqualTo(String value) {
            return add("update_user_name <>", value, "updateUserName");
        }

        public Criteria andUpdateUserNameGreaterThan(String value) {
            return add("update_user_name >", value, "updateUserName");
        }

        public Criteria andUpdateUserNameGreaterThanOrEqualTo(String value) {
            return add("update_user_name >=", value, "updateUserName");
        }

        public Criteria andUpdateUserNameLessThan(String value) {
            return add("update_user_name <", value, "updateUserName");
        }

        public Criteria andUpdateUserNameLessThanOrEqualTo(String value) {
            return add("update_user_name <=", value, "updateUserName");
        }

        /**
         * LIKE on update_user_name.
         */
        public Criteria andUpdateUserNameLike(String value) {
            return add("update_user_name like", value, "updateUserName");
        }

        public Criteria andUpdateUserNameIn(List<String> values) {
            return add("update_user_name in", values, "updateUserName");
        }

        public Criteria andUpdateUserNameNotIn(List<String> values) {
            return add("update_user_name not in", values, "updateUserName");
        }

        /**
         * Inclusive text range on update_user_name.
         */
        public Criteria andUpdateUserNameBetween(String value1, String value2) {
            return add("update_user_name between", value1, value2, "updateUserName");
        }

        /**
         * Equality on veri_status, an Integer column.
         */
        public Criteria andVeriStatusEqualTo(Integer value) {
            return add("veri_status =", value, "veriStatus");
        }

        public Criteria andVeriStatusNotEqualTo(Integer value) {
            return add("veri_status <>", value, "veriStatus");
        }

        public Criteria andVeriStatusGreaterThan(Integer value) {
            return add("veri_status >", value, "veriStatus");
        }

        public Criteria andVeriStatusGreaterThanOrEqualTo(Integer value) {
            return add("veri_status >=", value, "veriStatus");
        }

        public Criteria andVeriStatusLessThan(Integer value) {
            return add("veri_status <", value, "veriStatus");
        }

        public Criteria andVeriStatusLessThanOrEqualTo(Integer value) {
            return add("veri_status <=", value, "veriStatus");
        }

        /**
         * Membership on veri_status.
         */
        public Criteria andVeriStatusIn(List<Integer> values) {
            return add("veri_status in", values, "veriStatus");
        }

        public Criteria andVeriStatusNotIn(List<Integer> values) {
            return add("veri_status not in", values, "veriStatus");
        }

        /**
         * Inclusive range on veri_status.
         */
        public Criteria andVeriStatusBetween(Integer value1, Integer value2) {
            return add("veri_status between", value1, value2, "veriStatus");
        }

        /**
         * Equality on virtual_flag; andVirtualFlagIn comes near the top.
         */
        public Criteria andVirtualFlagEqualTo(String value) {
            return add("virtual_flag =", value, "virtualFlag");
        }

        /**
         * Inequality on virtual_flag; rows with a null flag are excluded too.
         */
        public Criteria andVirtualFlagNotEqualTo(String value) {
            return add("virtual_flag <>", value, "virtualFlag");
        }

        public Criteria andVirtualFlagGreaterThan(String value) {
            return add("virtual_flag >", value, "virtualFlag");
        }

        public Criteria andVirtualFlagGreaterThanOrEqualTo(String value) {
            return add("virtual_flag >=", value, "virtualFlag");
        }

        public Criteria andVirtualFlagLessThan(String value) {
            return add("virtual_flag <", value, "virtualFlag");
        }

        public Criteria andVirtualFlagLessThanOrEqualTo(String value) {
            return add("virtual_flag <=", value, "virtualFlag");
        }

        /**
         * Pattern match on virtual_flag.
         */
        public Criteria andVirtualFlagLike(String value) {
            return add("virtual_flag like", value, "virtualFlag");
        }

        /**
         * Exclusion on virtual_flag.
         */
        public Criteria andVirtualFlagNotIn(List<String> values) {
            return add("virtual_flag not in", values, "virtualFlag");
        }

        /**
         * Inclusive text range on virtual_flag.
         */
        public Criteria andVirtualFlagBetween(String value1, String value2) {
            return add("virtual_flag between", value1, value2, "virtualFlag");
        }

        /**
         * Equality on xml_url; the whole String must match.
         */
        public Criteria andXmlUrlEqualTo(String value) {
            return add("xml_url =", value, "xmlUrl");
        }

        public Criteria andXmlUrlNotEqualTo(String value) {
            return add("xml_url <>", value, "xmlUrl");
        }

        public Criteria andXmlUrlGreaterThan(String value) {
            return add("xml_url >", value, "xmlUrl");
        }

        public Criteria andXmlUrlGreaterThanOrEqualTo(String value) {
            return add("xml_url >=", value, "xmlUrl");
        }

        public Criteria andXmlUrlLessThan(String value) {
            return add("xml_url <", value, "xmlUrl");
        }

        public Criteria andXmlUrlLessThanOrEqualTo(String value) {
            return add("xml_url <=", value, "xmlUrl");
        }

        /**
         * LIKE on xml_url; '%.xml' matches values ending in .xml.
         */
        public Criteria andXmlUrlLike(String value) {
            return add("xml_url like", value, "xmlUrl");
        }

        public Criteria andXmlUrlIn(List<String> values) {
            return add("xml_url in", values, "xmlUrl");
        }

        public Criteria andXmlUrlNotIn(List<String> values) {
            return add("xml_url not in", values, "xmlUrl");
        }

        /**
         * Inclusive text range on xml_url.
         */
        public Criteria andXmlUrlBetween(String value1, String value2) {
            return add("xml_url between", value1, value2, "xmlUrl");
        }

        /**
         * Equality on merge_type, an Integer column whose methods come last, after the
         * alphabetical run.
         */
        public Criteria andMergeTypeEqualTo(Integer value) {
            return add("merge_type =", value, "mergeType");
        }

        public Criteria andMergeTypeNotEqualTo(Integer value) {
            return add("merge_type <>", value, "mergeType");
        }

        public Criteria andMergeTypeGreaterThan(Integer value) {
            return add("merge_type >", value, "mergeType");
        }

        public Criteria andMergeTypeGreaterThanOrEqualTo(Integer value) {
            return add("merge_type >=", value, "mergeType");
        }

        public Criteria andMergeTypeLessThan(Integer value) {
            return add("merge_type <", value, "mergeType");
        }

        public Criteria andMergeTypeLessThanOrEqualTo(Integer value) {
            return add("merge_type <=", value, "mergeType");
        }

        /**
         * Membership on merge_type over Integer codes.
         */
        public Criteria andMergeTypeIn(List<Integer> values) {
            return add("merge_type in", values, "mergeType");
        }

        public Criteria andMergeTypeNotIn(List<Integer> values) {
            return add("merge_type not in", values, "mergeType");
        }

        /**
         * Inclusive range on merge_type: 0 to 2 keeps 0, 1 and 2.
         */
        public Criteria andMergeTypeBetween(Integer value1, Integer value2) {
            return add("merge_type between", value1, value2, "mergeType");
        }
    }
}
