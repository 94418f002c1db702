/*
 * Stand-in for RedConfirmationApplyRequest of the red-letter (red confirmation) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.redletter.models;

import java.util.List;
import lombok.Data;

@Data
public class RedConfirmationApplyRequest {
    private String applyUser;
    private Integer pageIdentity;
    private List<WhereCondition> conditions;
}
