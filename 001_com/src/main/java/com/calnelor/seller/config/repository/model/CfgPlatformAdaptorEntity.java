/*
 * Holds one platform adaptor row as a Lombok @Data bean; sendOpenApi is a String here but an
 * Integer in CfgPlatformAdaptorItemEntity, so values need converting to move between them.
 */
package com.calnelor.seller.config.repository.model;

import lombok.Data;

/**
 * Row of table cfg_platform_adaptor.
 */
@Data
public class CfgPlatformAdaptorEntity {
    private Long id;

    private Integer tenantSwitch;

    private String tenantCode;

    private Long tenantId;

    private String bizOrderCategory;

    private String accessUsername;

    private String accessPassword;

    private String tenantCodeV4;

    private Integer status;

    private String sendOpenApi;

    private String adaptorMode;
}
