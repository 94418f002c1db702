/*
 * Stand-in for the maker's security framework annotation com.calnelor.xplatsecurity.annotation.SkipAuth:
 * marks a handler method that needs no access token.
 */
package com.calnelor.xplatsecurity.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface SkipAuth {
}
