/*
 * Handles pre-invoice sales detail rows via MyBatis. Each declared method is bound at runtime to
 * the mapped statement with its name; the Example type describes filters, and the Long id selects
 * a single row.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerPreSalesDetailDao extends BaseDao{

    long countByExample(InvSellerPreSalesDetailExample example);

    /**
     * The int result is the affected row count reported by MyBatis, so zero means no row had that
     * id.
     */
    int deleteByPrimaryKey(Long id);

    int insert(InvSellerPreSalesDetailEntity record);

    int insertSelective(InvSellerPreSalesDetailEntity record);

    List<InvSellerPreSalesDetailEntity> selectByExample(InvSellerPreSalesDetailExample example);

    InvSellerPreSalesDetailEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvSellerPreSalesDetailEntity record, @Param("example") InvSellerPreSalesDetailExample example);

    int updateByExample(@Param("record") InvSellerPreSalesDetailEntity record, @Param("example") InvSellerPreSalesDetailExample example);

    int updateByPrimaryKeySelective(InvSellerPreSalesDetailEntity record);

    int updateByPrimaryKey(InvSellerPreSalesDetailEntity record);

    InvSellerPreSalesDetailEntity selectOneByExample(InvSellerPreSalesDetailExample example);

}
