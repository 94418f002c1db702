/*
 * Declares the MyBatis mapper for InvApplyAuditBillEntity rows. It has no id-based methods, so
 * every read and write declared here is scoped by an InvApplyAuditBillExample.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvApplyAuditBillEntity;
import com.calnelor.seller.invoice.repository.model.InvApplyAuditBillExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvApplyAuditBillDao extends BaseDao {
    long countByExample(InvApplyAuditBillExample example);

    int insert(InvApplyAuditBillEntity record);

    int insertSelective(InvApplyAuditBillEntity record);

    List<InvApplyAuditBillEntity> selectByExample(InvApplyAuditBillExample example);

    int updateByExampleSelective(@Param("record") InvApplyAuditBillEntity record, @Param("example") InvApplyAuditBillExample example);

    int updateByExample(@Param("record") InvApplyAuditBillEntity record, @Param("example") InvApplyAuditBillExample example);

    /**
     * The result is null when nothing matches, and MyBatis throws if more than one row comes back.
     */
    InvApplyAuditBillEntity selectOneByExample(InvApplyAuditBillExample example);

}
