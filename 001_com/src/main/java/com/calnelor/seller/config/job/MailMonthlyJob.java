/*
 * Monthly counterpart of the daily mail handler: the mailMonthlyJob parameter is forwarded as a
 * configuration id to SendInvoiceMailService.monthlyJob, with start and end logged.
 */
package com.calnelor.seller.config.job;

import com.calnelor.seller.config.infrastructure.job.SendInvoiceMailService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.IJobHandler;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MailMonthlyJob extends IJobHandler {

    private static final Logger log = LoggerFactory.getLogger(MailMonthlyJob.class);

    @Autowired
    SendInvoiceMailService sendInvoiceMailService;

    @XxlJob("mailMonthlyJob")
    public ReturnT<String> execute(String param) throws Exception{
        log.info("@MailMonthlyJob start : " + param);
        String configId = param;
        // An exception from monthlyJob escapes to the scheduler, so the end log line and SUCCESS
        // follow only a normal return.
        sendInvoiceMailService.monthlyJob(configId);
        log.info("@MailMonthlyJob end : " + param);
        return ReturnT.SUCCESS;
    }

}
