/*
 * MyBatis mapper whose one method takes a list of inventory config receiver entities for bulk
 * insert; the list carries no @Param name.
 */
package com.calnelor.seller.config.repository.daoext;

import com.calnelor.seller.config.repository.model.CfgConfigInventoryReceiverEntity;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CfgConfigInventoryReceiverExtDao extends BaseDao {

    int batchInsert(List<CfgConfigInventoryReceiverEntity> list);
}
