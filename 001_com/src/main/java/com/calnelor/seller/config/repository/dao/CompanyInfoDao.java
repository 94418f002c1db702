/*
 * MyBatis mapper for company info records keyed by a Long id. It inserts, reads, counts, updates
 * and deletes them, either by primary key or by a CompanyInfoExample filter. Methods with two
 * arguments name them record and example through @Param so the mapped statement can refer to each
 * one.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CompanyInfoEntity;
import com.calnelor.seller.config.repository.model.CompanyInfoExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CompanyInfoDao extends BaseDao{
    long countByExample(CompanyInfoExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CompanyInfoEntity record);

    int insertSelective(CompanyInfoEntity record);

    List<CompanyInfoEntity> selectByExample(CompanyInfoExample example);

    CompanyInfoEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CompanyInfoEntity record, @Param("example") CompanyInfoExample example);

    int updateByExample(@Param("record") CompanyInfoEntity record, @Param("example") CompanyInfoExample example);

    int updateByPrimaryKeySelective(CompanyInfoEntity record);

    int updateByPrimaryKey(CompanyInfoEntity record);

    /**
     * MyBatis maps a single-object return to one row: no match gives null, and more than one
     * matching row throws.
     */
    CompanyInfoEntity selectOneByExample(CompanyInfoExample example);
}
