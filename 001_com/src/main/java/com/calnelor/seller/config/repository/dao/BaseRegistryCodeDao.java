/*
 * MyBatis mapper for registry code rows, with criteria passed as BaseRegistryCodeExample and rows
 * as BaseRegistryCodeEntity. MyBatis binds each method by name to the mapped statement with the
 * same id.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.BaseRegistryCodeEntity;
import com.calnelor.seller.config.repository.model.BaseRegistryCodeExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface BaseRegistryCodeDao extends BaseDao {
    /**
     * Returns a long count of the rows that meet the example's criteria.
     */
    long countByExample(BaseRegistryCodeExample example);

    int deleteByPrimaryKey(Long id);

    int insert(BaseRegistryCodeEntity record);

    int insertSelective(BaseRegistryCodeEntity record);

    List<BaseRegistryCodeEntity> selectByExample(BaseRegistryCodeExample example);

    BaseRegistryCodeEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") BaseRegistryCodeEntity record, @Param("example") BaseRegistryCodeExample example);

    int updateByExample(@Param("record") BaseRegistryCodeEntity record, @Param("example") BaseRegistryCodeExample example);

    int updateByPrimaryKeySelective(BaseRegistryCodeEntity record);

    int updateByPrimaryKey(BaseRegistryCodeEntity record);

    /**
     * Single-row form of selectByExample: null on no match, and TooManyResultsException if several
     * rows match.
     */
    BaseRegistryCodeEntity selectOneByExample(BaseRegistryCodeExample example);
}
