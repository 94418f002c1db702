/*
 * Listens for Apollo changes in the "application" and "bizorder-common" namespaces and republishes
 * the changed keys as a Spring Cloud EnvironmentChangeEvent, so Spring Cloud listeners can rebind
 * the affected properties. Spring injects the context through setApplicationContext before the
 * bean is used, and both onChange and getSystemProperty depend on it.
 */
package com.calnelor.bizorder.settings.config;

import com.ctrip.framework.apollo.model.ConfigChangeEvent;
import com.ctrip.framework.apollo.spring.annotation.ApolloConfigChangeListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.cloud.context.environment.EnvironmentChangeEvent;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class ApolloAutoRefreshConfig implements  ApplicationContextAware{

    protected final Logger logger = LoggerFactory.getLogger(getClass());
    ApplicationContext applicationContext;


    @ApolloConfigChangeListener({"application","bizorder-common"})
    public void onChange(ConfigChangeEvent changeEvent) {
        logger.info("begin refreshing  properties!");
        if(changeEvent.changedKeys()!=null) {
            logger.info("changedKeys: " + changeEvent.changedKeys().toString());
        }
        // Publishing the event is what makes the new values visible to property-bound beans;
        // without it the Apollo change would only be logged.
        applicationContext.publishEvent(new EnvironmentChangeEvent( changeEvent.changedKeys()));
        logger.info("end Refreshing  properties!");
    }


    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    /**
     * Reads from the Spring Environment, not from JVM system properties, and returns null when the
     * key is not defined.
     */
    public String getSystemProperty(String key) {
        return applicationContext.getEnvironment().getProperty(key);
    }

}
