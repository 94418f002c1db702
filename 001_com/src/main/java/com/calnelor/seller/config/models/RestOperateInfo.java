package com.calnelor.seller.config.models;

import lombok.Data;

/**
 * Who created or last changed a device on the tax device gateway, and when.
 */
@Data
public class RestOperateInfo {
    private String createdBy;

    private String createdAt;

    private String updatedBy;

    private String updatedAt;
}
