/*
 * Boots the seller configuration service as a Spring Boot application. It turns on service
 * discovery, Apollo configuration, transactions, Feign clients limited to the infrastructure
 * client package, Hystrix, scheduling, retry and the shared user-context and web-log features.
 * proxyTargetClass forces class-based proxies, and exposeProxy lets a bean reach its own proxy
 * through AopContext so that advice still applies to self-calls.
 */
package com.calnelor.seller.config;

import com.ctrip.framework.apollo.spring.annotation.EnableApolloConfig;
import com.calnelor.common.config.log.EnableWebLog;
import com.calnelor.phoenix.oss.annotations.EnableOss;
import com.calnelor.xplatframework.spring.annotations.EnablePassUserInfoToMicroService;
import com.calnelor.xplatframework.spring.annotations.EnableUserContext;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.netflix.hystrix.EnableHystrix;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.retry.annotation.EnableRetry;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * The component scan covers every package under com.calnelor, and the mapper scan includes
 * packages beyond this module, so beans and mappers from shared libraries load here too.
 */
@EnableUserContext
@SpringBootApplication
@EnableDiscoveryClient
@EnableApolloConfig
@EnableTransactionManagement
@EnableFeignClients("com.calnelor.seller.config.infrastructure.client")
@ComponentScan({"com.calnelor"})
@MapperScan({"com.calnelor.seller.config.repository.dao",
    "com.calnelor.seller.config.repository.daoext",
    "com.calnelor.xplatdistribute.id.mapper",
    "com.calnelor.bizorder.settings.repositories"})
@EnableHystrix
@EnableOss
@EnableWebLog
@EnablePassUserInfoToMicroService
@EnableScheduling
@EnableAspectJAutoProxy(proxyTargetClass = true, exposeProxy = true)
@EnableRetry
public class SellerConfigApplication implements CommandLineRunner {

  public static void main(final String[] args) {
    // Starts the Spring context with the command-line arguments.
    SpringApplication.run(SellerConfigApplication.class, args);
  }

  // This CommandLineRunner hook runs after the context has started but does nothing.
  @Override
  public void run(final String... args) throws Exception {

  }
}
