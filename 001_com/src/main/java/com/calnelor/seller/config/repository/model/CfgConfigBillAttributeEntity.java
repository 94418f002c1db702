/*
 * Holds one cfg_config_bill_attribute row: a named attribute with field name, type and value
 * strings, attached to a cfg_config row through configId and scoped by group and bill types.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_config_bill_attribute.
 */
@Data
public class CfgConfigBillAttributeEntity {
    private Long configBillAttrId;

    private String value;

    private Long configId;

    private Long groupId;

    private String businessBillType;

    private String salesbillType;

    private Integer status;

    private Date createTime;

    private String fieldName;

    private String attrName;

    private String attrDesc;

    private Date updateTime;

    private Long createUser;

    private String fieldValue;

    private String fieldType;

    private Long id;
}
