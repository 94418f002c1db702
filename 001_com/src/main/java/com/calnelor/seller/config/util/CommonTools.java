package com.calnelor.seller.config.util;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import org.slf4j.helpers.MessageFormatter;

/**
 * <pre>
 * Description: 通用工具
 * </pre>
 */
public class CommonTools {

    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /**
     * The tax authority counts a field's length in GBK bytes: a Chinese character takes two.
     */
    private static final Charset GBK = Charset.forName("GBK");

    private CommonTools() {
    }

    /**
     * 为空判断: null, an empty string, collection, map or array.
     */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        if (value.getClass().isArray()) {
            return Array.getLength(value) == 0;
        }
        return false;
    }

    /**
     * 有效的id: not null and greater than 0.
     */
    public static boolean isValid(Long id) {
        return id != null && id > 0;
    }

    /**
     * 字符长度, a Chinese character counting two; 0 for null.
     */
    public static int getStringCharLength(String value) {
        return value == null ? 0 : value.getBytes(GBK).length;
    }

    /**
     * 是否包含中文
     */
    public static boolean checkContainChineseValue(String value) {
        return value != null && CHINESE.matcher(value).find();
    }

    /**
     * 格式化: each "{}" in the pattern takes the next argument, as in log messages.
     */
    public static String format(String pattern, Object... args) {
        return MessageFormatter.arrayFormat(pattern, args).getMessage();
    }

    /**
     * Adds the value to the list kept under the key, starting the list when the key is new.
     */
    public static <K, V> void mapPutValue(Map<K, List<V>> map, K key, V value) {
        map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static Long nullToZero(Long value) {
        return value == null ? 0L : value;
    }

    /**
     * Passes the value to the setter unless it is null.
     */
    public static <T> void setValue(Consumer<T> setter, T value) {
        if (value != null) {
            setter.accept(value);
        }
    }

    /**
     * 创建文件 with its missing parent folders; an existing file is kept.
     */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
            throw new IOException("cannot create folder " + parent);
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }
}
