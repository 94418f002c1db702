/*
 * Declares three report data entry points, each returning a framework Response: importing report
 * data, syncing on an explicit request for a given user, and syncing the last imported data with
 * no arguments.
 */
package com.calnelor.seller.invoice.service.report;

import com.calnelor.seller.invoice.client.model.report.ImportReportDataRequest;
import com.calnelor.seller.invoice.client.model.report.SyncReportDataRequest;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;

public interface ReportDataSyncService {

    Response importReportData(ImportReportDataRequest importReportDataRequest, UserInfo userInfo);

    Response syncReportData(SyncReportDataRequest syncReportDataRequest, UserInfo userInfo);

    Response syncLastImportReportData();
}
