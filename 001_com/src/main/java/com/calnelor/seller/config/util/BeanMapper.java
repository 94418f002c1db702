package com.calnelor.seller.config.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.BeanUtils;

/**
 * <pre>
 * Description: 对象属性复制
 * </pre>
 * Copies the readable properties of one bean onto the writable properties of the same name and a
 * fitting type of another.
 */
public class BeanMapper {

    private BeanMapper() {
    }

    /**
     * 复制属性 from source onto destination; a null source leaves destination as it is.
     */
    public static void copy(Object source, Object destination) {
        if (source == null || destination == null) {
            return;
        }
        BeanUtils.copyProperties(source, destination);
    }

    /**
     * 复制属性 into a new instance of the class.
     */
    public static <T> T map(Object source, Class<T> destinationClass) {
        if (source == null) {
            return null;
        }
        T destination = BeanUtils.instantiateClass(destinationClass);
        copy(source, destination);
        return destination;
    }

    /**
     * 复制列表: one new instance of the class for each element; null gives an empty list.
     */
    public static <T> List<T> mapList(Collection<?> sources, Class<T> destinationClass) {
        List<T> result = new ArrayList<>();
        if (sources != null) {
            for (Object source : sources) {
                result.add(map(source, destinationClass));
            }
        }
        return result;
    }
}
