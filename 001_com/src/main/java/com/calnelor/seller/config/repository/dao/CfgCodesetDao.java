/*
 * MyBatis mapper for CfgCodesetEntity rows, offering count, insert, select, update and delete
 * either by Long id or by CfgCodesetExample criteria. The write methods return the affected-row
 * count that MyBatis reports.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgCodesetEntity;
import com.calnelor.seller.config.repository.model.CfgCodesetExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface CfgCodesetDao extends BaseDao{
    long countByExample(CfgCodesetExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CfgCodesetEntity record);

    int insertSelective(CfgCodesetEntity record);

    List<CfgCodesetEntity> selectByExample(CfgCodesetExample example);

    CfgCodesetEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgCodesetEntity record, @Param("example") CfgCodesetExample example);

    int updateByExample(@Param("record") CfgCodesetEntity record, @Param("example") CfgCodesetExample example);

    int updateByPrimaryKeySelective(CfgCodesetEntity record);

    int updateByPrimaryKey(CfgCodesetEntity record);

    /**
     * The return type is a single entity, so MyBatis yields null when nothing matches and throws
     * if the query returns more than one row.
     */
    CfgCodesetEntity selectOneByExample(CfgCodesetExample example);
}
