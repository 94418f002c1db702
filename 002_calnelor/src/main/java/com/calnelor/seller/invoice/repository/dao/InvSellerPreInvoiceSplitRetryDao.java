/*
 * Gives MyBatis access to pre-invoice split retry rows. MyBatis implements this @Mapper interface
 * at runtime and runs the mapped statement that has each method's name. Example objects carry the
 * criteria for counts, list reads and bulk updates, while the Long id reaches a single row.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceSplitRetryEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceSplitRetryExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerPreInvoiceSplitRetryDao extends BaseDao{

    long countByExample(InvSellerPreInvoiceSplitRetryExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InvSellerPreInvoiceSplitRetryEntity record);

    int insertSelective(InvSellerPreInvoiceSplitRetryEntity record);

    List<InvSellerPreInvoiceSplitRetryEntity> selectByExample(InvSellerPreInvoiceSplitRetryExample example);

    InvSellerPreInvoiceSplitRetryEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvSellerPreInvoiceSplitRetryEntity record, @Param("example") InvSellerPreInvoiceSplitRetryExample example);

    int updateByExample(@Param("record") InvSellerPreInvoiceSplitRetryEntity record, @Param("example") InvSellerPreInvoiceSplitRetryExample example);

    int updateByPrimaryKeySelective(InvSellerPreInvoiceSplitRetryEntity record);

    int updateByPrimaryKey(InvSellerPreInvoiceSplitRetryEntity record);

    InvSellerPreInvoiceSplitRetryEntity selectOneByExample(InvSellerPreInvoiceSplitRetryExample example);

}
