/*
 * Single-method MyBatis mapper; the list-based insert returns the row count reported by the
 * statement.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.InvSynchWorkflowPointLogEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface InvSynchWorkflowPointLogDaoExt {

    /**
     * 审批流程节点批量入库
     */
    int insetWorkPointInfoList(List<InvSynchWorkflowPointLogEntity> pointLogs);
}
