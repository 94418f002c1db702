/*
 * One audit flow point: assignee, task key, name and status, all as text.
 */
package com.calnelor.seller.invoice.models;

import lombok.Data;

@Data
public class AuditFlowPointInfo {

    private String taskAssignee;

    private String taskKey;

    private String taskName;

    private String taskStatus;
}
