/*
 * Holds one cfg_config_interface row: a raw origData string beside seller, purchaser, bill type
 * and config fields, with a batch number, process flag and remark.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_config_interface.
 */
@Data
public class CfgConfigInterfaceEntity {
    private Long configInterfaceId;

    private String origData;

    private String processRemark;

    private Long batchNo;

    private String salesbillType;

    private String businessBillType;

    private String sellerName;

    private String sellerTaxNo;

    private String purchaserName;

    private String purchaserTaxNo;

    private Integer configType;

    private String invoiceType;

    private String configName;

    /**
     * A String flag, so CfgConfigInterfaceExample matches it by string equality.
     */
    private String processFlag;

    private Integer status;

    private Date createTime;

    private Integer sellerOrgType;

    private Long createUser;

    private Date updateTime;
}
