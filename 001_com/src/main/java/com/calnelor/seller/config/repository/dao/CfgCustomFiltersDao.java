/*
 * Gives MyBatis access to CfgCustomFiltersEntity rows by primary key or CfgCustomFiltersExample
 * criteria. Reads and writes come in plain and WithBLOBs forms, each bound to its own mapped
 * statement, so a caller picks the statement by picking the method. The two forms are separate
 * statements, so a change to one does not carry over to the other.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgCustomFiltersEntity;
import com.calnelor.seller.config.repository.model.CfgCustomFiltersExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgCustomFiltersDao extends BaseDao {
    long countByExample(CfgCustomFiltersExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CfgCustomFiltersEntity record);

    int insertSelective(CfgCustomFiltersEntity record);

    /**
     * This is a separate statement from selectByExample below. Both take the same criteria object.
     */
    List<CfgCustomFiltersEntity> selectByExampleWithBLOBs(CfgCustomFiltersExample example);

    List<CfgCustomFiltersEntity> selectByExample(CfgCustomFiltersExample example);

    CfgCustomFiltersEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgCustomFiltersEntity record, @Param("example") CfgCustomFiltersExample example);

    /**
     * As in the other example-based updates, record and example are the names the mapped SQL uses
     * for these arguments.
     */
    int updateByExampleWithBLOBs(@Param("record") CfgCustomFiltersEntity record, @Param("example") CfgCustomFiltersExample example);

    int updateByExample(@Param("record") CfgCustomFiltersEntity record, @Param("example") CfgCustomFiltersExample example);

    int updateByPrimaryKeySelective(CfgCustomFiltersEntity record);

    int updateByPrimaryKeyWithBLOBs(CfgCustomFiltersEntity record);

    int updateByPrimaryKey(CfgCustomFiltersEntity record);

    CfgCustomFiltersEntity selectOneByExample(CfgCustomFiltersExample example);
}
