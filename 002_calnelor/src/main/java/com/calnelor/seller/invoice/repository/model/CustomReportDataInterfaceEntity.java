/*
 * Row model for a report-data interface record: batch number, bill type, a JSON import payload,
 * handling status, result message, start and finish times, plus creating and updating user.
 * Lombok's @Data here leaves out the inherited BaseEntity fields in equals and hashCode.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * Row of table custom_report_data_interface.
 */
@Data
public class CustomReportDataInterfaceEntity extends BaseEntity {
    private Long id;

    private Long batchNo;

    private String businessBillType;

    private Date createTime;

    private Integer customerId;

    private Long groupId;

    private Date handleFinishTime;

    private String handleResultMsg;

    private Date handleStartTime;

    /**
     * This Integer status is the column the Example filters on by equality.
     */
    private Integer handleStatus;

    private String importJsonData;

    private Integer reportType;

    private Date updateTime;

    private Long createUser;

    private String createUserName;

    private Long updateUser;

    private String updateUserName;
}
