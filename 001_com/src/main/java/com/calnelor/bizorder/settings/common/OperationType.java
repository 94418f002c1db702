/*
 * Names three kinds of change: insert, delete and update.
 */
package com.calnelor.bizorder.settings.common;

public enum OperationType {

    INSERT,
    DELETE,
    UPDATE

}
