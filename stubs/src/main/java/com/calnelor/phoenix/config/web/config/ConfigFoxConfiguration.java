/*
 * Stand-in for the Swagger setup of the maker's config web module; the seller app filters it out of its scan.
 */
package com.calnelor.phoenix.config.web.config;

import org.springframework.context.annotation.Configuration;

@Configuration
public class ConfigFoxConfiguration {
}
