/*
 * Registers two Swagger 2 documentation groups outside the prod profile, split by the /api/v1
 * prefix: api-v1 covers paths under it, and other covers @RestController handlers outside it. Both
 * groups add an optional x-phoenix-userinfo string header to every operation. Only api-v1 declares
 * the x-access-token header key, and the private helpers build the security reference it applies.
 */
package com.calnelor.seller.app.config;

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
import springfox.documentation.spi.service.contexts.SecurityContext;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * swagger 配置
 *
 */
@Profile("!prod") //生产环境需要禁用
@Configuration
@EnableSwagger2
public class SellerFoxConfiguration {

  /**
   * Both dockets use this prefix as a single split point, so changing it moves endpoints between
   * the groups together.
   */
  private static final String API_PREFIX = "/api/v1";

  @Bean
  public Docket imscApiV1Docket() {

    ParameterBuilder tokenPar = new ParameterBuilder();
    List<Parameter> paramList = Lists.newArrayList();

    tokenPar.name("x-phoenix-userinfo")
        .description("用户信息")
        .modelRef(new ModelRef("string"))
        .parameterType("header")
        .required(false)
        .build();
    paramList.add(tokenPar.build());

    // With the prefix filter, /api/v1/orders falls in this group and /health does not.
    return new Docket(DocumentationType.SWAGGER_2)
            .securitySchemes(apiKeys())
            .securityContexts(Lists.newArrayList(securityContext()))
          .select()
          .paths(PathSelectors.regex(".*"))
          .paths(PathSelectors.regex(API_PREFIX + "/.*"))
          .build()
          .globalOperationParameters(paramList)
          .groupName("api-v1");

  }

  @Bean
  public Docket imscRestDocket() {

    ParameterBuilder tokenPar = new ParameterBuilder();
    List<Parameter> paramList = Lists.newArrayList();

    tokenPar.name("x-phoenix-userinfo")
        .description("用户信息")
        .modelRef(new ModelRef("string"))
        .parameterType("header")
        .required(false)
        .build();
    paramList.add(tokenPar.build());

    // The negated regex makes this group the complement of api-v1 among @RestController classes,
    // so /api/v1/x is left out and /internal/x is kept.
    return new Docket(DocumentationType.SWAGGER_2)
        .select()
        .apis(RequestHandlerSelectors.withClassAnnotation(RestController.class))
        .paths(path -> !PathSelectors.regex(API_PREFIX + "/.*").apply(path))
        .build()
        .globalOperationParameters(paramList)
        .groupName("other");
  }

  /**
   * The key name here must match the name in defaultAuth, or the reference resolves to no scheme.
   */
  private List<ApiKey> apiKeys() {
    return Lists.newArrayList(new ApiKey("x-access-token", "x-access-token", "header"));
  }

  /**
   * The token requirement covers every path except those under /security/.
   */
  private SecurityContext securityContext() {
    return SecurityContext.builder()
            .securityReferences(defaultAuth())
            .forPaths(path -> !PathSelectors.regex("/security/.*").apply(path))
            .build();
  }

  /**
   * Grants one global scope, so a token is not split by operation.
   */
  private List<SecurityReference> defaultAuth() {
    AuthorizationScope authorizationScope = new AuthorizationScope("global", "accessEverything");
    AuthorizationScope[] authorizationScopes = null;
    authorizationScopes = new AuthorizationScope[]{authorizationScope};
    return Lists.newArrayList(new SecurityReference("x-access-token", authorizationScopes));
  }

}
