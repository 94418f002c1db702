/*
 * Holds one row of an Elastic index configuration table, with Lombok accessors and no BaseEntity
 * parent.
 */
package com.calnelor.seller.invoice.repository.model;

import lombok.Data;

/**
 * Row of table telastic_config.
 */
@Data
public class TElasticConfigEntity {
    private Integer id;

    private String indexName;

    private String splitRule;

    private String tableName;
}
