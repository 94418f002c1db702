/*
 * Maps CfgPlatformAdaptorItemEntity rows through MyBatis. Each method runs the mapped statement
 * bearing its name, by primary key or by CfgPlatformAdaptorItemExample criteria.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgPlatformAdaptorItemEntity;
import com.calnelor.seller.config.repository.model.CfgPlatformAdaptorItemExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgPlatformAdaptorItemDao extends BaseDao {
    long countByExample(CfgPlatformAdaptorItemExample example);

    int deleteByPrimaryKey(Long id);

    /**
     * The int result is the count of inserted rows that MyBatis reports.
     */
    int insert(CfgPlatformAdaptorItemEntity record);

    int insertSelective(CfgPlatformAdaptorItemEntity record);

    List<CfgPlatformAdaptorItemEntity> selectByExample(CfgPlatformAdaptorItemExample example);

    CfgPlatformAdaptorItemEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgPlatformAdaptorItemEntity record, @Param("example") CfgPlatformAdaptorItemExample example);

    int updateByExample(@Param("record") CfgPlatformAdaptorItemEntity record, @Param("example") CfgPlatformAdaptorItemExample example);

    int updateByPrimaryKeySelective(CfgPlatformAdaptorItemEntity record);

    int updateByPrimaryKey(CfgPlatformAdaptorItemEntity record);

    CfgPlatformAdaptorItemEntity selectOneByExample(CfgPlatformAdaptorItemExample example);
}
