/*
 * Stand-in for the maker's global message SDK annotation
 * com.calnelor.apollo.janus.standalone.sdk.annotation.GlobalMessageEventListener: names the queue a
 * listener bean receives (delivered in process through the SQS stand-in's queues).
 */
package com.calnelor.apollo.janus.standalone.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GlobalMessageEventListener {
    String queueName();
}
