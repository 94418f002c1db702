/*
 * Scheduled XXL-JOB handler for inventory warnings: each run calls
 * ConfigInventoryService.timingSendEmail once, logs the job parameter before and after, and
 * reports success to the scheduler.
 */
package com.calnelor.seller.config.job;

import com.calnelor.seller.config.services.ConfigInventoryService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 库存告警
 * <p>
 * 定时发送邮件
 *
 */
@Component
public class InventoryWarnConfigJob {

    private static final Logger log = LoggerFactory.getLogger(InventoryWarnConfigJob.class);

    private final ConfigInventoryService configInventoryService;

    /**
     * Spring injects the service through this constructor, and the final field keeps it for the
     * handler's lifetime.
     */
    public InventoryWarnConfigJob(ConfigInventoryService configInventoryService) {
        this.configInventoryService = configInventoryService;
    }

    @XxlJob("inventoryWarnConfigJob")
    public  ReturnT<String> execute(String param) {
        log.info("inventoryWarnConfigJob start : " + param);
        // The parameter is only logged, never passed on, so every run does the same work whatever
        // the scheduler sends.
        configInventoryService.timingSendEmail();
        log.info("inventoryWarnConfigJob end : " + param);
        // Reached only if timingSendEmail returns normally; nothing here catches an exception from
        // it.
        return ReturnT.SUCCESS;
    }


}
