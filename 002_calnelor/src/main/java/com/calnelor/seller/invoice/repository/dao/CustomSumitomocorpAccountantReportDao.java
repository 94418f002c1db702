/*
 * Declares the MyBatis mapper for CustomSumitomocorpAccountantReportEntity rows, identified by a
 * Long id. Callers either address one row by id or build a
 * CustomSumitomocorpAccountantReportExample to count, list or update matching rows. Every method
 * resolves to a mapped statement of the same name.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.CustomSumitomocorpAccountantReportEntity;
import com.calnelor.seller.invoice.repository.model.CustomSumitomocorpAccountantReportExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CustomSumitomocorpAccountantReportDao extends BaseDao {
    /**
     * Returns long rather than int, so a large match count is not truncated.
     */
    long countByExample(CustomSumitomocorpAccountantReportExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CustomSumitomocorpAccountantReportEntity record);

    int insertSelective(CustomSumitomocorpAccountantReportEntity record);

    List<CustomSumitomocorpAccountantReportEntity> selectByExample(CustomSumitomocorpAccountantReportExample example);

    CustomSumitomocorpAccountantReportEntity selectByPrimaryKey(Long id);

    /**
     * The named parameters keep record and example apart inside the statement, so both can be used
     * in one update.
     */
    int updateByExampleSelective(@Param("record") CustomSumitomocorpAccountantReportEntity record, @Param("example") CustomSumitomocorpAccountantReportExample example);

    int updateByExample(@Param("record") CustomSumitomocorpAccountantReportEntity record, @Param("example") CustomSumitomocorpAccountantReportExample example);

    int updateByPrimaryKeySelective(CustomSumitomocorpAccountantReportEntity record);

    int updateByPrimaryKey(CustomSumitomocorpAccountantReportEntity record);

    /**
     * The result is null on no match. MyBatis throws if the example lets two or more rows through.
     */
    CustomSumitomocorpAccountantReportEntity selectOneByExample(CustomSumitomocorpAccountantReportExample example);

}
