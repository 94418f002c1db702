/*
 * MyBatis mapper with the same operation set as CfgConfigItemDao, but bound to
 * CfgConfigItemTempEntity rows and CfgConfigItemTempExample criteria.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgConfigItemTempEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemTempExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgConfigItemTempDao extends BaseDao{
    /**
     * Counting first lets a caller check whether any row matches before reading or updating,
     * without loading the entities.
     */
    long countByExample(CfgConfigItemTempExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CfgConfigItemTempEntity record);

    int insertSelective(CfgConfigItemTempEntity record);

    List<CfgConfigItemTempEntity> selectByExample(CfgConfigItemTempExample example);

    CfgConfigItemTempEntity selectByPrimaryKey(Long id);

    /**
     * Only the record's non-null fields are written, applied to every row the example matches, and
     * the return value is the number of rows changed.
     */
    int updateByExampleSelective(@Param("record") CfgConfigItemTempEntity record, @Param("example") CfgConfigItemTempExample example);

    int updateByExample(@Param("record") CfgConfigItemTempEntity record, @Param("example") CfgConfigItemTempExample example);

    int updateByPrimaryKeySelective(CfgConfigItemTempEntity record);

    int updateByPrimaryKey(CfgConfigItemTempEntity record);

    CfgConfigItemTempEntity selectOneByExample(CfgConfigItemTempExample example);
}
