/*
 * MyBatis mapper for CfgConfigInventoryLogEntity rows, giving access by id and by
 * CfgConfigInventoryLogExample criteria, with paired full and Selective writes.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgConfigInventoryLogEntity;
import com.calnelor.seller.config.repository.model.CfgConfigInventoryLogExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgConfigInventoryLogDao extends BaseDao{
    long countByExample(CfgConfigInventoryLogExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CfgConfigInventoryLogEntity record);

    int insertSelective(CfgConfigInventoryLogEntity record);

    /**
     * As with any MyBatis list result, this returns an empty list rather than null when no row
     * matches.
     */
    List<CfgConfigInventoryLogEntity> selectByExample(CfgConfigInventoryLogExample example);

    CfgConfigInventoryLogEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgConfigInventoryLogEntity record, @Param("example") CfgConfigInventoryLogExample example);

    int updateByExample(@Param("record") CfgConfigInventoryLogEntity record, @Param("example") CfgConfigInventoryLogExample example);

    int updateByPrimaryKeySelective(CfgConfigInventoryLogEntity record);

    int updateByPrimaryKey(CfgConfigInventoryLogEntity record);

    /**
     * Suits lookups expected to hit at most one row, since MyBatis throws if the criteria match
     * several; selectByExample is the way to read a set.
     */
    CfgConfigInventoryLogEntity selectOneByExample(CfgConfigInventoryLogExample example);
}
