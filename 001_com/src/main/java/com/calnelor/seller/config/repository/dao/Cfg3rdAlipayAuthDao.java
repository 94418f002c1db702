/*
 * MyBatis mapper for Alipay authorization rows that uses two row types. Cfg3rdAlipayAuthWithBLOBs
 * is used by the WithBLOBs methods, by inserts, by the selective updates and by the key and
 * single-row lookups. The plain Cfg3rdAlipayAuthEntity is used by selectByExample, updateByExample
 * and updateByPrimaryKey. Callers choose the WithBLOBs variant when they need the fields carried
 * only by that type.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.Cfg3rdAlipayAuthEntity;
import com.calnelor.seller.config.repository.model.Cfg3rdAlipayAuthExample;
import com.calnelor.seller.config.repository.model.Cfg3rdAlipayAuthWithBLOBs;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface Cfg3rdAlipayAuthDao extends BaseDao {
    long countByExample(Cfg3rdAlipayAuthExample example);

    int deleteByPrimaryKey(Long id);

    int insert(Cfg3rdAlipayAuthWithBLOBs record);

    int insertSelective(Cfg3rdAlipayAuthWithBLOBs record);

    List<Cfg3rdAlipayAuthWithBLOBs> selectByExampleWithBLOBs(Cfg3rdAlipayAuthExample example);

    /**
     * Returns the plain entity type, unlike selectByExampleWithBLOBs, so fields that exist only on
     * the WithBLOBs type are not available here.
     */
    List<Cfg3rdAlipayAuthEntity> selectByExample(Cfg3rdAlipayAuthExample example);

    Cfg3rdAlipayAuthWithBLOBs selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") Cfg3rdAlipayAuthWithBLOBs record, @Param("example") Cfg3rdAlipayAuthExample example);

    int updateByExampleWithBLOBs(@Param("record") Cfg3rdAlipayAuthWithBLOBs record, @Param("example") Cfg3rdAlipayAuthExample example);

    /**
     * Takes the plain entity, so it cannot carry fields defined only on Cfg3rdAlipayAuthWithBLOBs;
     * use updateByExampleWithBLOBs for those.
     */
    int updateByExample(@Param("record") Cfg3rdAlipayAuthEntity record, @Param("example") Cfg3rdAlipayAuthExample example);

    int updateByPrimaryKeySelective(Cfg3rdAlipayAuthWithBLOBs record);

    int updateByPrimaryKeyWithBLOBs(Cfg3rdAlipayAuthWithBLOBs record);

    int updateByPrimaryKey(Cfg3rdAlipayAuthEntity record);

    /**
     * Yields null when nothing matches and throws TooManyResultsException when several rows match.
     */
    Cfg3rdAlipayAuthWithBLOBs selectOneByExample(Cfg3rdAlipayAuthExample example);
}
