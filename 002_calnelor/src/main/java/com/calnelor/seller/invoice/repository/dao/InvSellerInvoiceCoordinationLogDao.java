/*
 * Declares the MyBatis mapper for coordination-log rows, so callers can count, insert, read,
 * update and delete them by primary key or by an example criteria object. Two record shapes appear
 * in the signatures. Inserts, key lookups, single-example lookups and the selective and WithBLOBs
 * updates take or return InvSellerInvoiceCoordinationLogWithBLOBs. selectByExample,
 * updateByExample and updateByPrimaryKey use the plain entity type instead.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceCoordinationLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceCoordinationLogExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceCoordinationLogWithBLOBs;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerInvoiceCoordinationLogDao extends BaseDao {
    long countByExample(InvSellerInvoiceCoordinationLogExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InvSellerInvoiceCoordinationLogWithBLOBs record);

    int insertSelective(InvSellerInvoiceCoordinationLogWithBLOBs record);

    /**
     * Returns the WithBLOBs shape, unlike selectByExample below, whose list is typed to the plain
     * entity.
     */
    List<InvSellerInvoiceCoordinationLogWithBLOBs> selectByExampleWithBLOBs(InvSellerInvoiceCoordinationLogExample example);

    List<InvSellerInvoiceCoordinationLogEntity> selectByExample(InvSellerInvoiceCoordinationLogExample example);

    InvSellerInvoiceCoordinationLogWithBLOBs selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvSellerInvoiceCoordinationLogWithBLOBs record, @Param("example") InvSellerInvoiceCoordinationLogExample example);

    int updateByExampleWithBLOBs(@Param("record") InvSellerInvoiceCoordinationLogWithBLOBs record, @Param("example") InvSellerInvoiceCoordinationLogExample example);

    int updateByExample(@Param("record") InvSellerInvoiceCoordinationLogEntity record, @Param("example") InvSellerInvoiceCoordinationLogExample example);

    int updateByPrimaryKeySelective(InvSellerInvoiceCoordinationLogWithBLOBs record);

    int updateByPrimaryKeyWithBLOBs(InvSellerInvoiceCoordinationLogWithBLOBs record);

    int updateByPrimaryKey(InvSellerInvoiceCoordinationLogEntity record);
    /**
     * Single-row lookup: if the query matches several rows, MyBatis throws
     * TooManyResultsException, and with no match the result is null.
     */
    InvSellerInvoiceCoordinationLogWithBLOBs selectOneByExample(InvSellerInvoiceCoordinationLogExample example);
}
