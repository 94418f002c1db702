/*
 * Holds one cfg_business_obj_metadata row describing a field of a business object: its name,
 * display name, type, group, grid position, length, default value and Integer flags such as
 * required, visible and readonly.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_business_obj_metadata.
 */
@Data
public class CfgBusinessObjMetadataEntity {
    private Long businessObjMetadataId;

    /**
     * Links the field to its cfg_business_obj row; CfgBusinessObjMetadataExample filters on it as
     * a single value or as a list.
     */
    private Long businessObjId;

    private String fieldType;

    private String fieldQueryType;

    private Integer fieldSort;

    private Date updateTime;

    private String fieldName;

    private String fieldDisplayName;

    private Integer fieldGroupIndex;

    private String fieldGroup;

    private Integer fieldRequired;

    private Integer fixed;

    private String fieldGroupName;

    private Integer fieldLength;

    private Integer fieldGridRow;

    private Integer fieldGridColumn;

    private Integer fieldVisible;

    private Integer fieldReadonly;

    private String displayType;

    private String associativeUrl;

    private Integer virtual;

    private Integer fixedUpdate;

    private String fieldDefaultValue;

    private Date createTime;

    private Long updateUser;

    private Long createUser;

    private Long id;
}
