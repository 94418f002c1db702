/*
 * String helpers for invoice records: a camel-case to lower-snake converter and a bill-number
 * filter for invoices that come from orders.
 */
package com.calnelor.seller.invoice.utils;

import com.calnelor.seller.invoice.constant.enums.SystemOrigTypeEnum;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class SellerInvoiceUtil {

    /**
     * Capitalises the first character, then takes each capital plus any following lowercase
     * letters or digits as a word, and joins the words lowercased with "_". So invoiceNo gives
     * invoice_no and userID gives user_i_d; characters outside those runs are dropped.
     */
    public static String camelToUnderscored(String targetStr) {
        if (targetStr == null || "".equals(targetStr)) {
            return "";
        }
        targetStr = String.valueOf(targetStr.charAt(0)).toUpperCase().concat(targetStr.substring(1));
        StringBuffer sb = new StringBuffer();
        Pattern pattern = Pattern.compile("[A-Z]([a-z\\d]+)?");
        Matcher matcher = pattern.matcher(targetStr);
        while (matcher.find()) {
            String word = matcher.group();
            sb.append(word.toLowerCase());
            sb.append(matcher.end() == targetStr.length() ? "" : "_");
        }
        return sb.toString();
    }

    public static String replaceBillNo(String billNo, Integer systemOrigType) {
        if (null == billNo || null == systemOrigType) {
            return null;
        }
        // For the three order system types, splits on commas, drops empty entries and those
        // starting with PYT, and removes duplicates. The set keeps no fixed order, so A,PYT1,A,B
        // gives A and B joined in either order.
        if (systemOrigType.intValue() == SystemOrigTypeEnum.ORDER_MAKE.value().intValue() || systemOrigType.intValue() == SystemOrigTypeEnum.ORDER_QUERY.value().intValue() || systemOrigType.intValue() == SystemOrigTypeEnum.ORDER_UPLOAD.value().intValue()) {
            return org.apache.commons.lang3.StringUtils.join(Arrays.stream(billNo.split(",")).filter(r -> org.apache.commons.lang3.StringUtils.isNotEmpty(r) && !r.startsWith("PYT")).collect(Collectors.toSet()), ",");
        } else {
            return billNo;
        }
    }
}
