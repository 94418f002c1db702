/*
 * Maps CfgTemplateObjEntity rows through MyBatis, which implements this interface and runs the
 * statement named after each method. Rows are matched by primary key or by CfgTemplateObjExample
 * criteria.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgTemplateObjEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface CfgTemplateObjDao extends BaseDao {
    long countByExample(CfgTemplateObjExample example);

    /**
     * Returns the number of rows deleted, so 0 means the id was not present.
     */
    int deleteByPrimaryKey(Long id);

    int insert(CfgTemplateObjEntity record);

    int insertSelective(CfgTemplateObjEntity record);

    List<CfgTemplateObjEntity> selectByExample(CfgTemplateObjExample example);

    CfgTemplateObjEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgTemplateObjEntity record, @Param("example") CfgTemplateObjExample example);

    int updateByExample(@Param("record") CfgTemplateObjEntity record, @Param("example") CfgTemplateObjExample example);

    int updateByPrimaryKeySelective(CfgTemplateObjEntity record);

    int updateByPrimaryKey(CfgTemplateObjEntity record);

    CfgTemplateObjEntity selectOneByExample(CfgTemplateObjExample example);
}
