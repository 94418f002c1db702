/*
 * Holds one cfg_config_history row: a configItem string for a configId, with a creation time and a
 * separate originalTime.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_config_history.
 */
@Data
public class CfgConfigHistoryEntity {
    private Long id;

    private Long configId;

    private Date createTime;

    private Date originalTime;

    private String configItem;
}
