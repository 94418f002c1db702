/*
 * Holds one field-metadata row of a template object as a Lombok @Data bean, describing a field's
 * name, group, type, default, length, sort order, grid position and display settings.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_template_obj_metadata.
 */
@Data
public class CfgTemplateObjMetadataEntity {
    private Long id;

    private String fieldDisplayName;

    private String fieldName;

    private String fieldGroup;

    private String fieldGroupName;

    /**
     * Settings such as fieldRequired, fieldVisible, fieldReadonly, virtual and fixed are Integers,
     * not Booleans, so readers compare numbers and must allow for null.
     */
    private Integer fieldGroupIndex;

    private Integer fieldRequired;

    private String fieldType;

    private String fieldQueryType;

    private String fieldDefaultValue;

    private Integer fieldLength;

    private Integer fieldSort;

    private Integer fieldGridRow;

    private Integer fieldGridColumn;

    private Integer fieldVisible;

    private Integer fieldReadonly;

    private String displayType;

    private String associativeUrl;

    private Integer virtual;

    private Integer fixed;

    private Integer fixedUpdate;

    private Date createTime;

    private Long createUser;

    private Date updateTime;

    private Long updateUser;

    private String fieldEnumValue;

    private Integer commonUsed;

    private Long businessObjMetadataId;

    private Long businessObjId;
}
