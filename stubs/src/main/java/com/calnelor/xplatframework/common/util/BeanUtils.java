/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.common.util.BeanUtils: copies the
 * like-named properties of one bean to another (source first), as Spring's BeanUtils does; a value of
 * another type is converted where a converter serves the pair (BigDecimal to String, say).
 */
package com.calnelor.xplatframework.common.util;

import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.core.convert.support.DefaultConversionService;

public abstract class BeanUtils extends org.springframework.beans.BeanUtils {

    public static void copyProperties(Object source, Object target) {
        copyProperties(source, target, new String[0]);
    }

    public static void copyProperties(Object source, Object target, String... ignoreProperties) {
        org.springframework.beans.BeanUtils.copyProperties(source, target, ignoreProperties);
        List<String> ignored = Arrays.asList(ignoreProperties == null ? new String[0] : ignoreProperties);
        BeanWrapper from = PropertyAccessorFactory.forBeanPropertyAccess(source);
        BeanWrapper to = PropertyAccessorFactory.forBeanPropertyAccess(target);
        to.setConversionService(DefaultConversionService.getSharedInstance());
        for (PropertyDescriptor targetProperty : to.getPropertyDescriptors()) {
            String name = targetProperty.getName();
            if (ignored.contains(name) || !to.isWritableProperty(name) || !from.isReadableProperty(name)) {
                continue;
            }
            Class<?> sourceType = from.getPropertyType(name);
            if (sourceType == null || org.springframework.util.ClassUtils.isAssignable(targetProperty.getPropertyType(), sourceType)) {
                continue; // copied above, as Spring copies it
            }
            Object value = from.getPropertyValue(name);
            if (value != null && DefaultConversionService.getSharedInstance().canConvert(sourceType, targetProperty.getPropertyType())) {
                try {
                    to.setPropertyValue(name, value);
                } catch (org.springframework.beans.BeansException notConvertible) {
                    // a value the converter refuses stays unset, as a type mismatch does in Spring's copy
                }
            }
        }
    }
}
