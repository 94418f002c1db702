/*
 * Scheduled XXL-JOB handler that calls AutoInvoiceService.retryAutoInvoice for invoices whose
 * pre-invoice was built but whose issuing failed. Unlike the sibling jobs, it catches exceptions
 * and turns them into a failure result.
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
public class AutoVirtualInvoiceFailRetryJob {

    private static final Logger logger = LoggerFactory.getLogger(AutoVirtualInvoiceFailRetryJob.class);

    @Autowired
    private AutoInvoiceService autoInvoiceService;

    @XxlJob("autoVirtualInvoiceFailRetryJob")
    public ReturnT<String> execute(String s) {
        logger.info("--预制发票生成成功、发票开具失败 处理--");
        try {
            Response response = autoInvoiceService.retryAutoInvoice();

            // A null response still succeeds, with an empty message in place of the response text.
            ReturnT<String> returnT = new ReturnT<>(ReturnT.SUCCESS_CODE, null==response?"":response.getMessage());
            return returnT;
        } catch (Exception e) {
            logger.error("预制发票生成成功、发票开具失败处理异常", e);
            // After the stack trace is logged, any exception becomes code 500 carrying the
            // exception message.
            return new ReturnT<>(500, e.getMessage());
        }

    }
}
