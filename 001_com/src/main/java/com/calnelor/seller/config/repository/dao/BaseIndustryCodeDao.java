/*
 * MyBatis mapper for industry code rows: MyBatis builds the implementation at runtime and binds
 * each method to the mapped statement with the same id. Criteria are passed as
 * BaseIndustryCodeExample and rows as BaseIndustryCodeEntity.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.BaseIndustryCodeEntity;
import com.calnelor.seller.config.repository.model.BaseIndustryCodeExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface BaseIndustryCodeDao extends BaseDao {
    long countByExample(BaseIndustryCodeExample example);

    /**
     * Returns the number of rows deleted, so 0 means no row had that id.
     */
    int deleteByPrimaryKey(Long id);

    int insert(BaseIndustryCodeEntity record);

    int insertSelective(BaseIndustryCodeEntity record);

    List<BaseIndustryCodeEntity> selectByExample(BaseIndustryCodeExample example);

    BaseIndustryCodeEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") BaseIndustryCodeEntity record, @Param("example") BaseIndustryCodeExample example);

    int updateByExample(@Param("record") BaseIndustryCodeEntity record, @Param("example") BaseIndustryCodeExample example);

    int updateByPrimaryKeySelective(BaseIndustryCodeEntity record);

    int updateByPrimaryKey(BaseIndustryCodeEntity record);

    /**
     * Yields null when nothing matches; MyBatis throws TooManyResultsException if more than one
     * row matches.
     */
    BaseIndustryCodeEntity selectOneByExample(BaseIndustryCodeExample example);
}
