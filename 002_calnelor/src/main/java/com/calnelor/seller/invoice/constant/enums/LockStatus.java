/*
 * Two-state lock flag with no code, so its only identifiers are name() and ordinal(); UN_LOCK is
 * ordinal 0.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum LockStatus {

    UN_LOCK,

    LOCK;
}
