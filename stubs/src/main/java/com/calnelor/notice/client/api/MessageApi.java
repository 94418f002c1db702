package com.calnelor.notice.client.api;

public interface MessageApi {
}
