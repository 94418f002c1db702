/*
 * MyBatis mapper for WeChat authorization rows. The WithBLOBs methods, inserts, selective updates
 * and key and single-row lookups use Cfg3rdWxAuthWithBLOBs. selectByExample, updateByExample and
 * updateByPrimaryKey use the plain Cfg3rdWxAuthEntity.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.Cfg3rdWxAuthEntity;
import com.calnelor.seller.config.repository.model.Cfg3rdWxAuthExample;
import com.calnelor.seller.config.repository.model.Cfg3rdWxAuthWithBLOBs;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface Cfg3rdWxAuthDao extends BaseDao {
    long countByExample(Cfg3rdWxAuthExample example);

    int deleteByPrimaryKey(Long id);

    int insert(Cfg3rdWxAuthWithBLOBs record);

    int insertSelective(Cfg3rdWxAuthWithBLOBs record);

    List<Cfg3rdWxAuthWithBLOBs> selectByExampleWithBLOBs(Cfg3rdWxAuthExample example);

    /**
     * Returns the plain entity; use selectByExampleWithBLOBs for fields held only by the WithBLOBs
     * type.
     */
    List<Cfg3rdWxAuthEntity> selectByExample(Cfg3rdWxAuthExample example);

    /**
     * Returns the WithBLOBs type, or null when no row has the id.
     */
    Cfg3rdWxAuthWithBLOBs selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") Cfg3rdWxAuthWithBLOBs record, @Param("example") Cfg3rdWxAuthExample example);

    int updateByExampleWithBLOBs(@Param("record") Cfg3rdWxAuthWithBLOBs record, @Param("example") Cfg3rdWxAuthExample example);

    int updateByExample(@Param("record") Cfg3rdWxAuthEntity record, @Param("example") Cfg3rdWxAuthExample example);

    int updateByPrimaryKeySelective(Cfg3rdWxAuthWithBLOBs record);

    int updateByPrimaryKeyWithBLOBs(Cfg3rdWxAuthWithBLOBs record);

    /**
     * Accepts only the plain entity; updateByPrimaryKeyWithBLOBs is the variant that takes the
     * wider type.
     */
    int updateByPrimaryKey(Cfg3rdWxAuthEntity record);

    Cfg3rdWxAuthWithBLOBs selectOneByExample(Cfg3rdWxAuthExample example);
}
