/*
 * MyBatis mapper for CfgUserIssuerRelationEntity rows. MyBatis generates the implementation and
 * runs the statement named after each method, matching rows by primary key or by
 * CfgUserIssuerRelationExample criteria.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgUserIssuerRelationEntity;
import com.calnelor.seller.config.repository.model.CfgUserIssuerRelationExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgUserIssuerRelationDao extends BaseDao {
    long countByExample(CfgUserIssuerRelationExample example);

    /**
     * Returns the number of deleted rows, which is 0 for an unknown id.
     */
    int deleteByPrimaryKey(Long id);

    int insert(CfgUserIssuerRelationEntity record);

    int insertSelective(CfgUserIssuerRelationEntity record);

    List<CfgUserIssuerRelationEntity> selectByExample(CfgUserIssuerRelationExample example);

    CfgUserIssuerRelationEntity selectByPrimaryKey(Long id);

    /**
     * Both arguments are named so the mapped SQL can reach them as record and example.
     */
    int updateByExampleSelective(@Param("record") CfgUserIssuerRelationEntity record, @Param("example") CfgUserIssuerRelationExample example);

    int updateByExample(@Param("record") CfgUserIssuerRelationEntity record, @Param("example") CfgUserIssuerRelationExample example);

    int updateByPrimaryKeySelective(CfgUserIssuerRelationEntity record);

    int updateByPrimaryKey(CfgUserIssuerRelationEntity record);

    CfgUserIssuerRelationEntity selectOneByExample(CfgUserIssuerRelationExample example);
}
