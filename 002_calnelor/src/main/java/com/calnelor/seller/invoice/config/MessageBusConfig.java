/*
 * Binds the message bus client address and token from properties and exposes an MBClient built
 * from them as a Spring bean; Lombok's @Data adds accessors for the three fields.
 */
package com.calnelor.seller.invoice.config;

import com.calnelor.janus.message.sdk.MBClient;

import lombok.Data;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@Data
public class MessageBusConfig {

  /**
   * No default is given, so startup fails if this property is missing; the same holds for the
   * token.
   */
  @Value("${message.helper.service.consume-client-url}")
  public String consumeClientUrl;

  @Value("${message.helper.service.consume-client-token}")
  public String consumeClientToken;

  /**
   * Defaults to true when the property is absent.
   */
  @Value("${integration.pubsub.switch:true}")
  public Boolean taskSwitch;

  @Bean
  public MBClient mBClient() {
    MBClient client = MBClient.getInstance(consumeClientUrl, consumeClientToken);
    return client;
  }
}
