/*
 * Holds the audit fields that DeviceInfo, TerminalInfo, SendLicenseRequest and the update requests
 * carry as operateInfo. It is a plain mutable holder, and nothing here fills in or checks a value.
 */
package com.calnelor.micro.tax.device.contract.model;

import java.time.LocalDateTime;

/**
 * Who created and last updated a record of the tax device service, and when.
 */
public class OperateInfo {

    private String createdBy;
    /**
     * LocalDateTime has no zone or offset, so these times mean whatever zone the sender used.
     */
    private LocalDateTime createdAt;
    private String updatedBy;
    private LocalDateTime updatedAt;

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public LocalDateTime getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(LocalDateTime createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public LocalDateTime getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(LocalDateTime updatedAt) {
        this.updatedAt = updatedAt;
    }
}
