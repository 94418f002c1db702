/*
 * Accesses TElasticConfigEntity rows through a MyBatis mapper whose methods bind by name to mapped
 * statements. Unlike the other mappers here, its primary key is an Integer rather than a Long.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.TElasticConfigEntity;
import com.calnelor.seller.invoice.repository.model.TElasticConfigExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TElasticConfigDao extends BaseDao{

    long countByExample(TElasticConfigExample example);

    /**
     * Callers must pass an Integer id; a Long argument does not compile against this signature.
     */
    int deleteByPrimaryKey(Integer id);

    int insert(TElasticConfigEntity record);

    int insertSelective(TElasticConfigEntity record);

    List<TElasticConfigEntity> selectByExample(TElasticConfigExample example);

    /**
     * Returns null when no row has the id.
     */
    TElasticConfigEntity selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") TElasticConfigEntity record, @Param("example") TElasticConfigExample example);

    int updateByExample(@Param("record") TElasticConfigEntity record, @Param("example") TElasticConfigExample example);

    int updateByPrimaryKeySelective(TElasticConfigEntity record);

    int updateByPrimaryKey(TElasticConfigEntity record);

    TElasticConfigEntity selectOneByExample(TElasticConfigExample example);

}
