/*
 * Binds properties under mobile.order into a map from string keys to Long values; for example,
 * mobile.order.tenant-map.x=5 maps key "x" to 5.
 */
package com.calnelor.seller.invoice.config;

import com.google.common.collect.Maps;

import java.util.Map;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties("mobile.order")
@Data
public class MobileOrderQueryConfig {

  /**
   * Starts as an empty map, so callers get an empty map rather than null when no entries are
   * configured.
   */
  private Map<String, Long> tenantMap = Maps.newHashMap();

}
