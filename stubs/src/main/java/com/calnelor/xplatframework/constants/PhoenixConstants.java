/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.constants.PhoenixConstants: names
 * of the shared integration queues.
 */
package com.calnelor.xplatframework.constants;

public class PhoenixConstants {
    public static final String IT_BUS_PRIORITY_HIGH = "it-bus-priority-high";
    public static final String IT_BUS_PRIORITY_LOW = "it-bus-priority-low";
}
