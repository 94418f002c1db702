/*
 * Exposes two REST endpoints, one to import report data and one to sync report data from the file
 * service to the report service. Each handler reads the current user from the injected holder and
 * passes the request body with that user to the sync service. The service's Response is returned
 * unchanged.
 */
package com.calnelor.seller.invoice.controller.report;

import com.calnelor.seller.invoice.client.annotation.MsPhoenixInvoiceApi;
import com.calnelor.seller.invoice.client.api.report.MsImportReportDataApi;
import com.calnelor.seller.invoice.client.model.report.ImportReportDataRequest;
import com.calnelor.seller.invoice.client.model.report.SyncReportDataRequest;
import com.calnelor.seller.invoice.service.report.ReportDataSyncService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@MsPhoenixInvoiceApi
public class MsImportReportDataApiController implements MsImportReportDataApi {

    private ReportDataSyncService reportDataSyncService;

    private UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * Both collaborators arrive through constructor injection, so the controller keeps no state of
     * its own beyond them.
     */
    @Autowired
    public MsImportReportDataApiController(ReportDataSyncService reportDataSyncService,
                                           UserInfoHolder<UserInfo> userInfoHolder) {
        this.reportDataSyncService = reportDataSyncService;
        this.userInfoHolder = userInfoHolder;
    }

    @Override
    public Response importReportData(@ApiParam(value = "报表数据导入请求") @RequestBody ImportReportDataRequest importReportDataRequest) {
        // The user is fetched inside each call and not cached in a field, because a single
        // controller instance serves every request.
        UserInfo userInfo = userInfoHolder.get();
        return reportDataSyncService.importReportData(importReportDataRequest, userInfo);
    }

    @Override
    public Response syncReportData(@ApiParam(value = "同步报表数据（文件服务上）到报表服务上") @RequestBody SyncReportDataRequest syncReportDataRequest) {
        UserInfo userInfo = userInfoHolder.get();
        return reportDataSyncService.syncReportData(syncReportDataRequest, userInfo);
    }

}
