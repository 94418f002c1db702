/*
 * Exposes two MyBatis batch interceptors, one for parameter handling and one for statement
 * handling, each configured with the mysql dialect. Both carry @Order(0), so they share the same
 * priority when ordered beans are collected.
 */
package com.calnelor.seller.invoice.config;

import java.util.Properties;

import net.drarano.mybatis.batch.BatchParameterHandler;
import net.drarano.mybatis.batch.BatchStatementHandler;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;

@Configuration
public class MybatisInterceptor {

  @Bean
  @Order(0)
  public BatchParameterHandler parameterHandlerInterceptor() {
    BatchParameterHandler batchParameterHandler = new BatchParameterHandler();
    Properties properties = new Properties();
    // The properties are set before the bean is returned to the container, so the dialect is in
    // place once the bean is available.
    properties.setProperty("dialect", "mysql");
    batchParameterHandler.setProperties(properties);
    return batchParameterHandler;
  }

  @Bean
  @Order(0)
  public BatchStatementHandler batchStatementHandlerInterceptor() {
    BatchStatementHandler batchStatementHandler = new BatchStatementHandler();
    // Gets its own Properties object carrying the same mysql dialect as the parameter handler.
    Properties properties = new Properties();
    properties.setProperty("dialect", "mysql");
    batchStatementHandler.setProperties(properties);
    return batchStatementHandler;
  }
}
