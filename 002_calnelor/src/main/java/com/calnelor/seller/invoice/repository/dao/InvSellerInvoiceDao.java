/*
 * Declares the MyBatis mapper for InvSellerInvoiceEntity rows. Rows are reached by Long id or
 * through InvSellerInvoiceExample criteria for counts, lists and bulk updates. Each method maps to
 * the statement of the same name.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerInvoiceDao extends BaseDao {
    long countByExample(InvSellerInvoiceExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InvSellerInvoiceEntity record);

    int insertSelective(InvSellerInvoiceEntity record);

    List<InvSellerInvoiceEntity> selectByExample(InvSellerInvoiceExample example);

    /**
     * The result is null when no row has this id.
     */
    InvSellerInvoiceEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvSellerInvoiceEntity record, @Param("example") InvSellerInvoiceExample example);

    int updateByExample(@Param("record") InvSellerInvoiceEntity record, @Param("example") InvSellerInvoiceExample example);

    int updateByPrimaryKeySelective(InvSellerInvoiceEntity record);

    int updateByPrimaryKey(InvSellerInvoiceEntity record);

    /**
     * The result is null on no match, and MyBatis throws when the example matches more than one
     * row, so the example should pin down a single invoice.
     */
    InvSellerInvoiceEntity selectOneByExample(InvSellerInvoiceExample example);

}
