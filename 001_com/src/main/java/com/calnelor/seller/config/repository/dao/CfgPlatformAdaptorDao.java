/*
 * Exposes CfgPlatformAdaptorEntity persistence through MyBatis, which implements the interface and
 * maps each method to the statement of the same name. Rows are selected, counted, changed or
 * removed by primary key or by CfgPlatformAdaptorExample criteria.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgPlatformAdaptorEntity;
import com.calnelor.seller.config.repository.model.CfgPlatformAdaptorExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgPlatformAdaptorDao extends BaseDao {
    /**
     * Returned as long, so large tables do not overflow the count.
     */
    long countByExample(CfgPlatformAdaptorExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CfgPlatformAdaptorEntity record);

    int insertSelective(CfgPlatformAdaptorEntity record);

    List<CfgPlatformAdaptorEntity> selectByExample(CfgPlatformAdaptorExample example);

    CfgPlatformAdaptorEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgPlatformAdaptorEntity record, @Param("example") CfgPlatformAdaptorExample example);

    int updateByExample(@Param("record") CfgPlatformAdaptorEntity record, @Param("example") CfgPlatformAdaptorExample example);

    int updateByPrimaryKeySelective(CfgPlatformAdaptorEntity record);

    int updateByPrimaryKey(CfgPlatformAdaptorEntity record);

    /**
     * MyBatis returns null for no match and throws if the criteria match several rows.
     */
    CfgPlatformAdaptorEntity selectOneByExample(CfgPlatformAdaptorExample example);
}
