/*
 * MyBatis mapper that writes a list of apply-audit bill entities in one call.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.InvApplyAuditBillEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvApplyAuditBillDaoExt {
    void insertApplyAuditList(@Param("list") List<InvApplyAuditBillEntity> invApplyAuditBillList);
}
