/*
 * Holds one cfg_business_obj row as a Lombok data class; businessObjId is also a column of the
 * metadata and metadata-ext tables, and their Examples use it to select rows per object.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_business_obj.
 */
@Data
public class CfgBusinessObjEntity {
    private Long businessObjId;

    private Date updateTime;

    private Long createUser;

    private String objName;

    private String objType;

    private String channel;

    private Integer objFlag;

    private String objCode;

    private String objDesc;

    private Long groupId;

    private Date createTime;

    private Integer objStatus;

    private Long updateUser;
}
