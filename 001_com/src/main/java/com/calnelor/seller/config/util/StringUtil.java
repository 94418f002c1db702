package com.calnelor.seller.config.util;

import com.alibaba.fastjson.JSON;

import java.util.function.Consumer;

/**
 * <pre>
 * Description: 字符串工具
 * </pre>
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * Adds the criterion only when the value is not null.
     */
    public static <T> void appendCriteriaNotNull(Consumer<T> criterion, T value) {
        if (value != null) {
            criterion.accept(value);
        }
    }

    /**
     * 拼接键值, for logs: "k1=v1,k2=v2"; an odd last part stands alone.
     */
    public static String appendKV(String... parts) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < parts.length; i += 2) {
            if (result.length() > 0) {
                result.append(',');
            }
            result.append(parts[i]);
            if (i + 1 < parts.length) {
                result.append('=').append(parts[i + 1]);
            }
        }
        return result.toString();
    }

    /**
     * 描述对象, for logs: the bean as JSON.
     */
    public static String describeBean(Object bean) {
        return JSON.toJSONString(bean);
    }

    /**
     * null as the empty string.
     */
    public static String fillEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * 驼峰转下划线: "sellerTaxNo" gives "seller_tax_no"; null stays null.
     */
    public static String camelToUnderline(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(value.length() + 8);
        for (char c : value.toCharArray()) {
            if (Character.isUpperCase(c)) {
                if (result.length() > 0) {
                    result.append('_');
                }
                result.append(Character.toLowerCase(c));
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }
}
