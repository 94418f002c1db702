package com.calnelor.seller.config.services;

import com.calnelor.seller.config.repository.model.CfgBusinessObjEntity;

import java.util.List;

/**
 * Finds a tenant's business objects. The two queryMetaObj overloads differ only in the key type,
 * so a bare null second argument needs a cast to pick one.
 */
public interface BizOrderTypeAdapterService {

    /**
     * 同租户、对象来源 查询业务对象 (已删除的没有)
     *
     * @param groupId 租户
     * @param objFlag 对象来源
     * @return 业务对象
     */
    List<CfgBusinessObjEntity> queryBizOrderTypeByGroupIdAndObjFlag(Long groupId, Integer objFlag);


    /**
     * 同租户、对象id 获取 一条业务对象 (已删除的没有)
     *
     * @param groupId 租户
     * @param objId   对象id
     * @return 业务对象元数据
     */
    CfgBusinessObjEntity queryMetaObj(Long groupId, Long objId);

    /**
     * 同租户、对象名称 获取 一条业务对象 (已删除的没有)
     *
     * @param groupId 租户
     * @param objName 对象名称
     * @return 业务对象元数据
     */
    CfgBusinessObjEntity queryMetaObj(Long groupId, String objName);
}
