package com.calnelor.seller.invoice.service.report;

import com.calnelor.seller.invoice.constant.enums.report.ReportCustomType;
import com.calnelor.seller.invoice.constant.enums.report.SumitomocorpBusinessType;
import com.calnelor.seller.invoice.service.report.domain.AccountantInfo;
import com.calnelor.xplatframework.apimodel.UserInfo;

import java.util.List;

/**
 * ParseImportedReportDataServiceFactory picks the implementation by custom type and business type,
 * and only the ACCOUNTANT business type is wired there.
 */
public interface ParseImportedReportDataService {

    /**
     * process report data result
     *
     * @param reportId
     * @param status
     * @param userInfo
     * @param batchNo
     * @param accountantInfoList
     */
    void processReportDataResult(Long reportId, Integer status, UserInfo userInfo, long batchNo, List<AccountantInfo> accountantInfoList);

    /**
     * parse last not processed by report custom type and report type
     * @param reportCustomType
     * @param sumitomocorpBusinessType
     */
    void syncReportDataResultJob(ReportCustomType reportCustomType, SumitomocorpBusinessType sumitomocorpBusinessType);


}
