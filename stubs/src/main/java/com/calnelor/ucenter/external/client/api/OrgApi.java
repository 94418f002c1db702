package com.calnelor.ucenter.external.client.api;

public interface OrgApi {
}
