/*
 * Declares the MyBatis mapper for CustomSumitomocorpAccountantEntity rows. Single-row lookups and
 * deletes take a CustomSumitomocorpAccountantKey rather than a Long id. Counting, listing and bulk
 * updates are driven by CustomSumitomocorpAccountantExample criteria, and each method maps to the
 * statement of the same name.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.CustomSumitomocorpAccountantEntity;
import com.calnelor.seller.invoice.repository.model.CustomSumitomocorpAccountantExample;
import com.calnelor.seller.invoice.repository.model.CustomSumitomocorpAccountantKey;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CustomSumitomocorpAccountantDao extends BaseDao {
    long countByExample(CustomSumitomocorpAccountantExample example);

    /**
     * The argument is the separate key type, not the entity, so callers build a key object before
     * deleting or looking up a row. An int result of 0 means no row was affected.
     */
    int deleteByPrimaryKey(CustomSumitomocorpAccountantKey key);

    int insert(CustomSumitomocorpAccountantEntity record);

    int insertSelective(CustomSumitomocorpAccountantEntity record);

    List<CustomSumitomocorpAccountantEntity> selectByExample(CustomSumitomocorpAccountantExample example);

    CustomSumitomocorpAccountantEntity selectByPrimaryKey(CustomSumitomocorpAccountantKey key);

    /**
     * The record and example are bound under these two names so that the statement can read the
     * new values and the filter from different arguments.
     */
    int updateByExampleSelective(@Param("record") CustomSumitomocorpAccountantEntity record, @Param("example") CustomSumitomocorpAccountantExample example);

    int updateByExample(@Param("record") CustomSumitomocorpAccountantEntity record, @Param("example") CustomSumitomocorpAccountantExample example);

    int updateByPrimaryKeySelective(CustomSumitomocorpAccountantEntity record);

    int updateByPrimaryKey(CustomSumitomocorpAccountantEntity record);

    CustomSumitomocorpAccountantEntity selectOneByExample(CustomSumitomocorpAccountantExample example);

}
