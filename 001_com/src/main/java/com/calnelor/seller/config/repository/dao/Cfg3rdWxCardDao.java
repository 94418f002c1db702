/*
 * MyBatis mapper for WeChat card rows: criteria come as Cfg3rdWxCardExample and rows as
 * Cfg3rdWxCardEntity. MyBatis binds each method to the mapped statement of the same id.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.Cfg3rdWxCardEntity;
import com.calnelor.seller.config.repository.model.Cfg3rdWxCardExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface Cfg3rdWxCardDao extends BaseDao {
    long countByExample(Cfg3rdWxCardExample example);

    int deleteByPrimaryKey(Long id);

    /**
     * Returns the inserted row count, as every write method here does.
     */
    int insert(Cfg3rdWxCardEntity record);

    int insertSelective(Cfg3rdWxCardEntity record);

    List<Cfg3rdWxCardEntity> selectByExample(Cfg3rdWxCardExample example);

    Cfg3rdWxCardEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") Cfg3rdWxCardEntity record, @Param("example") Cfg3rdWxCardExample example);

    int updateByExample(@Param("record") Cfg3rdWxCardEntity record, @Param("example") Cfg3rdWxCardExample example);

    int updateByPrimaryKeySelective(Cfg3rdWxCardEntity record);

    int updateByPrimaryKey(Cfg3rdWxCardEntity record);

    /**
     * Null when nothing matches; several matches raise TooManyResultsException.
     */
    Cfg3rdWxCardEntity selectOneByExample(Cfg3rdWxCardExample example);
}
