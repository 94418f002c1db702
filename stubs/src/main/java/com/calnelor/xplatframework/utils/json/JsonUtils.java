/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.utils.json.JsonUtils: the same JSON
 * helpers as com.calnelor.xplatframework.utils.JsonUtils, under the framework's newer package.
 */
package com.calnelor.xplatframework.utils.json;

public class JsonUtils extends com.calnelor.xplatframework.utils.JsonUtils {
}
