/*
 * Stand-in for the maker's framework annotation com.calnelor.phoenix.oss.annotations.EnableOss: turns on the file storage client.
 */
package com.calnelor.phoenix.oss.annotations;

import com.calnelor.phoenix.oss.OssConfiguration;
import org.springframework.context.annotation.Import;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Import(OssConfiguration.class)
public @interface EnableOss {
}
