/*
 * Declares one step that saves configurations from an add request for a user, using a secondary
 * metadata key.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigAddRequest;

/**
 * 【xcloud-seller-config-服务】发票配置更新服务
 */
public interface ConfigImportAfter {

    void saveConfigs(String secondMetadataKey,MsConfigAddRequest msConfigAddRequest, MsCommonUserInfo commonUserInfo);
}
