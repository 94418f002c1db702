/*
 * Holds one cfg_config_inventory_receiver row: a receiver string of an Integer receiverType,
 * attached to an inventory row by inventoryId, with a Long deletedFlag and audit columns.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_config_inventory_receiver.
 */
@Data
public class CfgConfigInventoryReceiverEntity {
    private Long id;

    private Long inventoryId;

    private Long createdBy;

    private Long deletedFlag;

    private Date createdAt;

    private Long modifiedBy;

    private Date modifiedAt;

    private Integer receiverType;

    private String receiver;
}
