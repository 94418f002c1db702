/*
 * Stand-in for GetOrgListResponse of the user center external service client contract; only the members that the seller services use.
 */
package com.calnelor.ucenter.external.client.model;

import java.util.List;
import lombok.Data;

@Data
public class GetOrgListResponse {
    private Integer code;
    private String message;
    private List<OrgModel> result;
}
