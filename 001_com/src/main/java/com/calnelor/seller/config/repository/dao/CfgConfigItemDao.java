/*
 * Gives access to CfgConfigItemEntity rows through a MyBatis mapper, either by Long id or by
 * CfgConfigItemExample criteria.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgConfigItemDao extends BaseDao{
    long countByExample(CfgConfigItemExample example);

    /**
     * The id is the primary key, so the result is 1 when the row existed and 0 when it did not.
     */
    int deleteByPrimaryKey(Long id);

    int insert(CfgConfigItemEntity record);

    int insertSelective(CfgConfigItemEntity record);

    List<CfgConfigItemEntity> selectByExample(CfgConfigItemExample example);

    CfgConfigItemEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgConfigItemEntity record, @Param("example") CfgConfigItemExample example);

    int updateByExample(@Param("record") CfgConfigItemEntity record, @Param("example") CfgConfigItemExample example);

    int updateByPrimaryKeySelective(CfgConfigItemEntity record);

    /**
     * By MyBatis Generator naming, this writes every mapped column from record, so nulls overwrite
     * stored values; updateByPrimaryKeySelective changes only the fields that are set.
     */
    int updateByPrimaryKey(CfgConfigItemEntity record);

    CfgConfigItemEntity selectOneByExample(CfgConfigItemExample example);
}
