package com.calnelor.phoenix.message.client.api;

public interface EmailApi {
}
