package com.calnelor.phoenix.logistics.client.api;

public interface LogisticsOrigDataApi {
}
