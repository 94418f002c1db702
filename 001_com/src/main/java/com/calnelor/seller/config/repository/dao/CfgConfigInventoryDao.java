/*
 * Reads and writes CfgConfigInventoryEntity rows through MyBatis, with count, insert, select,
 * update and delete both by Long id and by CfgConfigInventoryExample criteria.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgConfigInventoryEntity;
import com.calnelor.seller.config.repository.model.CfgConfigInventoryExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgConfigInventoryDao extends BaseDao{
    long countByExample(CfgConfigInventoryExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CfgConfigInventoryEntity record);

    /**
     * By MyBatis Generator naming, insertSelective lists only non-null fields so that column
     * defaults fill the rest, whereas insert writes every column, nulls included.
     */
    int insertSelective(CfgConfigInventoryEntity record);

    List<CfgConfigInventoryEntity> selectByExample(CfgConfigInventoryExample example);

    CfgConfigInventoryEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgConfigInventoryEntity record, @Param("example") CfgConfigInventoryExample example);

    int updateByExample(@Param("record") CfgConfigInventoryEntity record, @Param("example") CfgConfigInventoryExample example);

    int updateByPrimaryKeySelective(CfgConfigInventoryEntity record);

    int updateByPrimaryKey(CfgConfigInventoryEntity record);

    CfgConfigInventoryEntity selectOneByExample(CfgConfigInventoryExample example);
}
