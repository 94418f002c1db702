/*
 * Stand-in for MsDoBase of the notice (site message) service client contract; only the members that the seller services use.
 */
package com.calnelor.notice.client.model;

import lombok.Data;

@Data
public class MsDoBase {
    private DoTypeEnum doType;

    public enum DoTypeEnum {
        I;
    }
}
