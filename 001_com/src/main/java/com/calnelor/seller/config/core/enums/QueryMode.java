/*
 * Names two query modes, ES and MYSQL, which carry no extra data.
 */
package com.calnelor.seller.config.core.enums;

public enum QueryMode {
    ES, MYSQL
}
