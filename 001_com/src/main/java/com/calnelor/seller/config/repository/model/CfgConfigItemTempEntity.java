/*
 * Holds one row as a Lombok @Data bean with the same item columns as CfgConfigItemEntity, minus
 * id, sort and status.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_config_item_temp.
 */
@Data
public class CfgConfigItemTempEntity {
    private Long configItemId;

    private String configItemValue;

    private Long configId;

    private Date createTime;

    private String configItemName;

    private String configItemDisplayName;

    private Date updateTime;

    private Long createUser;

    private Long updateUser;
}
