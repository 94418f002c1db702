/*
 * Passes monitoring points to the MonitorFacade, printing and logging any exception it throws
 * instead of passing it to the caller.
 */
package com.calnelor.seller.invoice.helper;

import com.calnelor.monitor.sdk.MonitorFacade;
import com.calnelor.monitor.sdk.dto.MonitorPoint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class LogMonitorHelper {

  private static final Logger log = LoggerFactory.getLogger(LogMonitorHelper.class);

  private final MonitorFacade monitorFacade;

  /**
   * Catching here means a monitoring failure does not interrupt the caller's work.
   */
  public void monitor(final MonitorPoint monitorPoint) {
    try {
      this.monitorFacade.monitor(monitorPoint);
    } catch (Exception e) {
      e.printStackTrace();
      log.info("SensorsAnalyticsHelper track", e);
    }
  }

  public LogMonitorHelper(final MonitorFacade monitorFacade) {
    this.monitorFacade = monitorFacade;
  }

}
