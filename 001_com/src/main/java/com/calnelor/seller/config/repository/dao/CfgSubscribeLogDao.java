/*
 * MyBatis implements this mapper for CfgSubscribeLogEntity rows. Each method runs the statement of
 * the same name and works by primary key or by CfgSubscribeLogExample criteria.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgSubscribeLogEntity;
import com.calnelor.seller.config.repository.model.CfgSubscribeLogExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgSubscribeLogDao extends BaseDao {
    long countByExample(CfgSubscribeLogExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CfgSubscribeLogEntity record);

    int insertSelective(CfgSubscribeLogEntity record);

    /**
     * Yields an empty list rather than null when no row matches.
     */
    List<CfgSubscribeLogEntity> selectByExample(CfgSubscribeLogExample example);

    CfgSubscribeLogEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgSubscribeLogEntity record, @Param("example") CfgSubscribeLogExample example);

    int updateByExample(@Param("record") CfgSubscribeLogEntity record, @Param("example") CfgSubscribeLogExample example);

    int updateByPrimaryKeySelective(CfgSubscribeLogEntity record);

    int updateByPrimaryKey(CfgSubscribeLogEntity record);

    /**
     * A single-entity return means null on no match and an exception when several rows match.
     */
    CfgSubscribeLogEntity selectOneByExample(CfgSubscribeLogExample example);
}
