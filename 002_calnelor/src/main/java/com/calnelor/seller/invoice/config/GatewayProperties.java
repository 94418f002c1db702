/*
 * Groups endpoints and client credentials for a message API and an invoice makeout service, plus a
 * user-center URL and application id. The values are bound from configuration with Lombok
 * accessors. Entries without a default must be present at startup.
 */
package com.calnelor.seller.invoice.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@Data
public class GatewayProperties {

  @Value("${message.api.url}")
  private String messageUrl;

  /**
   * These defaults are placeholders and apply only when the property is absent.
   */
  @Value("${message.client.clientId:YOUR_CLIENT_ID}")
  private String messageClientId;

  @Value("${message.client.secret:YOUR_CLIENT_SECRET}")
  private String messageSecret;

  @Value("${message.login.url:http://paas-t.example/api/client/login}")
  private String messageLoginUrl;

  @Value("${invoice.makeout.base.url}")
  private String baseUrl;

  @Value("${invoice.makeout.client.clientId}")
  private String clientId;

  @Value("${invoice.makeout.client.secret}")
  private String secret;

  @Value("${invoice.makeout.login.url}")
  private String loginUrl;

  @Value("${invoice.makeout.global.url:http://paas-t.example/}")
  private String globalUrl;

  /**
   * Bound as a Long that defaults to 20; a non-numeric value fails binding at startup.
   */
  @Value("${user-center.appId:20}")
  private Long appId;

  @Value("${user-center.url}")
  private String userCenterUrl;

}
