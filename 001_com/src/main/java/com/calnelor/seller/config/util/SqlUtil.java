/*
 * Translates one generic WhereCondition into a call on a generated CfgConfigExample.Criteria by
 * reflection. The condition's ConditionOP is mapped to a SqlOperator, the field's Java type is
 * taken from CfgConfigEntity's declared fields (with configType and status forced to Byte), and a
 * method named "and" + capitalized field + operator value is resolved on the Criteria class. The
 * condition's string values are parsed into that type before the call, so both the name and the
 * parameter types must match the generated criteria methods exactly. Reflection and parse failures
 * are thrown to the caller.
 */
package com.calnelor.seller.config.util;

import com.google.common.collect.Lists;
import com.calnelor.openapi.domain.entity.common.ConditionOP;
import com.calnelor.openapi.domain.entity.common.WhereCondition;
import com.calnelor.seller.config.core.enums.SqlOperator;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * 处理 Sql 语句工具类.
 */
public class SqlUtil {

    /**
     * 配置中的所有 实体属性与属性类类型Map.
     */
    private static final Map<String, Class<?>> CFG_CONFIG_CLASS = Arrays
            .stream(CfgConfigEntity.class
                    .getDeclaredFields()).collect(Collectors.toMap(
                    Field::getName, Field::getType));

    /**
     * 配置中所有属性的 类方法.
     */
    private static final Class<? extends CfgConfigExample.Criteria> CFG_CONFIG_CRITERIA_CLASS =
            new CfgConfigExample().createCriteria().getClass();

    /**
     * 配置中属性的java type 应该为 byte 而不是 integer
     */
    private static final List<String> CFG_CONFIG_INTEGER_TO_BYTE_FIELD = Lists
            .newArrayList("configType", "status");

    public static void setCfgConfigCriteriaValue(final WhereCondition condition,
                                                 final CfgConfigExample.Criteria criteria)
            throws Exception {
        // The field name must exactly match a declared CfgConfigEntity field; an unknown name
        // leaves fieldClass null.
        final String field = condition.getField();

        final SqlOperator operator = convertSearchFilterOperator(condition
                .getConditionOP());
        // convertSearchFilterOperator returns null for any ConditionOP without a case, so such
        // operators are rejected here.
        if (Objects.isNull(operator)) {
            throw new RuntimeException("未知的操作符");
        }

        Class<?> fieldClass = CFG_CONFIG_CLASS.get(field);

        // 如果需要转成byte类型
        if (CFG_CONFIG_INTEGER_TO_BYTE_FIELD.contains(field)) {
            // With Byte, getMethod looks up the Byte-parameter overload and values are parsed with
            // Byte.parseByte, e.g. status "1" becomes (byte) 1.
            fieldClass = Byte.class;
        }

        //组成方法名
        final String methodName = "and" + (replaceFirstCharacterToUpper(field))
                + operator.getValue();

        //执行方法
        switch (operator) {
            // The method name is "and" + capitalized field + SqlOperator.getValue(), e.g. field
            // "taxNo" gives "andTaxNo" followed by the eq operator's suffix.
            case eq:
            case ne:
            case gt:
            case ge:
            case lt:
            case le: {
                Method method = CFG_CONFIG_CRITERIA_CLASS.getMethod(methodName, fieldClass);
                method.invoke(criteria, convertValueToClass(fieldClass, condition.getValue()));
                break;
            }
            case like:
            case not_like: {
                Method method = CFG_CONFIG_CRITERIA_CLASS.getMethod(methodName, fieldClass);
                // The converted value is wrapped for substring matching, e.g. "abc" becomes
                // "%abc%".
                method.invoke(criteria, "%" + convertValueToClass(fieldClass, condition.getValue()) + "%");
                break;
            }
            case in:
            case not_in: {
                // In-list criteria methods take a List, so the lookup uses List.class whatever the
                // field type, while each element is still converted to fieldClass.
                Method method = CFG_CONFIG_CRITERIA_CLASS.getMethod(methodName, List.class);
                method.invoke(criteria, convertValueToClass(fieldClass, condition.getValues()));
                break;
            }
            case range: {
                // The first value is the lower bound and the second the upper; fewer than two
                // values throws IndexOutOfBoundsException and extra values are ignored. Control
                // then falls into the empty default.
                List<Object> values = convertValueToClass(fieldClass, condition.getValues());
                Method method = CFG_CONFIG_CRITERIA_CLASS.
                        getMethod(methodName, fieldClass, fieldClass);
                method.invoke(criteria, values.get(0), values.get(1));
            }
            default: {
            }
        }
    }

