/*
 * Stand-in for SourceCode of the billing data collection client; only the members that the seller services use.
 */
package com.calnelor.billing.data.api.enums;

public enum SourceCode {
    A_4, HUA_RUN;
}
