/*
 * Declares the MyBatis mapper for invoice notify-log rows, with count, insert, select, update and
 * delete keyed by primary key or by an example criteria object. One entity type serves both the
 * plain and the WithBLOBs variants, so the compiler cannot catch a call to the wrong variant; the
 * method chosen alone decides which mapped statement runs.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceNotifyLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceNotifyLogExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerInvoiceNotifyLogDao extends BaseDao {
    long countByExample(InvSellerInvoiceNotifyLogExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InvSellerInvoiceNotifyLogEntity record);

    int insertSelective(InvSellerInvoiceNotifyLogEntity record);

    List<InvSellerInvoiceNotifyLogEntity> selectByExampleWithBLOBs(InvSellerInvoiceNotifyLogExample example);

    List<InvSellerInvoiceNotifyLogEntity> selectByExample(InvSellerInvoiceNotifyLogExample example);

    InvSellerInvoiceNotifyLogEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvSellerInvoiceNotifyLogEntity record, @Param("example") InvSellerInvoiceNotifyLogExample example);

    int updateByExampleWithBLOBs(@Param("record") InvSellerInvoiceNotifyLogEntity record, @Param("example") InvSellerInvoiceNotifyLogExample example);

    int updateByExample(@Param("record") InvSellerInvoiceNotifyLogEntity record, @Param("example") InvSellerInvoiceNotifyLogExample example);

    int updateByPrimaryKeySelective(InvSellerInvoiceNotifyLogEntity record);

    int updateByPrimaryKeyWithBLOBs(InvSellerInvoiceNotifyLogEntity record);

    int updateByPrimaryKey(InvSellerInvoiceNotifyLogEntity record);
    InvSellerInvoiceNotifyLogEntity selectOneByExample(InvSellerInvoiceNotifyLogExample example);
}
