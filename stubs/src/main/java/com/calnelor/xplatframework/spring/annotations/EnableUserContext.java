/*
 * Stand-in for the maker's framework annotation com.calnelor.xplatframework.spring.annotations.EnableUserContext: turns on the user context that holds the user the request header carries.
 */
package com.calnelor.xplatframework.spring.annotations;

import com.calnelor.xplatframework.spring.domain.UserContextConfiguration;
import org.springframework.context.annotation.Import;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Import(UserContextConfiguration.class)
public @interface EnableUserContext {
}
