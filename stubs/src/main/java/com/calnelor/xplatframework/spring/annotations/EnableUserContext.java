/*
 * Stand-in for the maker's framework annotation com.calnelor.xplatframework.spring.annotations.EnableUserContext: turns on the user context that holds the user the request header carries.
 */
package com.calnelor.xplatframework.spring.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EnableUserContext {
}
