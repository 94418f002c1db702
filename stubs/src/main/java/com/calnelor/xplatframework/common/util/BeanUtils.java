/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.common.util.BeanUtils: copies the
 * like-named properties of one bean to another (source first), as Spring's BeanUtils does.
 */
package com.calnelor.xplatframework.common.util;

public abstract class BeanUtils extends org.springframework.beans.BeanUtils {
}
