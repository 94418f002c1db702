/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.config.jackson.CMappingJacksonObjectMapper:
 * the services' ObjectMapper, which ignores unknown properties, registers the Jackson modules found
 * on the class path (Java time, Kotlin, ...) and writes a null map key as "null" (a rule match
 * answers the queries no rule matched under the null key, which the invoice service reads back).
 */
package com.calnelor.xplatframework.config.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class CMappingJacksonObjectMapper extends ObjectMapper {
    public CMappingJacksonObjectMapper() {
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        findAndRegisterModules();
        getSerializerProvider().setNullKeySerializer(new JsonSerializer<Object>() {
            @Override
            public void serialize(Object value, JsonGenerator generator, SerializerProvider serializers) throws IOException {
                generator.writeFieldName("null");
            }
        });
    }
}
