package com.calnelor.seller.config.util;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.util.ReflectionUtils;

/**
 * <pre>
 * Description: 对象属性复制
 * </pre>
 * Copies the readable properties of one bean onto the writable properties of the same name and a
 * fitting type of another. A property whose value is a bean of another class (or a list of such
 * beans) is copied by name into a new instance of the destination's class, so the client, contract
 * and gateway forms of the same model map onto each other.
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
        for (PropertyDescriptor target : BeanUtils.getPropertyDescriptors(destination.getClass())) {
            Method write = target.getWriteMethod();
            PropertyDescriptor from = BeanUtils.getPropertyDescriptor(source.getClass(), target.getName());
            if (write == null || from == null || from.getReadMethod() == null) {
                continue;
            }
            try {
                ReflectionUtils.makeAccessible(from.getReadMethod());
                ReflectionUtils.makeAccessible(write);
                Object value = from.getReadMethod().invoke(source);
                Class<?> type = write.getParameterTypes()[0];
                if (value == null) {
                    continue;
                }
                if (!type.isInstance(value) && isBean(type)) {
                    write.invoke(destination, map(value, type));
                } else if (value instanceof List) {
                    Class<?> element = elementType(write.getGenericParameterTypes()[0]);
                    List<?> list = (List<?>) value;
                    if (element != null && isBean(element) && list.stream().anyMatch(e -> e != null && !element.isInstance(e))) {
                        List<Object> copied = new ArrayList<>();
                        list.forEach(e -> copied.add(element.isInstance(e) ? e : map(e, element)));
                        write.invoke(destination, copied);
                    }
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                // a property that cannot be copied this way stays as the plain copy left it
            }
        }
    }

    /**
     * A model class of this program or of the services it calls: not a JDK type, enum or interface,
     * and made with no arguments.
     */
    private static boolean isBean(Class<?> type) {
        if (type.isPrimitive() || type.isEnum() || type.isInterface() || type.isArray()
                || java.lang.reflect.Modifier.isAbstract(type.getModifiers()) || type.getName().startsWith("java.")) {
            return false;
        }
        try {
            type.getDeclaredConstructor();
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    private static Class<?> elementType(Type type) {
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (arguments.length == 1 && arguments[0] instanceof Class) {
                return (Class<?>) arguments[0];
            }
        }
        return null;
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
