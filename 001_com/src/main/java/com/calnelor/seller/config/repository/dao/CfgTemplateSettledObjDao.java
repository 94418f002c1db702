/*
 * Gives MyBatis-backed access to CfgTemplateSettledObjEntity rows. Each method is bound to the
 * mapped statement of its own name, working by primary key or by CfgTemplateSettledObjExample
 * criteria.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgTemplateSettledObjEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateSettledObjExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgTemplateSettledObjDao extends BaseDao {
    long countByExample(CfgTemplateSettledObjExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CfgTemplateSettledObjEntity record);

    int insertSelective(CfgTemplateSettledObjEntity record);

    List<CfgTemplateSettledObjEntity> selectByExample(CfgTemplateSettledObjExample example);

    /**
     * A single-entity return, so the result is null when no row has this id.
     */
    CfgTemplateSettledObjEntity selectByPrimaryKey(Long id);

    /**
     * record and example are the names under which the mapped SQL sees these arguments, so both
     * annotations must stay in step with it.
     */
    int updateByExampleSelective(@Param("record") CfgTemplateSettledObjEntity record, @Param("example") CfgTemplateSettledObjExample example);

    int updateByExample(@Param("record") CfgTemplateSettledObjEntity record, @Param("example") CfgTemplateSettledObjExample example);

    int updateByPrimaryKeySelective(CfgTemplateSettledObjEntity record);

    int updateByPrimaryKey(CfgTemplateSettledObjEntity record);

    CfgTemplateSettledObjEntity selectOneByExample(CfgTemplateSettledObjExample example);
}
