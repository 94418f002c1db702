/*
 * MyBatis mapper for CfgConfigInvoiceTitleEntity rows, with the standard insert, select, update
 * and delete operations by Long id and by CfgConfigInvoiceTitleExample criteria.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgConfigInvoiceTitleEntity;
import com.calnelor.seller.config.repository.model.CfgConfigInvoiceTitleExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgConfigInvoiceTitleDao extends BaseDao{
    long countByExample(CfgConfigInvoiceTitleExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CfgConfigInvoiceTitleEntity record);

    int insertSelective(CfgConfigInvoiceTitleEntity record);

    List<CfgConfigInvoiceTitleEntity> selectByExample(CfgConfigInvoiceTitleExample example);

    CfgConfigInvoiceTitleEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgConfigInvoiceTitleEntity record, @Param("example") CfgConfigInvoiceTitleExample example);

    int updateByExample(@Param("record") CfgConfigInvoiceTitleEntity record, @Param("example") CfgConfigInvoiceTitleExample example);

    /**
     * Updates the row whose id the record carries; by MyBatis Generator naming, null fields leave
     * their columns as stored. A return of 0 means no row has that id.
     */
    int updateByPrimaryKeySelective(CfgConfigInvoiceTitleEntity record);

    int updateByPrimaryKey(CfgConfigInvoiceTitleEntity record);

    CfgConfigInvoiceTitleEntity selectOneByExample(CfgConfigInvoiceTitleExample example);
}
