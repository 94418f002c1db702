/*
 * MyBatis mapper adding bulk calls for business object metadata: one inserts a list of entities
 * and one deletes rows by a list of Long keys.
 */
package com.calnelor.seller.config.repository.daoext;

import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataEntity;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CfgBusinessObjMetadataDaoExt extends BaseDao {
    int batchInsert(List<CfgBusinessObjMetadataEntity> list);

    int deleteByPrimaryKeyList(List<Long> connfig_item_ids);
}
