/*
 * MyBatis mapper for CfgConfigInterfaceEntity rows with the full set of id-based and example-based
 * operations. Each plain example read and each full update has a WithBLOBs twin that also covers
 * the large-object columns.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgConfigInterfaceEntity;
import com.calnelor.seller.config.repository.model.CfgConfigInterfaceExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgConfigInterfaceDao extends BaseDao{
    long countByExample(CfgConfigInterfaceExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CfgConfigInterfaceEntity record);

    int insertSelective(CfgConfigInterfaceEntity record);

    List<CfgConfigInterfaceEntity> selectByExampleWithBLOBs(CfgConfigInterfaceExample example);

    List<CfgConfigInterfaceEntity> selectByExample(CfgConfigInterfaceExample example);

    CfgConfigInterfaceEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgConfigInterfaceEntity record, @Param("example") CfgConfigInterfaceExample example);

    int updateByExampleWithBLOBs(@Param("record") CfgConfigInterfaceEntity record, @Param("example") CfgConfigInterfaceExample example);

    /**
     * This form leaves the large-object columns as stored, while updateByExampleWithBLOBs also
     * rewrites them from record.
     */
    int updateByExample(@Param("record") CfgConfigInterfaceEntity record, @Param("example") CfgConfigInterfaceExample example);

    int updateByPrimaryKeySelective(CfgConfigInterfaceEntity record);

    /**
     * Choose this over updateByPrimaryKey only when the record's large-object fields hold the
     * intended values, because this form writes those columns too.
     */
    int updateByPrimaryKeyWithBLOBs(CfgConfigInterfaceEntity record);

    int updateByPrimaryKey(CfgConfigInterfaceEntity record);

    CfgConfigInterfaceEntity selectOneByExample(CfgConfigInterfaceExample example);
}
