/*
 * Stand-in for GetOrgListRequest of the user center external service client contract; only the members that the seller services use.
 */
package com.calnelor.ucenter.external.client.model;

import lombok.Data;

@Data
public class GetOrgListRequest {
    private String appid;
    private String rid;
    private Integer singleOrgType;
    private Long groupID;
    private Long userID;
}
