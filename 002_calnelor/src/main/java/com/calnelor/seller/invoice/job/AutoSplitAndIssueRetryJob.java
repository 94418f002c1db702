/*
 * Scheduled XXL-JOB handler that triggers the split-and-issue retry in AutoSplitPreInvoiceService
 * and returns the service message to the scheduler. The job parameter is unused.
 */
package com.calnelor.seller.invoice.job;

import com.calnelor.seller.invoice.service.preinvoice.AutoSplitPreInvoiceService;
import com.calnelor.xplatframework.model.Response;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AutoSplitAndIssueRetryJob {

    private static final Logger log = LoggerFactory.getLogger(AutoSplitAndIssueRetryJob.class);

    @Autowired
    private AutoSplitPreInvoiceService autoSplitPreInvoiceService;

    @XxlJob("autoSplitAndIssueRetryJob")
    public ReturnT<String> execute(String s) {
        log.info("自动拆票开票失败重试...");
        Response response = autoSplitPreInvoiceService.retrySplitPreInvoiceTask();
        // The result is always marked successful, so a failed retry can only be seen in the
        // message text taken from the response.
        ReturnT<String> returnT = new ReturnT<>(ReturnT.SUCCESS_CODE, null);
        returnT.setMsg(response.getMessage());
        return returnT;
    }
}
