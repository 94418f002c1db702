package com.calnelor.phoenix.generator;

import com.calnelor.phoenix.generator.impl.LocalGeneratorImpl;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

/**
 * Gives a program that defines no IDGenerator of its own (the invoice service, the app) the local one.
 * Listed in META-INF/spring.factories, so it runs after the program's own configuration.
 */
public class IDGeneratorAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean(IDGenerator.class)
    public IDGenerator idGenerator() {
        return new LocalGeneratorImpl();
    }
}
