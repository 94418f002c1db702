/*
 * Publishes Swagger 2 documentation in two groups built from RestController handlers, in every
 * profile except prod. "api-v1" accepts all paths and declares an x-access-token header key.
 * "other" excludes /api/v1/ paths. Both groups add an optional x-phoenix-userinfo header parameter
 * to every operation.
 */
package com.calnelor.seller.invoice.config;

import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.builders.ParameterBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.schema.ModelRef;
import springfox.documentation.service.ApiKey;
import springfox.documentation.service.AuthorizationScope;
import springfox.documentation.service.Parameter;
import springfox.documentation.service.SecurityReference;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * The "!prod" profile condition means neither Docket bean exists when prod is active.
 */
@Profile("!prod")
@Configuration
@EnableSwagger2
public class SpringFoxConfiguration {

  @Bean
  public Docket imscApiV1Docket() {
    // Each call builds its own header parameter list, so the two groups share no mutable state.
    ParameterBuilder tokenPar = new ParameterBuilder();
    List<Parameter> paramList = Lists.newArrayList();
    tokenPar.name("x-phoenix-userinfo").description("用户信息")
            .modelRef(new ModelRef("string")).parameterType("header")
            .required(false).build();
    paramList.add(tokenPar.build());
    // The ".*" regex accepts every path, so this group's only filter is the RestController class
    // annotation.
    return new Docket(DocumentationType.SWAGGER_2)
            .securitySchemes(apiKeys())
            .select().paths(PathSelectors.regex(".*"))
            .apis(RequestHandlerSelectors.withClassAnnotation(RestController.class))
            .build().globalOperationParameters(paramList)
            .groupName("api-v1");
  }

  /**
   * The "other" group lists RestController handlers outside /api/v1/. Paths under /api/v1/
   * therefore appear only in the api-v1 group.
   */
  @Bean
  public Docket imscRestDocket() {

    ParameterBuilder tokenPar = new ParameterBuilder();
    List<Parameter> paramList = Lists.newArrayList();
    tokenPar.name("x-phoenix-userinfo").description("用户信息")
            .modelRef(new ModelRef("string")).parameterType("header")
            .required(false).build();
    paramList.add(tokenPar.build());
    return new Docket(DocumentationType.SWAGGER_2)
            .select().apis(RequestHandlerSelectors.withClassAnnotation(RestController.class))
            .paths(input -> !PathSelectors.regex("/api/v1/.*").apply(input))
            .build().globalOperationParameters(paramList)
            .groupName("other");
  }

  /**
   * Declares an API key read from the x-access-token header, which the api-v1 Docket registers as
   * its security scheme.
   */
  private List<ApiKey> apiKeys() {
    return Lists.newArrayList(
            new ApiKey("x-access-token", "x-access-token", "header"));
  }

  private List<SecurityReference> defaultAuth() {
    AuthorizationScope authorizationScope
            = new AuthorizationScope("global", "accessEverything");
    AuthorizationScope[] authorizationScopes = new AuthorizationScope[1];
    authorizationScopes[0] = authorizationScope;
    return Lists.newArrayList(
            new SecurityReference("x-access-token", authorizationScopes));
  }
}
