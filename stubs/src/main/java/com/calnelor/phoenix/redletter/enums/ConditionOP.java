/*
 * Stand-in for ConditionOP of the red-letter (red confirmation) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.redletter.enums;

public enum ConditionOP {
    eq, in;
}
