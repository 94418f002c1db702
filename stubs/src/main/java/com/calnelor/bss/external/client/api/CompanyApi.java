package com.calnelor.bss.external.client.api;

public interface CompanyApi {
}
