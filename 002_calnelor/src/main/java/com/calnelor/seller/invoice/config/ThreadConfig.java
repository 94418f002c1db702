/*
 * Registers one shared, unbounded DelayQueue for SplitRequestDelay elements. A taker receives an
 * element only after its delay has expired.
 */
package com.calnelor.seller.invoice.config;

import com.calnelor.seller.invoice.models.SplitRequestDelay;

import java.util.concurrent.DelayQueue;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ThreadConfig {

    @Bean
    public DelayQueue delayQueue(){
        DelayQueue<SplitRequestDelay> queue = new DelayQueue<SplitRequestDelay>();
        return queue;
    }
}
