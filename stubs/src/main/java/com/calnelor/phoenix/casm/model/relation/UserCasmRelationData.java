/*
 * Stand-in for UserCasmRelationData of the customer master data (casm) service client contract: user and customer relation data of the casm service; only the members that the seller services use.
 */
package com.calnelor.phoenix.casm.model.relation;

import java.util.List;
import lombok.Data;

public class UserCasmRelationData {

    @Data
    @lombok.NoArgsConstructor
    @lombok.AllArgsConstructor
    public static class CasmRequest {
        private Long groupId;
        private List<String> customerNoList;
    }

    @Data
    @lombok.NoArgsConstructor
    @lombok.AllArgsConstructor
    public static class RelationResult {
        private Long id;
        private String mobile;
        private String email;
        private String accountName;
        private String userName;
        private Long tenantId;
        private Long userId;
        private String customerNo;
        private String customerName;
        private String customerTaxNo;
        private String customerCompany;
        private String customerGroup;
        private String customerCategory;
        private Integer status;
    }

    @Data
    public static class SaveUserCustomerRelationResult {
        private Integer saveNum;
        private Integer updateNum;
    }
}
