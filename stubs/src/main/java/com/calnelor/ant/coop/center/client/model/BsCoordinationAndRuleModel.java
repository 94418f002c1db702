/*
 * Stand-in for BsCoordinationAndRuleModel of the coop center service client contract; only the members that the seller services use.
 */
package com.calnelor.ant.coop.center.client.model;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
public class BsCoordinationAndRuleModel implements Serializable {
    private List<BsRuleTypeModel> bsRuleTypeModelList;
}
