package com.calnelor.seller.config.models;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * Who created and last updated a terminal of the web API, and when.
 */
@Data
public class OperateInfo {
    private String createdBy;

    private LocalDateTime createdAt;

    private String updatedBy;

    private LocalDateTime updatedAt;
}
