/*
 * XXL-JOB handler registered as mailDailyJob that forwards its raw job parameter, treated as a
 * configuration id, to SendInvoiceMailService.dailyJob and logs start and end.
 */
package com.calnelor.seller.config.job;

import com.calnelor.seller.config.infrastructure.job.SendInvoiceMailService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MailDailyJob {

    private static final Logger log = LoggerFactory.getLogger(MailDailyJob.class);

    @Autowired
    SendInvoiceMailService sendInvoiceMailService;

    @XxlJob("mailDailyJob")
    public ReturnT<String> execute(String param) throws Exception{
        log.info("@MailDailyJob start : " + param);
        // The parameter is forwarded unchanged, with no trim, parse or null check.
        String configId = param;
        sendInvoiceMailService.dailyJob(configId);
        log.info("@MailDailyJob end : " + param);
        return ReturnT.SUCCESS;
    }

}
