/*
 * Holds one row as a Lombok @Data bean; filterGroups is a single String, so callers read and write
 * any structure inside it.
 */
package com.calnelor.seller.config.repository.model;

import lombok.Data;

/**
 * Row of table cfg_custom_filters.
 */
@Data
public class CfgCustomFiltersEntity {
    private Long id;

    private String filterGroups;

    private String functionPoint;

    private String subPoint;

    private Long userId;

    private Long groupId;

    private Long filterId;
}
