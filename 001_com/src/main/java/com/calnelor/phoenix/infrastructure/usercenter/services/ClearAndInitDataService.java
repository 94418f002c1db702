package com.calnelor.phoenix.infrastructure.usercenter.services;

/**
 * 清除并从新初始化数据Service
 */
public interface ClearAndInitDataService {

    /**
     * 初始化某个租户整个组织数据的缓存
     * @param tenantId
     */
    void initTenantAllOrgDataCache(Long tenantId);

    /**
     * 清除并重新初始化某个租户整个组织数据的缓存
     * @param tenantId
     */
    void clearAndReinitTenantAllOrgDataCache(Long tenantId);

    /**
     * 清除某个租户中某个用户的组织缓存数据
     * @param tenantId
     * @param userId
     */
    void clearUserOrgCache(Long tenantId, Long userId);

    /**
     * 清除某个租户中所有用户的组织缓存数据
     * @param tenantId
     */
    void clearUserOrgCache(Long tenantId);

}
