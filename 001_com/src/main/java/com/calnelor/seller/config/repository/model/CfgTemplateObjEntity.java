/*
 * Holds one template object row as a Lombok @Data bean; it carries both templateObjId and id, and
 * the template queries filter on templateObjId, not on id.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_template_obj.
 */
@Data
public class CfgTemplateObjEntity {
    private Long templateObjId;

    private String templateObjCode;

    private Date createTime;

    private Date updateTime;

    private Integer status;

    private Long createUser;

    private Long updateUser;

    private Long id;

    private String templateObjName;

    private String templateObjDesc;

    private String templateObjType;

    private String industryCode;
}
