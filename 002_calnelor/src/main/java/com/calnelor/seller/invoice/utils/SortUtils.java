/*
 * Reorders a list in place so that items whose key is in orderList follow that list's order, and
 * unlisted items come after them in their earlier relative order.
 */
package com.calnelor.seller.invoice.utils;

import java.util.List;
import java.util.function.Function;

public class SortUtils {

    public static <T> void sort(List<T> list, List<Long> orderList, Function<T, Long> func) {
        int size = orderList.size();
        Function<T, Integer> func1 = o -> {
            int index = orderList.indexOf(func.apply(o));
            return index != -1 ? size - index : index;
        };
        list.sort((o1, o2) -> func1.apply(o2) - func1.apply(o1));
    }

}
