/*
 * Marks a stored file as either the original file or the red-flush file.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum FileType {
    EI_SOURCE_FILE, // 原始文件
    RF_FILE; //红冲文件
}
