/*
 * Stand-in for the maker's framework annotation com.calnelor.common.config.log.EnableWebLog: turns on the log of web requests.
 */
package com.calnelor.common.config.log;

import org.springframework.context.annotation.Import;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Import(WebLogConfiguration.class)
public @interface EnableWebLog {
}
