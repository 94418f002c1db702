/*
 * Binds the resend period for failed notifications from the same invoice.settings prefix that
 * SellerInvoiceSettings uses. Each class reads only its own field from that prefix.
 */
package com.calnelor.seller.invoice.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties("invoice.settings")
public class SellerNotifySettings {
  /**
   * 10 * 60 * 1000 = 600000 ms, which is ten minutes.
   */
  private long scheduleResendErrorNotifyPeriodMilliseconds = 10 * 60 * 1000;

  public long getScheduleResendErrorNotifyPeriodMilliseconds() {
    return scheduleResendErrorNotifyPeriodMilliseconds;
  }

  public void setScheduleResendErrorNotifyPeriodMilliseconds(long scheduleResendErrorNotifyPeriodMilliseconds) {
    this.scheduleResendErrorNotifyPeriodMilliseconds = scheduleResendErrorNotifyPeriodMilliseconds;
  }
}
