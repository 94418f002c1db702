/*
 * Declares the MyBatis mapper for InvSellerBusinessLogEntity rows. It works by Long id for a
 * single row and by InvSellerBusinessLogExample for counts, lists and bulk updates, and each
 * method maps to its like-named statement.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerBusinessLogDao extends BaseDao {
    long countByExample(InvSellerBusinessLogExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InvSellerBusinessLogEntity record);

    int insertSelective(InvSellerBusinessLogEntity record);

    /**
     * When no row matches, the result is an empty list rather than null.
     */
    List<InvSellerBusinessLogEntity> selectByExample(InvSellerBusinessLogExample example);

    InvSellerBusinessLogEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvSellerBusinessLogEntity record, @Param("example") InvSellerBusinessLogExample example);

    int updateByExample(@Param("record") InvSellerBusinessLogEntity record, @Param("example") InvSellerBusinessLogExample example);

    int updateByPrimaryKeySelective(InvSellerBusinessLogEntity record);

    int updateByPrimaryKey(InvSellerBusinessLogEntity record);

    InvSellerBusinessLogEntity selectOneByExample(InvSellerBusinessLogExample example);

}
