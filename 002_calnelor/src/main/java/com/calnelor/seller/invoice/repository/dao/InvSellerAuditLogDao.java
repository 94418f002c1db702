/*
 * Declares the MyBatis mapper for InvSellerAuditLogEntity rows. It supports Long-id lookup, update
 * and delete, plus InvSellerAuditLogExample-driven counts, lists and bulk updates. Each method
 * binds to its like-named statement.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerAuditLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerAuditLogExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerAuditLogDao extends BaseDao {
    long countByExample(InvSellerAuditLogExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InvSellerAuditLogEntity record);

    int insertSelective(InvSellerAuditLogEntity record);

    /**
     * MyBatis returns an empty list, not null, when no row matches.
     */
    List<InvSellerAuditLogEntity> selectByExample(InvSellerAuditLogExample example);

    InvSellerAuditLogEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvSellerAuditLogEntity record, @Param("example") InvSellerAuditLogExample example);

    int updateByExample(@Param("record") InvSellerAuditLogEntity record, @Param("example") InvSellerAuditLogExample example);

    int updateByPrimaryKeySelective(InvSellerAuditLogEntity record);

    int updateByPrimaryKey(InvSellerAuditLogEntity record);

    /**
     * The result is null for no match. More than one matching row makes MyBatis throw, so the
     * criteria must isolate a single row.
     */
    InvSellerAuditLogEntity selectOneByExample(InvSellerAuditLogExample example);

}
