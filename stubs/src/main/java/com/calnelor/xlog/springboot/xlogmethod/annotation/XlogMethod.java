/*
 * Stand-in for the maker's log library annotation com.calnelor.xlog.springboot.xlogmethod.annotation.XlogMethod:
 * a call of the marked method is logged with its time and the log points set during it (XlogMethodAspect).
 */
package com.calnelor.xlog.springboot.xlogmethod.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface XlogMethod {
}
