/*
 * MyBatis mapper for CfgConfigBillAttributeEntity rows, with paired full and Selective writes both
 * by Long id and by CfgConfigBillAttributeExample criteria.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgConfigBillAttributeDao extends BaseDao{
    long countByExample(CfgConfigBillAttributeExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CfgConfigBillAttributeEntity record);

    int insertSelective(CfgConfigBillAttributeEntity record);

    List<CfgConfigBillAttributeEntity> selectByExample(CfgConfigBillAttributeExample example);

    /**
     * MyBatis returns null here when no row has the given id.
     */
    CfgConfigBillAttributeEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgConfigBillAttributeEntity record, @Param("example") CfgConfigBillAttributeExample example);

    /**
     * The record and example names let one SQL statement bind both the replacement values and the
     * filter, and every row the example matches receives the same values.
     */
    int updateByExample(@Param("record") CfgConfigBillAttributeEntity record, @Param("example") CfgConfigBillAttributeExample example);

    int updateByPrimaryKeySelective(CfgConfigBillAttributeEntity record);

    int updateByPrimaryKey(CfgConfigBillAttributeEntity record);

    CfgConfigBillAttributeEntity selectOneByExample(CfgConfigBillAttributeExample example);
}
