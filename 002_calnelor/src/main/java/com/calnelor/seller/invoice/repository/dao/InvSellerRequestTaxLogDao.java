/*
 * Declares the MyBatis mapper for tax-request log rows, with count, insert, select, update and
 * delete by primary key or by example criteria, and no WithBLOBs variants.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerRequestTaxLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerRequestTaxLogExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerRequestTaxLogDao extends BaseDao {
    long countByExample(InvSellerRequestTaxLogExample example);

    int deleteByPrimaryKey(Long id);

    /**
     * Returns the affected-row count reported by MyBatis, not the stored record.
     */
    int insert(InvSellerRequestTaxLogEntity record);

    int insertSelective(InvSellerRequestTaxLogEntity record);

    List<InvSellerRequestTaxLogEntity> selectByExample(InvSellerRequestTaxLogExample example);

    InvSellerRequestTaxLogEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvSellerRequestTaxLogEntity record, @Param("example") InvSellerRequestTaxLogExample example);

    int updateByExample(@Param("record") InvSellerRequestTaxLogEntity record, @Param("example") InvSellerRequestTaxLogExample example);

    int updateByPrimaryKeySelective(InvSellerRequestTaxLogEntity record);

    int updateByPrimaryKey(InvSellerRequestTaxLogEntity record);
    /**
     * Returns one record or null; a query that matches several rows makes MyBatis throw
     * TooManyResultsException.
     */
    InvSellerRequestTaxLogEntity selectOneByExample(InvSellerRequestTaxLogExample example);
}
