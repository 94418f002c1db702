/*
 * Stand-in for GetBsRuleTypeListRequest of the coop center service client contract; only the members that the seller services use.
 */
package com.calnelor.ant.coop.center.client.model;

import lombok.Data;

@Data
public class GetBsRuleTypeListRequest {
    private String businessType;
    private String businessUploadPartType;
}
