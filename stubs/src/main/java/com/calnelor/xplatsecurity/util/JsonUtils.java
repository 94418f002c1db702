/*
 * Stand-in for the maker's security framework class com.calnelor.xplatsecurity.util.JsonUtils: the same
 * JSON helpers as the framework's com.calnelor.xplatframework.utils.JsonUtils.
 */
package com.calnelor.xplatsecurity.util;

public class JsonUtils extends com.calnelor.xplatframework.utils.JsonUtils {
}
