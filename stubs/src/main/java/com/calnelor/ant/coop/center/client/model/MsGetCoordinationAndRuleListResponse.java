/*
 * Stand-in for MsGetCoordinationAndRuleListResponse of the coop center service client contract; only the members that the seller services use.
 */
package com.calnelor.ant.coop.center.client.model;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
public class MsGetCoordinationAndRuleListResponse implements Serializable {
    private Integer code;
    private String message;
    private List<BsCoordinationAndRuleModel> result;
}
