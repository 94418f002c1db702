/*
 * Stand-in for the maker's framework annotation com.calnelor.xplat.aws.spring.annotation.EnableAwsClient: turns on the SQS client and the listeners in the given packages.
 */
package com.calnelor.xplat.aws.spring.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EnableAwsClient {
  String[] packages() default {};
}
