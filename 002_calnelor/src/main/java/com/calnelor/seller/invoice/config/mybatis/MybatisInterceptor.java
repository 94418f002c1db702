/*
 * Registers two Spring beans from the net.drarano MyBatis batch library, a BatchParameterHandler
 * and a BatchStatementHandler. Each bean gets its own Properties instance with dialect set to
 * mysql, and is returned after setProperties has been applied.
 */
package com.calnelor.seller.invoice.config.mybatis;

import java.util.Properties;

import net.drarano.mybatis.batch.BatchParameterHandler;
import net.drarano.mybatis.batch.BatchStatementHandler;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class MybatisInterceptor {

    @Bean
    public BatchParameterHandler parameterHandlerInterceptor(){
        BatchParameterHandler batchParameterHandler = new BatchParameterHandler();
        Properties properties = new Properties();
        properties.setProperty("dialect", "mysql");
        batchParameterHandler.setProperties(properties);
        return batchParameterHandler;
    }

    @Bean
    public BatchStatementHandler batchStatementHandlerInterceptor(){
        BatchStatementHandler batchStatementHandler = new BatchStatementHandler();
        Properties properties = new Properties();
        properties.setProperty("dialect", "mysql");
        batchStatementHandler.setProperties(properties);
        return batchStatementHandler;
    }
}
