/*
 * Holds one settled-object row as a Lombok @Data bean. It ties a tenant to a product and sales
 * bill type, with its settled type and status, plus creator and updater ids and names.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_template_settled_obj.
 */
@Data
public class CfgTemplateSettledObjEntity {
    private Long settledObjId;

    private Long deleteToken;

    private Long updateUserId;

    private String updateUserName;

    private Date updateTime;

    private String salesbillType;

    private Integer toCFlag;

    private Integer settledType;

    private Long tenantId;

    private String tenantName;

    private String productCode;

    private String productName;

    private Integer status;

    private Date createTime;

    private String createUserName;

    private Long createUserId;
}
