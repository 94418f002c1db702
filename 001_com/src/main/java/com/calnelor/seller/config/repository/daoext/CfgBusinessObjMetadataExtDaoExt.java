/*
 * MyBatis mapper for business object metadata extension entities: one call inserts them in bulk
 * and one deletes them in bulk by a list of Long primary keys.
 */
package com.calnelor.seller.config.repository.daoext;

import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExtEntity;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CfgBusinessObjMetadataExtDaoExt extends BaseDao {

    int batchInsert(List<CfgBusinessObjMetadataExtEntity> extList);

    int deleteByPrimaryKeyList(List<Long> configObjExtList);
}
