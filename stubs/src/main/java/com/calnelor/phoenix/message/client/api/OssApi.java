package com.calnelor.phoenix.message.client.api;

public interface OssApi {
}
