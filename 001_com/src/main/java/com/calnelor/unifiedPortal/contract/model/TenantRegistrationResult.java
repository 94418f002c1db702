/*
 * A Lombok data holder in which each nested type also implements Serializable, so the outer result
 * and its parts can go through Java serialization together.
 */
package com.calnelor.unifiedPortal.contract.model;

import java.io.Serializable;

import lombok.Data;

/**
 * What a tenant registration created: the tenant, its first user and its company.
 */
@Data
public class TenantRegistrationResult implements Serializable {

    private Tenant tenant;

    private User user;

    private Company company;

    @Data
    public static class Tenant implements Serializable {

        private String tenantName;
    }

    @Data
    public static class User implements Serializable {

        private String id;

        /**
         * The user's own id and its tenant id are both carried as strings here.
         */
        private String tenantId;

        private String userName;

        private String userPhone;
    }

    @Data
    public static class Company implements Serializable {

        private String companyName;

        private String taxNum;
    }
}
