/*
 * Stand-in for the maker's framework annotation com.calnelor.xplat.aws.spring.annotation.EnableAwsClient: turns on the SQS client and the listeners in the given packages.
 */
package com.calnelor.xplat.aws.spring.annotation;

import com.calnelor.xplat.aws.spring.SqsListenerRegistrar;
import org.springframework.context.annotation.Import;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Import(SqsListenerRegistrar.class)
public @interface EnableAwsClient {
  String[] packages() default {};
}
