package com.calnelor.phoenix.split.model;

/**
 * 预制发票扩展信息。拆票暂不生成。
 */
public class PreInvoiceExt {
}
