/*
 * Exposes a single IDGenerator instance as a Spring bean through a @Bean factory method.
 */
package com.calnelor.seller.config.config.fake;

import com.calnelor.phoenix.generator.IDGenerator;

import org.springframework.context.annotation.Bean;

public class IdGenerator {

    @Bean
    public IDGenerator genIdGenerator() {
        return new IDGenerator();
    }
}
