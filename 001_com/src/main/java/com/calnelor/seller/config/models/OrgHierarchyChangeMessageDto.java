package com.calnelor.seller.config.models;

import lombok.Data;

import java.util.List;

/**
 * The user center's message that an org moved in the org tree, with its child orgs (the message
 * content, JSON).
 */
@Data
public class OrgHierarchyChangeMessageDto {
    private Data data;

    @lombok.Data
    public static class Data {
        private Long orgId;
        private List<Children> children;
    }

    @lombok.Data
    public static class Children {
        private Long orgId;
    }
}
