/*
 * Copies field values by reflection from one object to another. Only fields whose names fully
 * match a regex and whose declared generic types are identical on both sides are copied.
 */
package com.calnelor.seller.invoice.utils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.util.Assert;

/**
 * Bean拷贝的公用扩展类，正常的Bean工具用，仅对正则过滤的拓展
 */
public class BeanUtilsExtend extends BeanUtils {

    private static final Logger logger = LoggerFactory.getLogger(BeanUtilsExtend.class);

    /**
     * 拷贝 Bean 中名称匹配正则且类型相同的属性
     *
     * @param source 数据源
     * @param target 目标
     * @param regex 拷贝过滤条件
     */
    public static void copyMatchedProperties(Object source, Object target, String regex) {
        Assert.notNull(source, "Source must not be null");
        Assert.notNull(target, "Target must not be null");
        Assert.notNull(regex, "Regex must not be null");
        // Only fields declared directly on the runtime classes are seen, so inherited fields of
        // either object are neither read nor written.
        Field[] srcFields = source.getClass().getDeclaredFields();
        if (srcFields.length > 0) {
            Map<String, Field> map = new HashMap<>();
            for (Field field : srcFields) {
                // matches needs the whole name to fit, e.g. "amount.*" takes amountWithTax but not
                // taxAmount.
                if (field.getName().matches(regex)) {
                    map.put(field.getName(), field);
                }
            }
            if (!map.isEmpty()) {
                Field[] tarFields = target.getClass().getDeclaredFields();
                for (Field tarField : tarFields) {
                    Field srcField = map.get(tarField.getName());
                    // Generic types must be equal, so List<String> is not copied into List<Long>,
                    // and int is not copied into Integer.
                    if (srcField != null && srcField.getGenericType().equals(tarField.getGenericType())) {
                        srcField.setAccessible(true);
                        tarField.setAccessible(true);
                        try {
                            // Values are copied as they are, nulls included. A failed access is
                            // logged and the loop moves on to the next field.
                            tarField.set(target, srcField.get(source));
                        } catch (IllegalAccessException e) {
                            logger.error("IllegalAccessException", e);
                        }
                    }
                }
            }
        }
    }

}
