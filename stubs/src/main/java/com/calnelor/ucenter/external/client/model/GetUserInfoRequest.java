/*
 * Stand-in for GetUserInfoRequest of the user center external service client contract; only the members that the seller services use.
 */
package com.calnelor.ucenter.external.client.model;

import lombok.Data;

@Data
public class GetUserInfoRequest {
    private Long userID;
    private Long groupID;
    private String appid;
    private String rid;
}
