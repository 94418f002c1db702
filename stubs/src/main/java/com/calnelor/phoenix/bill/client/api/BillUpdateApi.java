package com.calnelor.phoenix.bill.client.api;

public interface BillUpdateApi {
}
