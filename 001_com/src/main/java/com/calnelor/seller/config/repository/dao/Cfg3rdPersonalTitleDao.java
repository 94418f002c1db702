/*
 * MyBatis mapper for personal invoice title rows. Every method, including the WithBLOBs ones,
 * takes or returns Cfg3rdPersonalTitleEntity, so the only way to choose between a WithBLOBs method
 * and its plain counterpart is by the method called.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.Cfg3rdPersonalTitleEntity;
import com.calnelor.seller.config.repository.model.Cfg3rdPersonalTitleExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface Cfg3rdPersonalTitleDao extends BaseDao {
    long countByExample(Cfg3rdPersonalTitleExample example);

    int deleteByPrimaryKey(Long id);

    int insert(Cfg3rdPersonalTitleEntity record);

    int insertSelective(Cfg3rdPersonalTitleEntity record);

    /**
     * Has the same return type as selectByExample, so only the statement bound to this method name
     * tells the two apart.
     */
    List<Cfg3rdPersonalTitleEntity> selectByExampleWithBLOBs(Cfg3rdPersonalTitleExample example);

    List<Cfg3rdPersonalTitleEntity> selectByExample(Cfg3rdPersonalTitleExample example);

    Cfg3rdPersonalTitleEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") Cfg3rdPersonalTitleEntity record, @Param("example") Cfg3rdPersonalTitleExample example);

    /**
     * Takes the same entity type as updateByExample; the caller picks the variant by the method it
     * calls, not by the type it passes.
     */
    int updateByExampleWithBLOBs(@Param("record") Cfg3rdPersonalTitleEntity record, @Param("example") Cfg3rdPersonalTitleExample example);

    int updateByExample(@Param("record") Cfg3rdPersonalTitleEntity record, @Param("example") Cfg3rdPersonalTitleExample example);

    int updateByPrimaryKeySelective(Cfg3rdPersonalTitleEntity record);

    int updateByPrimaryKeyWithBLOBs(Cfg3rdPersonalTitleEntity record);

    int updateByPrimaryKey(Cfg3rdPersonalTitleEntity record);

    Cfg3rdPersonalTitleEntity selectOneByExample(Cfg3rdPersonalTitleExample example);
}
