/*
 * Holds one cfg_config_inventory row: a device (number, un, type, machine number) of a company and
 * tax number with an invoice type and Integer warnNum, plus a Long deletedFlag and audit columns.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_config_inventory.
 */
@Data
public class CfgConfigInventoryEntity {
    private Long id;

    private Long createdBy;

    private Long deletedFlag;

    private Date createdAt;

    private Long modifiedBy;

    private Date modifiedAt;

    private String companyName;

    private String taxNo;

    private Long companyId;

    private String deviceNo;

    private String deviceUn;

    private String deviceType;

    private String machineNo;

    private String invoiceType;

    private Integer warnNum;

    private Long groupId;

    private Long organizationId;
}
