/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.config.jackson.CMappingJacksonObjectMapper:
 * the services' ObjectMapper, which ignores unknown properties and registers the Jackson modules found
 * on the class path (Java time, Kotlin, ...).
 */
package com.calnelor.xplatframework.config.jackson;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class CMappingJacksonObjectMapper extends ObjectMapper {
    public CMappingJacksonObjectMapper() {
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        findAndRegisterModules();
    }
}
