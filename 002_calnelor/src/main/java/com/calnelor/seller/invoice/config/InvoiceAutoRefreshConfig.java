/*
 * Listens for changes to the Apollo "application" namespace and republishes the changed keys as a
 * Spring Cloud EnvironmentChangeEvent, so property-bound beans can be rebound without a restart.
 * The application context arrives through the ApplicationContextAware callback and must be set
 * before any change event is handled.
 */
package com.calnelor.seller.invoice.config;

import com.ctrip.framework.apollo.model.ConfigChangeEvent;
import com.ctrip.framework.apollo.spring.annotation.ApolloConfigChangeListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.context.environment.EnvironmentChangeEvent;
import org.springframework.cloud.context.scope.refresh.RefreshScope;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class InvoiceAutoRefreshConfig implements ApplicationContextAware {

  protected final Logger logger = LoggerFactory.getLogger(getClass());

  ApplicationContext applicationContext;

  @Autowired
  private RefreshScope refreshScope;

  /**
   * apollo配置监听：
   * 监听配置变化
   * 并通过springCloud提供的原生接口里发布环境变化事件，完成自动刷新
   *
   * @param changeEvent
   */
  @ApolloConfigChangeListener("application")
  public void onChange(ConfigChangeEvent changeEvent) {
    logger.info("begin refreshing  properties!");
    // The null check only guards the log line; the event below is published with whatever
    // changedKeys returns.
    if (changeEvent.changedKeys() != null) {
      logger.info("changedKeys: " + changeEvent.changedKeys().toString());
    }
    // Listeners of EnvironmentChangeEvent, such as Spring Cloud's configuration properties
    // rebinder, react to the keys in this set.
    applicationContext.publishEvent(new EnvironmentChangeEvent(changeEvent.changedKeys()));
    logger.info("end Refreshing  properties!");
  }

  @Override
  public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
    this.applicationContext = applicationContext;
  }
}
