/*
 * Scheduled XXL-JOB handler that runs the all-electric invoice issue retry in
 * AllElectricInvoiceIssueRetryService and reports the service message back to the scheduler. It
 * ignores the job parameter.
 */
package com.calnelor.seller.invoice.job;

import com.calnelor.seller.invoice.service.preinvoice.AllElectricInvoiceIssueRetryService;
import com.calnelor.xplatframework.model.Response;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InvoiceIssueFailRetryJob {
    private static final Logger log = LoggerFactory.getLogger(InvoiceIssueFailRetryJob.class);

    @Autowired
    private AllElectricInvoiceIssueRetryService allElectricInvoiceIssueRetryService;

    @XxlJob("invoiceIssueFailRetryJob")
    public ReturnT<String> execute(String s) {
        log.info("自动开具终端不在线失败重试...");
        Response response = allElectricInvoiceIssueRetryService.allElectricInvoiceIsseRetry();
        // The success code is set whatever the outcome, and exceptions from the service are not
        // caught here, so they propagate to the scheduler.
        ReturnT<String> returnT = new ReturnT<String>(ReturnT.SUCCESS_CODE, null);
        returnT.setMsg(response.getMessage());
        return returnT;
    }
}
