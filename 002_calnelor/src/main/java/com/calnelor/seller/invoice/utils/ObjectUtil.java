/*
 * Small static helpers that pass values to setters or consumers supplied by the caller. One
 * applies a criterion only when the value is non-null and, for strings and lists, non-empty.
 * Another forwards two bounds unchanged, and a third writes a default when a getter returns null.
 * The last feeds a list to a consumer in fixed-size slices.
 */
package com.calnelor.seller.invoice.utils;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.model.EmailConfigEntity;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ObjectUtil {

    /**
     * 将String,List参数追加到查询条件中
     * 1.null/""/[]不追加
     *
     * @param function Consumer<Object>
     */
    public static<T> void appendCriteriaNotEmpty(Consumer<T> function, T param){
        if(null == param){
            return;
        }

        // Strings and lists get an emptiness check and return either way; any other non-null value
        // is passed on without a check.
        if(param instanceof String){
            if (StringUtils.isNotEmpty((CharSequence) param)) {
                function.accept(param);
            }
            return;
        }

        if(param instanceof List){
            if (CollectionUtils.isNotEmpty((List) param)) {
                function.accept(param);
            }
            return;
        }

        function.accept(param);
    }

    /**
     * 追加 between xxx and xxx
     */
    public static <T, U> void appendCriteriaBetweenAnd(BiConsumer<T, U> function, T param1, U param2){
        function.accept(param1, param2);
    }

    /**
     * 获取的值为空时设置默认值
     */
    public static <T, U> void checkNullSetValue(Supplier<U> supplier, Consumer<U> consumer, T param, U defaultValue) {
        // The getter is called once, and the default is written only when it returns null, so an
        // existing value is never replaced.
        if (null == supplier.get()) {
            consumer.accept(defaultValue);
        }
    }

    public static<T> void updateBatchBySize(Consumer<List<T>> consumer ,List<T> list,int size) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        // Lists.partition gives consecutive sublists of size elements, the last possibly shorter;
        // size must be positive. For example, 5 items with size 2 call the consumer with 2, 2 and
        // 1 elements.
        List<List<T>> partition = Lists.partition(list, size);
        partition.forEach(consumer);
    }

    public static void main(String[] args) {
        EmailConfigEntity mailConfig = new EmailConfigEntity();
        checkNullSetValue(mailConfig::getPickUcAddress, mailConfig::setPickUcAddress, mailConfig, false);

        System.out.println(mailConfig);
    }
}
