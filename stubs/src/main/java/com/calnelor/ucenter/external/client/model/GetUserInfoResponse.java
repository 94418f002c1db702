/*
 * Stand-in for GetUserInfoResponse of the user center external service client contract: the reply of the user info query; only the members that the seller services use.
 */
package com.calnelor.ucenter.external.client.model;

import lombok.Data;

@Data
public class GetUserInfoResponse {
    private Integer code;
    private String message;
}