    private static SqlOperator convertSearchFilterOperator(
            final ConditionOP conditionOP) {
        SqlOperator rst = null;
        // A null ConditionOP throws NullPointerException at this switch; neq maps to ne, and both
        // range and between map to range.
        switch (conditionOP) {
            case eq: {
                rst = SqlOperator.eq;
                break;
            }
            case neq: {
                rst = SqlOperator.ne;
                break;
            }
            case in: {
                rst = SqlOperator.in;
                break;
            }
            case like: {
                rst = SqlOperator.like;
                break;
            }
            case range:
            case between: {
                rst = SqlOperator.range;
                break;
            }
            case gt: {
                rst = SqlOperator.gt;
                break;
            }
            case ge: {
                rst = SqlOperator.ge;
                break;
            }
            case lt: {
                rst = SqlOperator.lt;
                break;
            }
            case le: {
                rst = SqlOperator.le;
                break;
            }
            case not_like: {
                rst = SqlOperator.not_like;
                break;
            }
            default:
        }
        return rst;
    }

    //replace first character upper.
    private static String replaceFirstCharacterToUpper(String str) {
        // Subtracting 32 turns an ASCII lowercase letter into uppercase, e.g. "status" becomes
        // "Status"; the first character must be such a letter, and an empty string throws
        // ArrayIndexOutOfBoundsException.
        char[] cs = str.toCharArray();
        cs[0] -= 32;
        return String.valueOf(cs);
    }

    private static List<Object> convertValueToClass(final Class<?> clazz,
                                                    final List<String> valueList) {
        // Only these boxed classes are matched by identity; any other type, String included, keeps
        // the values as strings.
        if (Long.class == clazz) {
            return valueList.stream().map(Long::parseLong)
                    .collect(Collectors.toList());
        } else if (Integer.class == clazz) {
            return valueList.stream().map(Integer::parseInt)
                    .collect(Collectors.toList());
        } else if (BigDecimal.class == clazz) {
            return valueList.stream().map(BigDecimal::new)
                    .collect(Collectors.toList());
        } else if (Date.class == clazz) {
            // Each value must be a numeric timestamp string; DateTools converts it and the result
            // is read in the JVM default zone, and a null conversion result throws
            // NullPointerException.
            return valueList.stream().map(r -> Date.from(
                    Objects.requireNonNull(DateTools.timestampToLocalDateTime(
                            Long.parseLong(r))).atZone(ZoneId.systemDefault()).toInstant()))
                    .collect(Collectors.toList());
        } else if (Byte.class == clazz) {
            return valueList.stream().map(Byte::parseByte)
                    .collect(Collectors.toList());
        }
        //others
        return valueList.stream().map(String::valueOf)
                .collect(Collectors.toList());
    }

    private static Object convertValueToClass(final Class<?> clazz,
                                              final String value) {
        // Parse errors such as NumberFormatException propagate out of setCfgConfigCriteriaValue.
        if (Long.class == clazz) {
            return Long.parseLong(value);
        } else if (Integer.class == clazz) {
            return Integer.parseInt(value);
        } else if (BigDecimal.class == clazz) {
            return new BigDecimal(value);
        } else if (Date.class == clazz) {
            return Date.from(Objects
                    .requireNonNull(DateTools.timestampToLocalDateTime(Long.parseLong(value)))
                    .atZone(ZoneId.systemDefault()).toInstant());
        } else if (Byte.class == clazz) {
            return Byte.parseByte(value);
        }
        //others
        return value;
    }
}
