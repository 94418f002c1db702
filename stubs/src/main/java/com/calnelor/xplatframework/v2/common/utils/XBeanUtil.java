/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.v2.common.utils.XBeanUtil: copies the
 * non-null like-named properties of one bean onto another, less the ignored ones.
 */
package com.calnelor.xplatframework.v2.common.utils;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class XBeanUtil {
    public static void copyProperties(Object source, Object target, String... ignoreProperties) {
        BeanWrapper src = new BeanWrapperImpl(source);
        Set<String> ignored = new HashSet<>(Arrays.asList(ignoreProperties));
        for (PropertyDescriptor pd : src.getPropertyDescriptors()) {
            if (pd.getReadMethod() != null && src.getPropertyValue(pd.getName()) == null) {
                ignored.add(pd.getName());
            }
        }
        org.springframework.beans.BeanUtils.copyProperties(source, target, ignored.toArray(new String[0]));
    }
}
