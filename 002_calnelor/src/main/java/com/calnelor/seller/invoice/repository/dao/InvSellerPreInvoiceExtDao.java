/*
 * Declares the MyBatis mapper for pre-invoice extension rows, providing count, insert, select,
 * update and delete by primary key or by example criteria, all typed to
 * InvSellerPreInvoiceExtEntity.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerPreInvoiceExtDao extends BaseDao {
    long countByExample(InvSellerPreInvoiceExtExample example);

    /**
     * The int result is the affected-row count, so 0 tells the caller that nothing was deleted.
     */
    int deleteByPrimaryKey(Long id);

    int insert(InvSellerPreInvoiceExtEntity record);

    int insertSelective(InvSellerPreInvoiceExtEntity record);

    List<InvSellerPreInvoiceExtEntity> selectByExample(InvSellerPreInvoiceExtExample example);

    InvSellerPreInvoiceExtEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvSellerPreInvoiceExtEntity record, @Param("example") InvSellerPreInvoiceExtExample example);

    int updateByExample(@Param("record") InvSellerPreInvoiceExtEntity record, @Param("example") InvSellerPreInvoiceExtExample example);

    int updateByPrimaryKeySelective(InvSellerPreInvoiceExtEntity record);

    int updateByPrimaryKey(InvSellerPreInvoiceExtEntity record);
    /**
     * Expects at most one matching row; more makes MyBatis throw TooManyResultsException, and none
     * returns null.
     */
    InvSellerPreInvoiceExtEntity selectOneByExample(InvSellerPreInvoiceExtExample example);

}
