/*
 * Maps CfgUserCustomDefinitionEntity rows through MyBatis by primary key or
 * CfgUserCustomDefinitionExample criteria. Reads and writes are split into plain and WithBLOBs
 * methods, each a separate mapped statement. Which one runs depends only on the method the caller
 * invokes, so the two must be edited together when the table changes.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgUserCustomDefinitionEntity;
import com.calnelor.seller.config.repository.model.CfgUserCustomDefinitionExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgUserCustomDefinitionDao extends BaseDao {
    long countByExample(CfgUserCustomDefinitionExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CfgUserCustomDefinitionEntity record);

    int insertSelective(CfgUserCustomDefinitionEntity record);

    /**
     * Same criteria as selectByExample, but it runs its own statement. When nothing matches it
     * returns an empty list, not null.
     */
    List<CfgUserCustomDefinitionEntity> selectByExampleWithBLOBs(CfgUserCustomDefinitionExample example);

    List<CfgUserCustomDefinitionEntity> selectByExample(CfgUserCustomDefinitionExample example);

    CfgUserCustomDefinitionEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgUserCustomDefinitionEntity record, @Param("example") CfgUserCustomDefinitionExample example);

    int updateByExampleWithBLOBs(@Param("record") CfgUserCustomDefinitionEntity record, @Param("example") CfgUserCustomDefinitionExample example);

    int updateByExample(@Param("record") CfgUserCustomDefinitionEntity record, @Param("example") CfgUserCustomDefinitionExample example);

    int updateByPrimaryKeySelective(CfgUserCustomDefinitionEntity record);

    /**
     * Returns the updated row count, which is 0 when the record's key matches no row.
     */
    int updateByPrimaryKeyWithBLOBs(CfgUserCustomDefinitionEntity record);

    int updateByPrimaryKey(CfgUserCustomDefinitionEntity record);

    CfgUserCustomDefinitionEntity selectOneByExample(CfgUserCustomDefinitionExample example);
}
