/*
 * Stand-in for the maker's common library class com.calnelor.zeus.basecommon.help.list.ListHelp: whether a
 * list (null-safe) has any element.
 */
package com.calnelor.zeus.basecommon.help.list;

import java.util.Collection;

public class ListHelp {
    public static boolean safeAny(Collection<?> list) {
        return list != null && !list.isEmpty();
    }
}
