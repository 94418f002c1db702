/*
 * MyBatis mapper for CfgTemplateObjMetadataEntity rows, matched by primary key or by
 * CfgTemplateObjMetadataExample criteria. Selects and updates exist as plain and WithBLOBs pairs,
 * and each pair member is its own mapped statement. The caller therefore chooses which statement
 * runs by choosing the method, and a change to one statement of a pair leaves the other as it was.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface CfgTemplateObjMetadataDao extends BaseDao {
    long countByExample(CfgTemplateObjMetadataExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CfgTemplateObjMetadataEntity record);

    int insertSelective(CfgTemplateObjMetadataEntity record);

    /**
     * Takes the same criteria object as selectByExample but runs a separate statement. Either one
     * returns an empty list when nothing matches.
     */
    List<CfgTemplateObjMetadataEntity> selectByExampleWithBLOBs(CfgTemplateObjMetadataExample example);

    List<CfgTemplateObjMetadataEntity> selectByExample(CfgTemplateObjMetadataExample example);

    CfgTemplateObjMetadataEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgTemplateObjMetadataEntity record, @Param("example") CfgTemplateObjMetadataExample example);

    int updateByExampleWithBLOBs(@Param("record") CfgTemplateObjMetadataEntity record, @Param("example") CfgTemplateObjMetadataExample example);

    int updateByExample(@Param("record") CfgTemplateObjMetadataEntity record, @Param("example") CfgTemplateObjMetadataExample example);

    int updateByPrimaryKeySelective(CfgTemplateObjMetadataEntity record);

    /**
     * Key-based counterpart of updateByExampleWithBLOBs. It returns the updated row count, which
     * is 0 when the key matches nothing.
     */
    int updateByPrimaryKeyWithBLOBs(CfgTemplateObjMetadataEntity record);

    int updateByPrimaryKey(CfgTemplateObjMetadataEntity record);

    /**
     * Returns null on no match and throws when the criteria match more than one row.
     */
    CfgTemplateObjMetadataEntity selectOneByExample(CfgTemplateObjMetadataExample example);
}
