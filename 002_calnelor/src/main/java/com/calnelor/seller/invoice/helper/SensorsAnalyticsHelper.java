/*
 * Sends one analytics event for each call, built from a SensorsAnalyticsEventLog's distinct id,
 * event name and properties. Any exception while building or sending is caught and logged, so
 * callers never see a tracking failure.
 */
package com.calnelor.seller.invoice.helper;

import com.sensorsdata.analytics.javasdk.ISensorsAnalytics;
import com.sensorsdata.analytics.javasdk.bean.EventRecord;
import com.calnelor.seller.invoice.models.entity.SensorsAnalyticsEventLog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SensorsAnalyticsHelper {

    private final static Logger log = LoggerFactory.getLogger(SensorsAnalyticsHelper.class);

    @Autowired
    private ISensorsAnalytics sa;

    public void track(SensorsAnalyticsEventLog eventLog){

        try{
            EventRecord eventRecord = EventRecord.builder()
                    .setDistinctId(eventLog.getDistinctId())
                    .isLoginId(true)
                    .setEventName(eventLog.getEventName())
                    .addProperties(eventLog.getProperties())
                    .build();

            sa.track(eventRecord);
        }catch (Exception e){
           // Failures are printed and logged at info level and not rethrown, so a lost event is
           // visible only in the logs.
           e.printStackTrace();
           log.info("SensorsAnalyticsHelper track",e);
        }
    }
}
