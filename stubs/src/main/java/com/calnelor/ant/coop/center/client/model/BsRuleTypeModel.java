/*
 * Stand-in for BsRuleTypeModel of the coop center service client contract; only the members that the seller services use.
 */
package com.calnelor.ant.coop.center.client.model;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
public class BsRuleTypeModel implements Serializable {
    private List<BsRuleConfigTypeModel> bsRuleConfigTypeModelList;
}
