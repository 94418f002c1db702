/*
 * Maps CfgConfigEntity rows through MyBatis, marked both @Mapper and @Component, with insert,
 * select, update and delete by Long id or by CfgConfigExample criteria.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface CfgConfigDao extends BaseDao{
    long countByExample(CfgConfigExample example);

    /**
     * Returns the number of rows removed, which is 0 when no row has the id, so a caller can
     * detect a missing record without selecting it first.
     */
    int deleteByPrimaryKey(Long id);

    int insert(CfgConfigEntity record);

    int insertSelective(CfgConfigEntity record);

    List<CfgConfigEntity> selectByExample(CfgConfigExample example);

    CfgConfigEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgConfigEntity record, @Param("example") CfgConfigExample example);

    int updateByExample(@Param("record") CfgConfigEntity record, @Param("example") CfgConfigExample example);

    int updateByPrimaryKeySelective(CfgConfigEntity record);

    int updateByPrimaryKey(CfgConfigEntity record);

    CfgConfigEntity selectOneByExample(CfgConfigExample example);
}
