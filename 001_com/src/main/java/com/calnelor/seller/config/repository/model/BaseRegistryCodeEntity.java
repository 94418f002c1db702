/*
 * Lombok @Data holder of one registry code row with its deleted flag.
 */
package com.calnelor.seller.config.repository.model;

import lombok.Data;

/**
 * Row of table base_registry_code.
 */
@Data
public class BaseRegistryCodeEntity {
    private Long id;

    private String code;

    private String name;

    private Boolean isDeleted;
}
