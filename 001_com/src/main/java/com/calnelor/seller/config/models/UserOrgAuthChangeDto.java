package com.calnelor.seller.config.models;

import lombok.Data;

/**
 * The user center's message that a user's org authorisation changed (the message content, JSON);
 * the ids come as strings.
 */
@Data
public class UserOrgAuthChangeDto {
    private Data data;

    @lombok.Data
    public static class Data {
        private String tenantId;
        private String userId;
    }
}
