package com.calnelor.phoenix.bill.client.api.openv2;

public interface BillUploadApi {
}
