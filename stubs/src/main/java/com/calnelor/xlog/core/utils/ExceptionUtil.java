/*
 * Stand-in for the maker's log library class com.calnelor.xlog.core.utils.ExceptionUtil: the text of an
 * exception (its class, message and stack trace) for a log point.
 */
package com.calnelor.xlog.core.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {
    public static String toDesc(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
