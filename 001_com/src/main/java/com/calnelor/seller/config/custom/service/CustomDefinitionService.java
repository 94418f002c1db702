package com.calnelor.seller.config.custom.service;

import com.calnelor.seller.config.client.model.MsExportCustomFieldResponse;
import com.calnelor.seller.config.client.model.MsImportFieldResponse;
import com.calnelor.xplatframework.model.Response;

/**
 * 用户自定义
 */
public interface CustomDefinitionService {
    /**
     * 查询自定义配置
     */
    Response getUserCustomDefinition(long tenantId, String pageCode, String functionPoint);

    /**
     * 查询自定义导入字段，用户未配置时取默认配置
     */
    MsImportFieldResponse getCustomImportFields(Long userId, Long tenantId, String pageCode, String functionPoint);

    /**
     * 查询用户自定义导出功能字段的元数据
     * @param groupId
     * @param objCode
     * @param objType @return com.calnelor.seller.config.client.model.MsExportCustomFieldResponse
     */
    MsExportCustomFieldResponse queryCustomCfgBusinessObjMetadata4Export(Long groupId, String objCode, String objType);
}
