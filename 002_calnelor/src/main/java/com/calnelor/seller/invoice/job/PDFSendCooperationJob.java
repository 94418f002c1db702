/*
 * Scheduled XXL-JOB handler, registered as sendCooperationJob, that calls
 * InvoicePdfService.sendTimeOutCooperation and returns its message to the scheduler. The job
 * parameter is not read.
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
public class PDFSendCooperationJob {
    private static final Logger logger = LoggerFactory.getLogger(PDFSendCooperationJob.class);

    @Autowired
    private InvoicePdfService invoicePDFService;

    @XxlJob("sendCooperationJob")
    public ReturnT<String> execute(String s) {
        logger.info("--执行pdf重试任务--");
        Response response = invoicePDFService.sendTimeOutCooperation();
        ReturnT<String> returnT = new ReturnT<String>(ReturnT.SUCCESS_CODE, null);
        // The code stays SUCCESS_CODE, so the service's message is the only report of what was
        // sent or what failed.
        returnT.setMsg(response.getMessage());
        return returnT;
    }
}
