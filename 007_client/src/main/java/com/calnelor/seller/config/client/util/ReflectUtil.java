package com.calnelor.seller.config.client.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a bean's fields by name, so a config rule's bill attributes (a field name and a value) can
 * be compared with the bill or request they are matched against.
 */
public final class ReflectUtil {

    private ReflectUtil() {
    }

    /**
     * The bean's fields, its superclasses' included, as name to text; fields that are null are left
     * out, so a lookup of them gives null. A field of a subclass hides one of the same name above it.
     */
    public static Map<String, String> bean2map(Object bean) {
        Map<String, String> map = new HashMap<>();
        if (bean == null) {
            return map;
        }
        for (Class<?> type = bean.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(bean);
                    if (value != null) {
                        map.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException | RuntimeException e) {
                    // a field that cannot be read is left out, like a null one
                }
            }
        }
        return map;
    }
}
