/*
 * Registers two Springfox Swagger 2 documentation groups that exist in every profile except prod.
 * "api-v1" uses Springfox's default handler selection on any path, while "other" takes only
 * @RestController classes whose paths fall outside /api/v1/.
 */
package com.calnelor.seller.config.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@Profile("!prod")
@Configuration
@EnableSwagger2
public class SpringFoxConfiguration {
    @Bean
    public Docket imscApiV1Docket() {
        // No apis selector is set, so the default handler selection applies, and the regex ".*"
        // accepts every path.
        return new Docket(DocumentationType.SWAGGER_2)
                .select()
                .paths(PathSelectors.regex(".*"))
                .build()
                .groupName("api-v1");
    }

    @Bean
    public Docket imscRestDocket() {
        // Group "other" holds only @RestController handlers outside /api/v1/, so those also appear
        // in api-v1.
        return new Docket(DocumentationType.SWAGGER_2)
                .select()
                .apis(RequestHandlerSelectors.withClassAnnotation(RestController.class))
                .paths(input -> !PathSelectors.regex("/api/v1/.*").apply(input))
                .build().groupName("other");
    }
}
