/*
 * Chooses whether zero-rate invoices are issued as plain invoices (PROCESS) or not.
 */
package com.calnelor.phoenix.split.model;

/**
 * 零税率处理选项
 */
public enum ZeroTaxOption {
    /**
     * 零税率的票开为增值税普通发票
     */
    PROCESS,
    NOT_PROCESS
}
