/*
 * Scheduled XXL-JOB handler that calls InvoicePdfService.retryPDFFailRequest to retry failed PDF
 * requests and returns the service message. The job parameter is unused.
 */
package com.calnelor.seller.invoice.job;

import com.calnelor.seller.invoice.service.invoice.InvoicePdfService;
import com.calnelor.xplatframework.model.Response;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PDFRetryJob {

    private static final Logger logger = LoggerFactory.getLogger(PDFRetryJob.class);

    @Autowired
    private InvoicePdfService invoicePDFService;

    @XxlJob("pdfRetryJob")
    public ReturnT<String> execute(String s) {
        logger.info("执行pdf重试任务--");
        Response resp = invoicePDFService.retryPDFFailRequest();
        // The result is marked successful whatever the retry did, and only the message from the
        // response reports the outcome.
        ReturnT<String> returnT = new ReturnT<String>(ReturnT.SUCCESS_CODE, null);
        returnT.setMsg(resp.getMessage());
        return returnT;
    }
}
