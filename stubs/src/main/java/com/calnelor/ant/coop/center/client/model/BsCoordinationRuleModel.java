/*
 * Stand-in for BsCoordinationRuleModel of the coop center service client contract; only the members that the seller services use.
 */
package com.calnelor.ant.coop.center.client.model;

import java.io.Serializable;
import lombok.Data;

@Data
public class BsCoordinationRuleModel implements Serializable {
    private String configCode;
    private String configValue;
}
