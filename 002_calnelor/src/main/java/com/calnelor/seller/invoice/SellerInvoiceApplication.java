/*
 * Boots the seller invoice service as a Spring Boot application and switches on its shared
 * infrastructure: Apollo configuration, binding of SellerInvoiceSettings, MyBatis mapper scanning,
 * Feign clients, AWS client registration for the SQS listener package, user context and its
 * passing to other microservices, scheduling, async execution, OSS support and retry. All of these
 * take effect only because the annotated class is the one handed to SpringApplication.run.
 */
package com.calnelor.seller.invoice;

import com.ctrip.framework.apollo.spring.annotation.EnableApolloConfig;
import com.calnelor.phoenix.oss.annotations.EnableOss;
import com.calnelor.seller.invoice.config.SellerInvoiceSettings;
import com.calnelor.xplat.aws.spring.annotation.EnableAwsClient;
import com.calnelor.xplatframework.spring.annotations.EnablePassUserInfoToMicroService;
import com.calnelor.xplatframework.spring.annotations.EnableUserContext;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.retry.annotation.EnableRetry;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Component scanning covers all of com.calnelor, not just this package, so beans from shared
 * libraries are picked up. Feign clients come from three package roots and MyBatis mappers from
 * both dao and daoext.
 */
@SpringBootApplication
@MapperScan({"com.calnelor.seller.invoice.repository.dao", "com.calnelor.seller.invoice.repository.daoext"})
@EnableApolloConfig
@EnableConfigurationProperties(SellerInvoiceSettings.class)
@ComponentScan("com.calnelor")
@EnableFeignClients(basePackages = {"com.calnelor.seller", "com.calnelor.taxware", "com.calnelor.distribute"})
@EnableAwsClient(packages = "com.calnelor.seller.invoice.listener.sqs")
@EnableUserContext
@EnablePassUserInfoToMicroService
@EnableScheduling
@EnableAsync
@EnableOss
@EnableRetry
public class SellerInvoiceApplication {

  // Entry point; the class passed to run is the primary configuration source, so every annotation
  // on it is applied from here, and the returned context is not kept.
  public static void main(String[] args) {
    SpringApplication.run(SellerInvoiceApplication.class, args);
  }
}
