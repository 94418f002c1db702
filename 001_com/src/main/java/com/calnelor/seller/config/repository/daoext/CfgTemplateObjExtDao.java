/*
 * MyBatis mapper for bulk writes of template object entities. One call inserts a list and the
 * other updates each listed entity by primary key, and both reach their list under the name list.
 */
package com.calnelor.seller.config.repository.daoext;

import com.calnelor.seller.config.repository.model.CfgTemplateObjEntity;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgTemplateObjExtDao extends BaseDao {
    int batchInsert(@Param("list") List<CfgTemplateObjEntity> cfgTemplateObjEntities);

    int batchUpdateTemplateByPrimaryKeySelective(@Param("list") List<CfgTemplateObjEntity> cfgTemplateObjEntities);
}
