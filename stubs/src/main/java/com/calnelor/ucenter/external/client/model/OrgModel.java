/*
 * Stand-in for OrgModel of the user center external service client contract; only the members that the seller services use.
 */
package com.calnelor.ucenter.external.client.model;

import lombok.Data;

@Data
public class OrgModel {
    private Long companyId;
    private Long orgStructId;
    private String orgName;
}
