/*
 * Stand-in for the maker's framework annotation com.calnelor.xplatframework.spring.annotations.EnablePassUserInfoToMicroService: passes the current user's header on to the services that Feign calls.
 */
package com.calnelor.xplatframework.spring.annotations;

import com.calnelor.xplatframework.spring.feign.PassUserInfoConfiguration;
import org.springframework.context.annotation.Import;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Import(PassUserInfoConfiguration.class)
public @interface EnablePassUserInfoToMicroService {
}
