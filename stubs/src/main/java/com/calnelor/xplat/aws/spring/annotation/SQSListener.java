/*
 * Stand-in for the maker's AWS client annotation com.calnelor.xplat.aws.spring.annotation.SQSListener:
 * marks a BaseSQSListener that receives the messages of a queue (in a package named by @EnableAwsClient).
 */
package com.calnelor.xplat.aws.spring.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SQSListener {
    String queueName();

    String namespace() default "";

    /** Deliver every message attribute as a header. */
    boolean attributeAll() default false;
}
