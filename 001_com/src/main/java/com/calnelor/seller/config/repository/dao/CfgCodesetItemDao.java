/*
 * Gives id-based and CfgCodesetItemExample-based access to CfgCodesetItemEntity rows through a
 * MyBatis mapper, with the same operation set as the codeset mapper.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgCodesetItemEntity;
import com.calnelor.seller.config.repository.model.CfgCodesetItemExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface CfgCodesetItemDao extends BaseDao{
    long countByExample(CfgCodesetItemExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CfgCodesetItemEntity record);

    int insertSelective(CfgCodesetItemEntity record);

    List<CfgCodesetItemEntity> selectByExample(CfgCodesetItemExample example);

    CfgCodesetItemEntity selectByPrimaryKey(Long id);

    /**
     * By MyBatis Generator naming, the Selective form skips record fields that are null, so a
     * partly filled record can patch every matching row without clearing other columns.
     */
    int updateByExampleSelective(@Param("record") CfgCodesetItemEntity record, @Param("example") CfgCodesetItemExample example);

    int updateByExample(@Param("record") CfgCodesetItemEntity record, @Param("example") CfgCodesetItemExample example);

    int updateByPrimaryKeySelective(CfgCodesetItemEntity record);

    int updateByPrimaryKey(CfgCodesetItemEntity record);

    CfgCodesetItemEntity selectOneByExample(CfgCodesetItemExample example);
}
