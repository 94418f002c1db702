/*
 * MyBatis mapper for business object metadata rows, taking criteria as
 * CfgBusinessObjMetadataExample and rows as CfgBusinessObjMetadataEntity. Besides @Mapper it
 * carries Spring's @Component marker. MyBatis still supplies the implementation by binding each
 * method to its mapped statement.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface CfgBusinessObjMetadataDao extends BaseDao {
    long countByExample(CfgBusinessObjMetadataExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CfgBusinessObjMetadataEntity record);

    int insertSelective(CfgBusinessObjMetadataEntity record);

    List<CfgBusinessObjMetadataEntity> selectByExample(CfgBusinessObjMetadataExample example);

    CfgBusinessObjMetadataEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgBusinessObjMetadataEntity record, @Param("example") CfgBusinessObjMetadataExample example);

    int updateByExample(@Param("record") CfgBusinessObjMetadataEntity record, @Param("example") CfgBusinessObjMetadataExample example);

    int updateByPrimaryKeySelective(CfgBusinessObjMetadataEntity record);

    int updateByPrimaryKey(CfgBusinessObjMetadataEntity record);

    /**
     * Null on no match; MyBatis throws TooManyResultsException if more than one row matches.
     */
    CfgBusinessObjMetadataEntity selectOneByExample(CfgBusinessObjMetadataExample example);
}
