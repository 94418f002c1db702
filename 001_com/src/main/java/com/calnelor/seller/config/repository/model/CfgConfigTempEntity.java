/*
 * Holds one row as a Lombok @Data bean; md5 is the only column that CfgConfigTempExample can
 * filter on.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_config_temp.
 */
@Data
public class CfgConfigTempEntity {
    private Long configId;

    private String taxInvoiceSource;

    private String md5;

    private Date createTime;

    private String configName;

    private Date updateTime;

    private Long userId;
}
