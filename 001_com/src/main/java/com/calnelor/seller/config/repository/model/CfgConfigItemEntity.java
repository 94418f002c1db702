/*
 * Holds one configuration item row as a Lombok @Data bean; configId is the column the item queries
 * filter by, either singly or by list.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_config_item.
 */
@Data
public class CfgConfigItemEntity {
    private Long configItemId;

    private String configItemName;

    private String configItemValue;

    private Date updateTime;

    private Long configId;

    private Long updateUser;

    private Date createTime;

    private Long createUser;

    private String configItemDisplayName;

    private Long id;

    private Integer sort;

    private Integer status;
}
