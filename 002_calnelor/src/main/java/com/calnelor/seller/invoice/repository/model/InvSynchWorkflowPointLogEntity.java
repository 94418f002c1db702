/*
 * Holds one row of inv_synch_workflow_point_log as plain fields, with accessors generated by
 * Lombok's @Data and the shared BaseEntity as parent.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_synch_workflow_point_log.
 */
@Data
public class InvSynchWorkflowPointLogEntity extends BaseEntity {
    private Long id;

    private Date createTime;

    private String invoiceCode;

    private Long invoiceId;

    private String invoiceNo;

    private Integer operaterStatus;

    private String taskAssignee;

    private String taskKey;

    private String taskName;

    private String taskOpinion;

    private Integer taskSort;
}
