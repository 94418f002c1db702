/*
 * Scheduled XXL-JOB handler that backfills an invoice code, number and drawing date onto one
 * pre-invoice. It parses them from the job parameter and passes them to
 * ManualInvoiceService.manualInvoice as a PreInvoiceBackFillRequest. The service response decides
 * the result text, while parsing or service exceptions lead to the failure path.
 */
package com.calnelor.seller.invoice.job;

import com.calnelor.seller.invoice.client.model.PreInvoiceBackFillRequest;
import com.calnelor.seller.invoice.service.invoice.ManualInvoiceService;
import com.calnelor.xplatframework.model.Response;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 手工回填定时任务
 */
@Service
public class ManualInvoiceJob {

    private static final Logger logger = LoggerFactory.getLogger(ManualInvoiceJob.class);

    @Autowired
    private ManualInvoiceService manualInvoiceService;

    /**
     * params is "preInvoiceId,invoiceCode,invoiceNo,paperDrewDate", e.g. "1001,C1,N1,D". Any
     * exception is logged, and the job then returns a failure code with its message. This includes null
     * params, fewer than four fields and a non-numeric id.
     */
    @XxlJob("manualInvoiceJob")
    public ReturnT<String> execute(String params) throws Exception {
        logger.info("执行手工回填任务:{}", params);
        StringBuffer buf = new StringBuffer();
        try {
            // split drops trailing empty strings, so "1001,C1,N1," yields three fields and reading
            // str[3] throws, which fails the job. Fields past the fourth are ignored.
            String[] str = params.split(",");
            PreInvoiceBackFillRequest preInvoiceBackFillRequest = new PreInvoiceBackFillRequest();
            preInvoiceBackFillRequest.setPreInvoiceId(Long.valueOf(str[0]));
            preInvoiceBackFillRequest.setInvoiceCode(str[1]);
            preInvoiceBackFillRequest.setInvoiceNo(str[2]);
            preInvoiceBackFillRequest.setPaperDrewDate(str[3]);
            Response response = manualInvoiceService.manualInvoice(preInvoiceBackFillRequest);
            // On OK the text becomes the code and number joined by a comma, e.g. "C1,N1回填成功".
            if (response.getCode().intValue()==Response.OK.intValue()){
                buf.append(str[1])
                    .append(",")
                    .append(str[2])
                    .append("回填成功");
            }else{
                // A non-OK response does not fail the job: the service message is returned under
                // the success code.
                buf.append(response.getMessage());
            }

        } catch (Exception e) {
            logger.error("定时任务执行失败", e);
            return new ReturnT<>(ReturnT.FAIL_CODE, e.getMessage());
        }
        // The single-argument ReturnT constructor sets the success code and puts the text in the
        // content.
        return new ReturnT<>(buf.toString());
    }
}
