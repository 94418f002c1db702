/*
 * Stand-in for the maker's file storage class com.calnelor.phoenix.oss.DateTool: today's date as yyyyMMdd,
 * used as a folder of storage keys.
 */
package com.calnelor.phoenix.oss;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class DateTool {
    public static String today() {
        return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
    }
}
