/*
 * Binds an access-token validity period, in seconds, from the invoice.settings prefix.
 */
package com.calnelor.seller.invoice.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("invoice.settings")
public class SellerInvoiceSettings {
  /**
   * Defaults to 36000 seconds, which is 10 hours.
   */
  private long accessTokenValidTimeInSeconds = 36000;

  public long getAccessTokenValidTimeInSeconds() {
    return accessTokenValidTimeInSeconds;
  }

  public void setAccessTokenValidTimeInSeconds(long accessTokenValidTimeInSeconds) {
    this.accessTokenValidTimeInSeconds = accessTokenValidTimeInSeconds;
  }
}
