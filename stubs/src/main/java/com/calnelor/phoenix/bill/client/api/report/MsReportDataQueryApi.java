package com.calnelor.phoenix.bill.client.api.report;

public interface MsReportDataQueryApi {
}
