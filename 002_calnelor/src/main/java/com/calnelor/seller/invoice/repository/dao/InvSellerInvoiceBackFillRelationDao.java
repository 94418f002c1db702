/*
 * Declares the MyBatis mapper for InvSellerInvoiceBackFillRelationEntity rows. Callers read,
 * change or remove one row by Long id, or build an InvSellerInvoiceBackFillRelationExample to
 * count, list or update many rows at once. Each method maps to the like-named statement.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBackFillRelationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBackFillRelationExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerInvoiceBackFillRelationDao extends BaseDao {
    long countByExample(InvSellerInvoiceBackFillRelationExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InvSellerInvoiceBackFillRelationEntity record);

    int insertSelective(InvSellerInvoiceBackFillRelationEntity record);

    List<InvSellerInvoiceBackFillRelationEntity> selectByExample(InvSellerInvoiceBackFillRelationExample example);

    InvSellerInvoiceBackFillRelationEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvSellerInvoiceBackFillRelationEntity record, @Param("example") InvSellerInvoiceBackFillRelationExample example);

    int updateByExample(@Param("record") InvSellerInvoiceBackFillRelationEntity record, @Param("example") InvSellerInvoiceBackFillRelationExample example);

    int updateByPrimaryKeySelective(InvSellerInvoiceBackFillRelationEntity record);

    int updateByPrimaryKey(InvSellerInvoiceBackFillRelationEntity record);

    /**
     * The result is null when the example matches nothing, and MyBatis throws when it matches
     * several rows.
     */
    InvSellerInvoiceBackFillRelationEntity selectOneByExample(InvSellerInvoiceBackFillRelationExample example);

}
