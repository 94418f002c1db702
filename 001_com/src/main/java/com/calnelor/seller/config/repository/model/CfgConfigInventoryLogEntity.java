/*
 * Holds one cfg_config_inventory_log row: an Integer action and a message for an inventoryId;
 * createdBy is a String here.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_config_inventory_log.
 */
@Data
public class CfgConfigInventoryLogEntity {
    private Long id;

    private Date createdAt;

    private Long inventoryId;

    private Integer action;

    private String message;

    private String createdBy;
}
