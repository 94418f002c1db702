/*
 * Exposes an XXL-JOB handler registered as inventoryWarnConfigJob, which hands each scheduled run
 * to ConfigInventoryService.timingSendEmail and logs the scheduler's parameter before and after.
 */
package com.calnelor.seller.config.infrastructure.job;

import com.calnelor.seller.config.services.ConfigInventoryService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class InventoryWarnConfigJob {

    private static final Logger log = LoggerFactory.getLogger(InventoryWarnConfigJob.class);

    private final ConfigInventoryService configInventoryService;

    public InventoryWarnConfigJob(ConfigInventoryService configInventoryService) {
        this.configInventoryService = configInventoryService;
    }

    /**
     * The parameter is only logged. SUCCESS is returned whenever timingSendEmail returns; an
     * exception from it propagates to the scheduler instead of producing a failure result.
     */
    @XxlJob("inventoryWarnConfigJob")
    public ReturnT<String> execute(String param) {
        log.info("inventoryWarnConfigJob start : " + param);
        configInventoryService.timingSendEmail();
        log.info("inventoryWarnConfigJob end : " + param);
        return ReturnT.SUCCESS;
    }
}
