/*
 * Holds one user's custom content for a page code and function point as a Lombok @Data bean,
 * scoped by tenant.
 */
package com.calnelor.seller.config.repository.model;

import lombok.Data;

/**
 * Row of table cfg_user_custom_definition.
 */
@Data
public class CfgUserCustomDefinitionEntity {
    private Long id;

    private String customContent;

    private Long tenantId;

    private String functionPoint;

    private Long userId;

    private String pageCode;
}
