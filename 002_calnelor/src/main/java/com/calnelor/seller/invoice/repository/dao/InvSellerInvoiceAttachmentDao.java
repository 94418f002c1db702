/*
 * Declares the MyBatis mapper for InvSellerInvoiceAttachmentEntity rows. Single rows are handled
 * by Long id, and sets of rows are handled through InvSellerInvoiceAttachmentExample criteria.
 * Each method resolves to the statement of the same name.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceAttachmentEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceAttachmentExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerInvoiceAttachmentDao extends BaseDao {
    long countByExample(InvSellerInvoiceAttachmentExample example);

    /**
     * The affected-row count comes back as an int, so 0 means that no attachment row had this id.
     */
    int deleteByPrimaryKey(Long id);

    int insert(InvSellerInvoiceAttachmentEntity record);

    int insertSelective(InvSellerInvoiceAttachmentEntity record);

    List<InvSellerInvoiceAttachmentEntity> selectByExample(InvSellerInvoiceAttachmentExample example);

    InvSellerInvoiceAttachmentEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvSellerInvoiceAttachmentEntity record, @Param("example") InvSellerInvoiceAttachmentExample example);

    int updateByExample(@Param("record") InvSellerInvoiceAttachmentEntity record, @Param("example") InvSellerInvoiceAttachmentExample example);

    /**
     * The id is not passed separately, so the record must carry whatever the statement uses to
     * find the row. The int result counts the rows changed.
     */
    int updateByPrimaryKeySelective(InvSellerInvoiceAttachmentEntity record);

    int updateByPrimaryKey(InvSellerInvoiceAttachmentEntity record);

    InvSellerInvoiceAttachmentEntity selectOneByExample(InvSellerInvoiceAttachmentExample example);

}
