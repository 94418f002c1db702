/*
 * Stand-in for MsGetCoordinationAndRuleListRequest of the coop center service client contract; only the members that the seller services use.
 */
package com.calnelor.ant.coop.center.client.model;

import lombok.Data;

@Data
public class MsGetCoordinationAndRuleListRequest {
    private Long sellerTenantId;
    private Long sellerCompanyId;
    private Long purchaserTenantId;
    private Long purchaserCompanyId;
    private Boolean returnRule;
    private GetBsRuleTypeListRequest getBsRuleTypeListRequest;
}
