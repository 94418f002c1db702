package com.calnelor.seller.config.models;

import lombok.Data;

/**
 * The user center's message that an org changed (the message content, JSON).
 */
@Data
public class OrgChangeMessageDto {
    private Data data;

    @lombok.Data
    public static class Data {
        private Long orgId;
    }
}
