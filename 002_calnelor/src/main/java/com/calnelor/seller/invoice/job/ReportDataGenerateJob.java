/*
 * Runs as the XXL-JOB handler registered as reportDataGenerateJob: each run logs a start line,
 * asks ReportDataSyncService to sync the last imported report data, and hands the service's
 * message back to the scheduler.
 */
package com.calnelor.seller.invoice.job;

import com.calnelor.seller.invoice.service.report.ReportDataSyncService;
import com.calnelor.xplatframework.model.Response;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReportDataGenerateJob {

    private static final Logger logger = LoggerFactory.getLogger(ReportDataGenerateJob.class);

    @Autowired
    private ReportDataSyncService reportDataSyncService;

    @XxlJob("reportDataGenerateJob")
    public ReturnT<String> execute(String jobParam) {
        logger.info("--执行报表数据重新生成任务--");

        Response response = reportDataSyncService.syncLastImportReportData();

        // The return code is SUCCESS_CODE whatever the response holds, and jobParam is never read;
        // the response's message is the only part passed on.
        ReturnT<String> success = new ReturnT<>(ReturnT.SUCCESS_CODE, null);
        success.setMsg(response.getMessage());
        return success;
    }

}
