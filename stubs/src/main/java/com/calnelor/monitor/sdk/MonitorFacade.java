/*
 * Stand-in for the maker's monitoring SDK class com.calnelor.monitor.sdk.MonitorFacade: reports a
 * MonitorPoint; here the report is written to the log "monitor" as JSON.
 */
package com.calnelor.monitor.sdk;

import com.alibaba.fastjson.JSON;
import com.calnelor.monitor.sdk.dto.MonitorPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MonitorFacade {
    private static final Logger logger = LoggerFactory.getLogger("monitor");

    public void monitor(MonitorPoint point) {
        logger.info("monitor {}", JSON.toJSONString(point));
    }
}
