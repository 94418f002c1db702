/*
 * Scheduled XXL-JOB handler that asks AutoInvoiceService to retry auto-issue tasks and passes the
 * outcome back to the scheduler. The job parameter is not read.
 */
package com.calnelor.seller.invoice.job;

import com.calnelor.seller.invoice.service.preinvoice.AutoInvoiceService;
import com.calnelor.xplatframework.model.Response;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AutoIssueRetryJob {

    private static final Logger log = LoggerFactory.getLogger(AutoIssueRetryJob.class);

    @Autowired
    private AutoInvoiceService autoInvoiceService;

    @XxlJob("autoIssueRetryJob")
    public ReturnT<String> execute(String s) {
        log.info("自动开具终端不在线失败重试...");
        Response response = autoInvoiceService.retryAutoIssueTask();
        // The code is SUCCESS_CODE whatever the service reports, so the outcome shows only in the
        // message copied from the response.
        ReturnT<String> returnT = new ReturnT<>(ReturnT.SUCCESS_CODE, null);
        returnT.setMsg(response.getMessage());
        return returnT;
    }
}
