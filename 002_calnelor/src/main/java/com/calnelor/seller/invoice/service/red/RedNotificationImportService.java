package com.calnelor.seller.invoice.service.red;

import com.calnelor.xplatframework.apimodel.UserInfo;

/**
 * isColl is passed as a String rather than a boolean, so its encoding is up to implementations.
 */
public interface RedNotificationImportService {

    /**
     * 处理异步操作 导入文件
     *
     * @param fileTaskId 文件任务id
     * @param userInfo   用户信息
     * @param isColl     是否协同
     * @param sysOrgId   组织id
     */
    void processRedNotificationImportInfo(String fileTaskId, UserInfo userInfo, String isColl, Long sysOrgId);
}
