/*
 * Stand-in for ConditionOP of the open API common query models; only the members that the seller services use.
 */
package com.calnelor.openapi.domain.entity.common;

public enum ConditionOP {
    eq, neq, in, like, not_like, range, between, gt, ge, lt, le;
}
