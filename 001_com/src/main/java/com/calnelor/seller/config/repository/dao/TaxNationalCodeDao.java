/*
 * MyBatis mapper for tax national code records keyed by a Long id. Select, count, update and
 * delete work by key or by a TaxNationalCodeExample filter, alongside two insert calls.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.TaxNationalCodeEntity;
import com.calnelor.seller.config.repository.model.TaxNationalCodeExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TaxNationalCodeDao extends BaseDao{
    long countByExample(TaxNationalCodeExample example);

    int deleteByPrimaryKey(Long id);

    int insert(TaxNationalCodeEntity record);

    int insertSelective(TaxNationalCodeEntity record);

    List<TaxNationalCodeEntity> selectByExample(TaxNationalCodeExample example);

    TaxNationalCodeEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") TaxNationalCodeEntity record, @Param("example") TaxNationalCodeExample example);

    int updateByExample(@Param("record") TaxNationalCodeEntity record, @Param("example") TaxNationalCodeExample example);

    int updateByPrimaryKeySelective(TaxNationalCodeEntity record);

    int updateByPrimaryKey(TaxNationalCodeEntity record);

    TaxNationalCodeEntity selectOneByExample(TaxNationalCodeExample example);
}
