/*
 * MyBatis mapper for Alipay card rows: it takes criteria as Cfg3rdAlipayCardExample and rows as
 * Cfg3rdAlipayCardEntity, and MyBatis binds each method to the mapped statement of the same id.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.Cfg3rdAlipayCardEntity;
import com.calnelor.seller.config.repository.model.Cfg3rdAlipayCardExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface Cfg3rdAlipayCardDao extends BaseDao {
    long countByExample(Cfg3rdAlipayCardExample example);

    /**
     * Returns the affected row count, which is 0 when the id is absent.
     */
    int deleteByPrimaryKey(Long id);

    int insert(Cfg3rdAlipayCardEntity record);

    int insertSelective(Cfg3rdAlipayCardEntity record);

    List<Cfg3rdAlipayCardEntity> selectByExample(Cfg3rdAlipayCardExample example);

    Cfg3rdAlipayCardEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") Cfg3rdAlipayCardEntity record, @Param("example") Cfg3rdAlipayCardExample example);

    int updateByExample(@Param("record") Cfg3rdAlipayCardEntity record, @Param("example") Cfg3rdAlipayCardExample example);

    int updateByPrimaryKeySelective(Cfg3rdAlipayCardEntity record);

    int updateByPrimaryKey(Cfg3rdAlipayCardEntity record);

    /**
     * Null on no match; more than one matching row makes MyBatis throw TooManyResultsException.
     */
    Cfg3rdAlipayCardEntity selectOneByExample(Cfg3rdAlipayCardExample example);
}
