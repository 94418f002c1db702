/*
 * Reads and writes CfgConfigJobEntity rows through MyBatis, with count, insert, select, update and
 * delete by Long id or by CfgConfigJobExample criteria.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgConfigJobEntity;
import com.calnelor.seller.config.repository.model.CfgConfigJobExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgConfigJobDao extends BaseDao{
    long countByExample(CfgConfigJobExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CfgConfigJobEntity record);

    int insertSelective(CfgConfigJobEntity record);

    List<CfgConfigJobEntity> selectByExample(CfgConfigJobExample example);

    /**
     * MyBatis returns null here when no row has the given id.
     */
    CfgConfigJobEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgConfigJobEntity record, @Param("example") CfgConfigJobExample example);

    int updateByExample(@Param("record") CfgConfigJobEntity record, @Param("example") CfgConfigJobExample example);

    int updateByPrimaryKeySelective(CfgConfigJobEntity record);

    int updateByPrimaryKey(CfgConfigJobEntity record);

    /**
     * MyBatis returns null when the example matches nothing and throws when it matches more than
     * one row, so the criteria should identify a single row.
     */
    CfgConfigJobEntity selectOneByExample(CfgConfigJobExample example);
}
