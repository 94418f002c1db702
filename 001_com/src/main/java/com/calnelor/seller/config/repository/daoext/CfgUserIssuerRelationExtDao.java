package com.calnelor.seller.config.repository.daoext;

import com.calnelor.seller.config.repository.model.CfgUserIssuerRelationEntity;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgUserIssuerRelationExtDao extends BaseDao {

    int batchInsertUserIssuerRelation(@Param("list") List<CfgUserIssuerRelationEntity> list);

    /**
     * Writes the non-null fields of each entity to the row with its id.
     */
    int batchUpdateUserIssuerRelation(@Param("list") List<CfgUserIssuerRelationEntity> list);
}
