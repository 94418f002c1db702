/*
 * Chooses the parse service for an imported report from its custom type and business type. Only
 * the ACCOUNTANT business type under the one supported custom type resolves, returning the
 * injected parse service implementation. Any other pair throws UnsupportedOperationException
 * naming both types by their descriptions.
 */
package com.calnelor.seller.invoice.service.report;

import com.calnelor.seller.invoice.constant.enums.report.ReportCustomType;
import com.calnelor.seller.invoice.constant.enums.report.SumitomocorpBusinessType;
import com.calnelor.seller.invoice.service.report.impl.SumitomocorpParseReportDataServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ParseImportedReportDataServiceFactory {

    @Autowired
    private SumitomocorpParseReportDataServiceImpl sumitomocorpParseReportDataServiceImpl;

    /**
     * get parse report data service by report custom type and sumitomocorpBusinessType
     *
     * @param reportCustomType
     * @param sumitomocorpBusinessType
     * @return
     */
    public ParseImportedReportDataService getParseReportDataServiceBy(ReportCustomType reportCustomType, SumitomocorpBusinessType sumitomocorpBusinessType) {
        if (reportCustomType == ReportCustomType.SUMITOMOCORP) {
            if (sumitomocorpBusinessType == SumitomocorpBusinessType.ACCOUNTANT) {
                return sumitomocorpParseReportDataServiceImpl;
            } else {
                // Both unsupported branches build the same message from the two descriptions, so
                // it does not say which of the two types was rejected.
                throw new UnsupportedOperationException(String.format("reportCustomType = [%s] reportType = [%s] unsupported", reportCustomType.getDesc(), sumitomocorpBusinessType.getDesc()));
            }
        } else {
            throw new UnsupportedOperationException(String.format("reportCustomType = [%s] reportType = [%s] unsupported", reportCustomType.getDesc(), sumitomocorpBusinessType.getDesc()));
        }
    }
}
