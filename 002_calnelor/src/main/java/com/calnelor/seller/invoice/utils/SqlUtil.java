/*
 * Turns search filters and sort settings into Example criteria and ORDER BY text for the seller
 * invoice and pre-invoice entities. Field types are read once by reflection from the entity
 * classes. Filter values are converted to those types, and the matching criteria method is found
 * by name and invoked. It also converts names between camelCase and underscore form.
 */
package com.calnelor.seller.invoice.utils;

import com.calnelor.phoenix.esutils.bean.SearchFilter;
import com.calnelor.phoenix.esutils.bean.SearchSort;
import com.calnelor.seller.invoice.client.model.open.Operator;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExample;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SqlUtil {

    /**
     * Code 95 is the underscore character; it serves as the word separator and as the only
     * non-alphanumeric character allowed in sort columns.
     */
    public static final char UNDERLINE_CHAR = 95;

    /**
     * Maps each declared field name of the invoice entity to its declared type. The static block
     * below runs after this line, because static initialisers run in textual order, and sets id to
     * Long.
     */
    private static final Map<String, Class<?>> INV_SELLER_INVOICE_CLASS = Arrays.stream(InvSellerInvoiceEntity.class.getDeclaredFields()).collect(Collectors.toMap(Field::getName, Field::getType));

    static {
        INV_SELLER_INVOICE_CLASS.put("id", Long.class);
    }

    /**
     * The runtime class of a Criteria instance, used to look up the public and-methods by name.
     */
    private static final Class<? extends InvSellerInvoiceExample.Criteria> INV_SELLER_INVOICE_CRITERIA_CLASS = new InvSellerInvoiceExample().createCriteria().getClass();

    /**
     * Subtracting 32 turns a lowercase ASCII first letter into its capital, so invoiceNo gives
     * InvoiceNo. The string must be non-empty and start with such a letter for the result to be a
     * capitalised name.
     */
    private static String replaceFirstCharacterToUpper(String str) {
        char[] cs = str.toCharArray();
        cs[0] -= 32;
        return String.valueOf(cs);
    }

    /**
     * Builds the method name from "and", the capitalised field and the operator's value, then
     * converts the filter values to the field's type and invokes the matching Criteria method.
     * Comparisons pass the first value, like passes the first value wrapped in %, in and not_in
     * pass the whole list, and range passes the first two values. getMethod needs an exact public
     * signature, so a name with no matching method throws NoSuchMethodException.
     */
    public static void setInvSellerInvoiceCriteriaValue(SearchFilter searchFilter, InvSellerInvoiceExample.Criteria criteria) throws Exception {
        String field = searchFilter.getFieldName();
        Operator operator = Operator.getEnumByName(convertSearchFilterOperator(searchFilter.getFieldQueryType()));
        Class<?> fieldClass = INV_SELLER_INVOICE_CLASS.get(field);
        String methodName = "and" + replaceFirstCharacterToUpper(field) + operator.getValue();
        List<Object> values = convertValueToClass(fieldClass, searchFilter.getValue());
        Method method;
        switch (operator) {
            case eq :
            case ne :
            case gt :
            case ge :
            case lt :
            case le :
                method = INV_SELLER_INVOICE_CRITERIA_CLASS.getMethod(methodName, fieldClass);
                method.invoke(criteria, values.get(0));
                break;
            case like :
                method = INV_SELLER_INVOICE_CRITERIA_CLASS.getMethod(methodName, fieldClass);
                // The argument is a String, so like works only where the looked-up method takes a
                // String, i.e. the field's type is String; a value 123 becomes %123%.
                method.invoke(criteria, "%" + values.get(0) + "%");
                break;
            case in :
            case not_in :
                method = INV_SELLER_INVOICE_CRITERIA_CLASS.getMethod(methodName, List.class);
                method.invoke(criteria, values);
                break;
            case range:
                method = INV_SELLER_INVOICE_CRITERIA_CLASS.getMethod(methodName, fieldClass, fieldClass);
                method.invoke(criteria, values.get(0), values.get(1));
                break;
            default:
                break;
        }
    }

    /**
     * Maps the search library's operator to a name for this module's Operator. tree and checkbox
     * give in, radio and eq give eq, not_in, range and like keep their names, and any other
     * operator gives null.
     */
    private static String convertSearchFilterOperator(com.calnelor.phoenix.esutils.enums.Operator operator) {
        switch (operator) {
            case tree:
            case checkbox:
                return "in";
            case radio:
            case eq:
                return "eq";
            case not_in:
                return "not_in";
            case range:
                return "range";
            case like:
                return "like";
            default:
                return null;
        }
    }

    /**
     * A sort value of "0" means ascending and any other value means descending. So createTime with
     * 0 and id with 1 give "create_time asc,id desc", and an empty list gives an empty string.
     */
    public static String joinOrderByClause(List<SearchSort> sortList) {
        return sortList.stream().map(r -> toSortColumn(r.getFieldName()) + ("0".equals(r.getSort()) ? " asc" : " desc")).collect(Collectors.joining(","));
    }

    /**
     * Only names whose underscore form is non-empty and made of letters, digits and underscores,
     * as Character checks them, are returned for the ORDER BY text. Anything else throws
     * IllegalArgumentException.
     */
    private static String toSortColumn(String fieldName) {
        String column = camelToUnderline(fieldName);
        if (column.isEmpty() || !column.chars().allMatch(c -> Character.isLetterOrDigit(c) || c == UNDERLINE_CHAR)) {
            throw new IllegalArgumentException("invalid sort field: " + fieldName);
        }
        return column;
    }

    /**
     * Puts an underscore before each uppercase character and lowercases it, so createTime gives
     * create_time. A leading capital gives a leading underscore, as in Id, which gives _id.
     */
    public static String camelToUnderline(String camelStr) {
        if(org.apache.commons.lang3.StringUtils.isEmpty(camelStr)) {
            return "";
        }
        final int len = camelStr.length();
        final StringBuilder strb = new StringBuilder((len + len >> 1));
        char c;
        for (int i = 0; i < len; ++i) {
            c = camelStr.charAt(i);
            if (Character.isUpperCase(c)) {

                strb.append(UNDERLINE_CHAR);
                strb.append(Character.toLowerCase(c));
            } else {
                strb.append(c);
            }
        }
        return strb.toString();
    }

    /**
     * The same field-type map for the pre-invoice entity, with id likewise set to Long.
     */
    private static final Map<String, Class<?>> INV_SELLER_PRE_INVOICE_CLASS = Arrays.stream(InvSellerPreInvoiceEntity.class.getDeclaredFields()).collect(Collectors.toMap(Field::getName, Field::getType));

    static {
        INV_SELLER_PRE_INVOICE_CLASS.put("id", Long.class);
    }

    private static final Class<? extends InvSellerPreInvoiceExample.Criteria> INV_SELLER_PRE_INVOICE_CRITERIA_CLASS = new InvSellerPreInvoiceExample().createCriteria().getClass();

    /**
     * Same steps as setInvSellerInvoiceCriteriaValue, resolved against the pre-invoice entity's
     * field types and Criteria class.
     */
    public static void setInvSellerPreInvoiceCriteriaValue(SearchFilter searchFilter, InvSellerPreInvoiceExample.Criteria criteria) throws Exception {
        String field = searchFilter.getFieldName();
        Operator operator = Operator.getEnumByName(convertSearchFilterOperator(searchFilter.getFieldQueryType()));
        Class<?> fieldClass = INV_SELLER_PRE_INVOICE_CLASS.get(field);
        String methodName = "and" + replaceFirstCharacterToUpper(field) + operator.getValue();
        List<Object> values = convertValueToClass(fieldClass, searchFilter.getValue());
        Method method;
        switch (operator) {
            case eq :
            case ne :
            case gt :
            case ge :
            case lt :
            case le :
                method = INV_SELLER_PRE_INVOICE_CRITERIA_CLASS.getMethod(methodName, fieldClass);
                method.invoke(criteria, values.get(0));
                break;
            case like :
                method = INV_SELLER_PRE_INVOICE_CRITERIA_CLASS.getMethod(methodName, fieldClass);
                method.invoke(criteria, "%" + values.get(0) + "%");
                break;
            case in :
            case not_in :
                method = INV_SELLER_PRE_INVOICE_CRITERIA_CLASS.getMethod(methodName, List.class);
                method.invoke(criteria, values);
                break;
            case range:
                method = INV_SELLER_PRE_INVOICE_CRITERIA_CLASS.getMethod(methodName, fieldClass, fieldClass);
                method.invoke(criteria, values.get(0), values.get(1));
                break;
            default:
                break;
        }
    }



    /**
     * Converts each value through its String form to the field's type. Long, Integer and
     * BigDecimal values are parsed, and Date values are read as epoch milliseconds through
     * DateUtil.timestampToLocalDateTime and the JVM default zone. Any other type, or an unknown
     * one, stays a String. A value that does not parse throws NumberFormatException.
     */
    private static List<Object> convertValueToClass(Class<?> clazz, List<?> valueList) {
        if (Long.class == clazz) {
            return valueList.stream().map(r -> Long.parseLong(String.valueOf(r))).collect(Collectors.toList());
        } else if (Integer.class == clazz) {
            return valueList.stream().map(r -> Integer.parseInt(String.valueOf(r))).collect(Collectors.toList());
        } else if (BigDecimal.class == clazz) {
            return valueList.stream().map(r -> new BigDecimal(String.valueOf(r))).collect(Collectors.toList());
        }else if (Date.class == clazz) {
            return valueList.stream().map(r -> Date.from(DateUtil.timestampToLocalDateTime(Long.parseLong(String.valueOf(r))).atZone(ZoneId.systemDefault()).toInstant())).collect(Collectors.toList());
        }
        return valueList.stream().map(String::valueOf).collect(Collectors.toList());
    }

    /**
     * Lowercases every character and uppercases the one after each underscore, so CREATE_TIME
     * gives createTime. A trailing underscore is dropped, and of two underscores in a row only the
     * first is removed, so a__b gives a_b. Blank input gives an empty string.
     */
    public static String underlineToCamel(String param) {
        if (param == null || "".equals(param.trim())) {
            return "";
        }
        int len = param.length();
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            char c = Character.toLowerCase(param.charAt(i));
            if (c == '_') {
                if (++i < len) {
                    sb.append(Character.toUpperCase(param.charAt(i)));
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
