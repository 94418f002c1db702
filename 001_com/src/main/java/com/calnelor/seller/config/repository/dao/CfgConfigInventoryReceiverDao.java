/*
 * Maps CfgConfigInventoryReceiverEntity rows through MyBatis. Callers use the id-based methods for
 * one known row, and CfgConfigInventoryReceiverExample criteria for filtered reads and bulk
 * writes.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgConfigInventoryReceiverEntity;
import com.calnelor.seller.config.repository.model.CfgConfigInventoryReceiverExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgConfigInventoryReceiverDao extends BaseDao{
    long countByExample(CfgConfigInventoryReceiverExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CfgConfigInventoryReceiverEntity record);

    int insertSelective(CfgConfigInventoryReceiverEntity record);

    List<CfgConfigInventoryReceiverEntity> selectByExample(CfgConfigInventoryReceiverExample example);

    /**
     * MyBatis returns null here when no row has the given id.
     */
    CfgConfigInventoryReceiverEntity selectByPrimaryKey(Long id);

    /**
     * Applies the record's values to every row the example matches and returns how many rows
     * changed, so a broad example updates many rows at once.
     */
    int updateByExampleSelective(@Param("record") CfgConfigInventoryReceiverEntity record, @Param("example") CfgConfigInventoryReceiverExample example);

    int updateByExample(@Param("record") CfgConfigInventoryReceiverEntity record, @Param("example") CfgConfigInventoryReceiverExample example);

    int updateByPrimaryKeySelective(CfgConfigInventoryReceiverEntity record);

    int updateByPrimaryKey(CfgConfigInventoryReceiverEntity record);

    CfgConfigInventoryReceiverEntity selectOneByExample(CfgConfigInventoryReceiverExample example);
}
