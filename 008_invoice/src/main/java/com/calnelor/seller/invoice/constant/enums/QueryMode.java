/*
 * Names the two data sources a query can be served from.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum QueryMode {

    /**
     * 来源于es
     */
    ES,
    /**
     * 来源于mysql
     */
    MYSQL;

}
