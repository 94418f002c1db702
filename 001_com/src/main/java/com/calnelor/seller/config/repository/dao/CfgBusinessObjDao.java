/*
 * MyBatis mapper for business object rows: criteria come as CfgBusinessObjExample and rows as
 * CfgBusinessObjEntity, and each method is bound by name to its mapped statement.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgBusinessObjEntity;
import com.calnelor.seller.config.repository.model.CfgBusinessObjExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgBusinessObjDao extends BaseDao {
    long countByExample(CfgBusinessObjExample example);

    /**
     * Returns the affected row count, so 0 means the id was not found.
     */
    int deleteByPrimaryKey(Long id);

    int insert(CfgBusinessObjEntity record);

    int insertSelective(CfgBusinessObjEntity record);

    List<CfgBusinessObjEntity> selectByExample(CfgBusinessObjExample example);

    CfgBusinessObjEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgBusinessObjEntity record, @Param("example") CfgBusinessObjExample example);

    int updateByExample(@Param("record") CfgBusinessObjEntity record, @Param("example") CfgBusinessObjExample example);

    int updateByPrimaryKeySelective(CfgBusinessObjEntity record);

    int updateByPrimaryKey(CfgBusinessObjEntity record);

    /**
     * Null when nothing matches; TooManyResultsException when several rows match.
     */
    CfgBusinessObjEntity selectOneByExample(CfgBusinessObjExample example);
}
