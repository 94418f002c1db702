/*
 * Creates the single analytics client bean, which sends events through a batching consumer to the
 * configured import URL. Spring calls shutdown on it when the context closes.
 */
package com.calnelor.seller.invoice.config;

import com.sensorsdata.analytics.javasdk.ISensorsAnalytics;
import com.sensorsdata.analytics.javasdk.SensorsAnalytics;
import com.sensorsdata.analytics.javasdk.consumer.BatchConsumer;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SensorsConfig {

    /**
     * When the property is absent, the built-in URL targets the default project.
     */
    @Value("${log.analytics.service:https://sensor-import.analytics.example/sa?project=default}")
    private String logAnalyticsService;

    /**
     * destroyMethod makes Spring call shutdown on context close, so the client is not left open.
     */
    @Bean(destroyMethod = "shutdown")
    public ISensorsAnalytics init() throws IOException {
        return new SensorsAnalytics(new BatchConsumer(logAnalyticsService));

    }
}
